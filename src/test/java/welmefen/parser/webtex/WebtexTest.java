/*
 * Tests the webtex parser, which turns TeX-like input into MathML boxes, both through the applet's
 * eq, macros and macrofile parameters and directly. tex parses into a fresh Box of a new PEquation
 * and collects errors into the errors buffer through an ErrorHandler. It returns the printed
 * markup with the whitespace around line breaks removed. Tests compare that markup and search the
 * error text.
 */
package welmefen.parser.webtex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import browser.AppletPage;
import welmefen.Main;
import welmefen.app.Handler;
import welmefen.app.PEquation;
import welmefen.schema.Box;
import welmefen.util.ErrorHandler;
import welmefen.util.OutputHandler;

public class WebtexTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    StringBuffer errors;

    static String markup(Box root) {
        StringBuffer sb = new StringBuffer();
        root.printSelected("", new OutputHandler(sb), false, false, "");
        // Only whitespace touching a newline goes, so spaces inside tokens survive, e.g.
        // "<mtext>if </mtext>".
        return sb.toString().replaceAll("\\s*\n\\s*", "");
    }

    String tex(String in) {
        Box root = new Box(new PEquation(new Handler()));
        // Reset on each call, so errors holds only the latest parse's messages.
        errors = new StringBuffer();
        new webtex().parse(in, null, root, new ErrorHandler(errors));
        return markup(root);
    }

    static String math(String body) {
        return "<math>" + body + "</math>";
    }

    @Test public void mainShowsEqWithTheDefaultParserAndSetEquationRedraws() throws Exception {
        AppletPage page = new AppletPage("welmefen.Main",
            new String[] {"eq=x^2 + y_i^2 = \\frac{1}{\\sqrt{z}}", "size=24"});
        try {
            Main m = (Main) page.applet;
            assertEquals(math("<msup><mi>x</mi><mn>2</mn></msup><mo>+</mo>"
                + "<msubsup><mi>y</mi><mi>i</mi><mn>2</mn></msubsup><mo>=</mo>"
                + "<mfrac><mn>1</mn><msqrt><mi>z</mi></msqrt></mfrac>"), markup(m.eq.root));
            Box sup = m.eq.root.getChild(0);
            // The superscript's last child must sit higher than its base.
            assertTrue(sup.getChild(sup.getNumChildren() - 1).getTop() < sup.getChild(0).getTop());

            // setEquation replaces the equation and lays it out again. The \left and \right fences
            // become stretchy mo elements at least as tall as the fraction and equal to each
            // other.
            m.setEquation("\\left( \\frac{a}{b} \\right)^2");
            Box row = m.eq.root.getChild(0).getChild(0);
            assertEquals(math("<msup><mrow><mo stretchy='true'>(</mo><mfrac><mi>a</mi><mi>b</mi></mfrac>"
                + "<mo stretchy='true'>)</mo></mrow><mn>2</mn></msup>"), markup(m.eq.root));
            assertTrue(row.getChild(0).getHeight() >= row.getChild(1).getHeight());
            assertEquals(row.getChild(0).getHeight(), row.getChild(2).getHeight());
        } finally {
            page.close();
        }
    }

    @Test public void mainWithoutEqOrSrcShowsTheWordError() throws Exception {
        // With neither eq nor src, the equation reads "error" as five mi letters.
        AppletPage page = new AppletPage("welmefen.Main", new String[0]);
        try {
            assertEquals(math("<mi>e</mi><mi>r</mi><mi>r</mi><mi>o</mi><mi>r</mi>"),
                         markup(((Main) page.applet).eq.root));
        } finally {
            page.close();
        }
    }

    @Test public void mainExpandsMacrosFromTheParameterAndTheFile() throws Exception {
        File f = dir.newFile("macros.txt");
        FileWriter w = new FileWriter(f);
        w.write("\\define{\\half}{\\frac{1}{2}}\n");
        w.close();
        // \sq comes from the macros parameter and \half from the file, and both expand in eq.
        AppletPage page = new AppletPage("welmefen.Main", new String[] {"eq=\\sq + x^\\half",
            "macros=\\define{\\sq}{x^2}", "macrofile=" + f.getPath()});
        try {
            assertEquals(math("<msup><mi>x</mi><mn>2</mn></msup><mo>+</mo>"
                + "<msup><mi>x</mi><mfrac><mn>1</mn><mn>2</mn></mfrac></msup>"),
                         markup(((Main) page.applet).eq.root));
        } finally {
            page.close();
        }
    }

    @Test public void scriptsAttachToThePrecedingItem() {
        // The number 10 is taken whole as one exponent, a braced group becomes an mrow, and y^2_i
        // still gives msubsup with the subscript before the superscript; {}_3 gives an empty mrow
        // base.
        assertEquals(math("<msup><mi>x</mi><mn>10</mn></msup><msub><mi>a</mi><mrow><mi>i</mi><mi>j</mi></mrow></msub>"
            + "<msubsup><mi>y</mi><mi>i</mi><mn>2</mn></msubsup>"),
            tex("x^10 a_{ij} y^2_i"));
        assertEquals(math("<msup><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow><mn>2</mn></msup><msub><mrow></mrow><mn>3</mn></msub>"),
            tex("{a+b}^2 {}_3"));
        assertEquals("", errors.toString());
    }

    @Test public void fractionsAndRoots() {
        // An unbraced argument is a single token, and the optional [n+1] becomes the mroot's
        // second child.
        assertEquals(math("<mfrac><mi>a</mi><mrow><mi>b</mi><mo>+</mo><mn>1.5</mn></mrow></mfrac>"
            + "<msqrt><mi>x</mi><mo>-</mo><mn>1</mn></msqrt><mroot><mi>z</mi><mrow><mi>n</mi><mo>+</mo><mn>1</mn></mrow></mroot>"),
            tex("\\frac a{b+1.5} \\sqrt{x-1} \\sqrt[n+1]z"));
        assertEquals(math("<mtext>if </mtext><mi>x</mi>"), tex("\\text{if } x"));
    }

    @Test public void entityNamesAreMIForLettersAndMOOtherwise() {
        // \alpha is a letter and gives an mi, while \le, the escaped brace and < give mo elements,
        // with < written as an entity.
        assertEquals(math("<mi>&alpha;</mi><mo>&le;</mo><mo>{</mo><mo>&lt;</mo>"), tex("\\alpha \\le \\{ <"));
    }

    @Test public void unknownNamesAndUnbalancedBracesAreReportedAndTheRestBuilt() {
        // \foo is dropped, the stray } is reported and skipped, and the unclosed { is closed at
        // the end as an mrow; each of the three is named in the errors.
        assertEquals(math("<mi>a</mi><mo>+</mo><mi>b</mi><mrow><mi>c</mi><mi>d</mi></mrow>"),
            tex("a \\foo + } b {c d"));
        assertTrue(errors.toString(), errors.toString().indexOf("\\foo") >= 0);
        assertTrue(errors.toString(), errors.toString().indexOf("unbalanced }") >= 0);
        assertTrue(errors.toString(), errors.toString().indexOf("missing }") >= 0);
    }
}
