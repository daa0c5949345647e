/*
 * Checks the path from MathML presentation markup to content markup. convert lays out the markup
 * in an applet, normalizes a copy of the root, prints it, and then runs P2CConverter over the
 * normalized copy into a ContentBox and prints that. Normalizing groups operators into rows by how
 * tightly they bind and adds invisible operators. Both printouts lose their whitespace and outer
 * math tags. check compares both outputs, content compares only the converted one, and raises
 * expects a given exception class and message from the same pipeline.
 */
package welmefen.parser.mathml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;
import welmefen.action.SyntaxInfo;
import welmefen.constants.TNormalizationException;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.Normalizer;
import welmefen.util.OutputHandler;

public class ConversionRulesTest {

    /** The normalized presentation and the converted content of the laid-out equation, as in TestDrive. */
    static String[] convert(String math) throws Exception {
        AppletPage page = new AppletPage("welmefen.Main", new String[] { "size=24", "eq=<math>" + math + "</math>" });
        try {
            Main m = (Main) page.applet;
            // The copy is normalized rather than the root itself.
            Box norm = m.eq.root.getCopy();
            Normalizer.normalize(norm);
            OutputHandler n = new OutputHandler(new StringBuffer());
            norm.printSelected("", n, false, false, "");
            ContentBox c = new ContentBox(m.eq);
            // The converter works on the normalized copy, so the rows built by normalizing decide
            // the nesting of apply elements.
            new P2CConverter().convert(norm, c);
            OutputHandler o = new OutputHandler(new StringBuffer());
            c.print("", o);
            return new String[] { strip(n.getString()), strip(o.getString()) };
        } finally {
            page.close();
        }
    }

    static String strip(String s) {
        // Removes all whitespace first, so the anchored pattern finds the tags: "<math>\n
        // <mi>a</mi>\n</math>" becomes "<mi>a</mi>".
        return s.replaceAll("\\s+", "").replaceAll("^<math>|</math>$", "");
    }

    static void check(String math, String normalized, String content) throws Exception {
        String r[] = convert(math);
        assertEquals(math, normalized, r[0]);
        assertEquals(math, content, r[1]);
    }

    @Test public void theTighterOperatorIsGroupedIntoItsOwnRow() throws Exception {
        // The product binds tighter, so b*c becomes its own row and its times apply nests inside
        // plus; in the next case the order flips.
        check("<mi>a</mi><mo>+</mo><mi>b</mi><mo>*</mo><mi>c</mi>",
              "<mrow><mi>a</mi><mo>+</mo><mrow><mi>b</mi><mo>*</mo><mi>c</mi></mrow></mrow>",
              "<apply><plus/><ci>a</ci><apply><times/><ci>b</ci><ci>c</ci></apply></apply>");
        check("<mi>a</mi><mo>*</mo><mi>b</mi><mo>+</mo><mi>c</mi>",
              "<mrow><mrow><mi>a</mi><mo>*</mo><mi>b</mi></mrow><mo>+</mo><mi>c</mi></mrow>",
              "<apply><plus/><apply><times/><ci>a</ci><ci>b</ci></apply><ci>c</ci></apply>");
        // Adjacent b and c get an InvisibleTimes and convert like an explicit product.
        check("<mi>a</mi><mo>+</mo><mi>b</mi><mi>c</mi>",
              "<mrow><mi>a</mi><mo>+</mo><mrow><mi>b</mi><mo>&InvisibleTimes;</mo><mi>c</mi></mrow></mrow>",
              "<apply><plus/><ci>a</ci><apply><times/><ci>b</ci><ci>c</ci></apply></apply>");
    }

    @Test public void functionNamesApplyToTheirArguments() throws Exception {
        // A name before a parenthesised argument gets ApplyFunction inserted, and the fence is
        // wrapped in its own row; sin becomes an mo and converts to the sin element.
        check("<mi>f</mi><mo>(</mo><mi>x</mi><mo>)</mo>",
              "<mrow><mi>f</mi><mo>&ApplyFunction;</mo><mrow><mo>(</mo><mrow><mi>x</mi></mrow><mo>)</mo></mrow></mrow>",
              "<apply><ci>f</ci><ci>x</ci></apply>");
        check("<mi>sin</mi><mo>&ApplyFunction;</mo><mi>x</mi>",
              "<mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mi>x</mi></mrow>",
              "<apply><sin/><ci>x</ci></apply>");
        // The application binds tighter than the +, so it becomes the first operand of plus.
        check("<mi>sin</mi><mo>&ApplyFunction;</mo><mi>x</mi><mo>+</mo><mn>1</mn>",
              "<mrow><mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mi>x</mi></mrow><mo>+</mo><mn>1</mn></mrow>",
              "<apply><plus/><apply><sin/><ci>x</ci></apply><cn>1</cn></apply>");
    }

    /** The normalised view draws a name given before ApplyFunction in the function colour. */
    @Test public void aNameBeforeApplyFunctionIsMarkedAsAFunction() throws Exception {
        // No size parameter is given; only the normalized row's syntax types are checked: the name
        // is a function and the argument an operand.
        AppletPage page = new AppletPage("welmefen.Main", new String[] { "eq=<math><mi>g</mi><mo>&ApplyFunction;</mo><mi>x</mi></math>" });
        try {
            Box norm = ((Main) page.applet).eq.root.getCopy();
            Normalizer.normalize(norm);
            Box row = norm.getChild(0);
            assertEquals("g", row.getChild(0).udata);
            assertEquals(SyntaxInfo.FUNCTION, row.getChild(0).getSyntaxInfo().type);
            assertEquals(SyntaxInfo.OPERAND, row.getChild(2).getSyntaxInfo().type);
        } finally {
            page.close();
        }
    }

    static String content(String math) throws Exception {
        return convert(math)[1];
    }

    @Test public void scriptsAndRootsConvertToTheirOperators() throws Exception {
        // msqrt has no degree, so it converts to root without one; the sum takes its bound
        // variable and lower limit from i = 1 and its upper limit from n + 1.
        assertEquals("<apply><power/><ci>x</ci><cn>2</cn></apply>", content("<msup><mi>x</mi><mn>2</mn></msup>"));
        assertEquals("<apply><root/><degree><cn>3</cn></degree><ci>x</ci></apply>",
                     content("<mroot><mi>x</mi><mn>3</mn></mroot>"));
        assertEquals("<apply><root/><apply><plus/><ci>x</ci><cn>1</cn></apply></apply>",
                     content("<msqrt><mi>x</mi><mo>+</mo><mn>1</mn></msqrt>"));
        assertEquals("<apply><sum/><bvar><ci>i</ci></bvar><lowlimit><cn>1</cn></lowlimit>"
                     + "<uplimit><apply><plus/><ci>n</ci><cn>1</cn></apply></uplimit><ci>i</ci></apply>",
                     content("<munderover><mo>&sum;</mo><mrow><mi>i</mi><mo>=</mo><mn>1</mn></mrow>"
                             + "<mrow><mi>n</mi><mo>+</mo><mn>1</mn></mrow></munderover><mi>i</mi>"));
    }

    @Test public void aProductOfVectorsIsAVectorProductOnlyWhenTheLastOperandIsOneToo() throws Exception {
        String v = "<mrow><mo>(</mo><mi>a</mi><mo>,</mo><mi>b</mi><mo>)</mo></mrow>";
        // With a scalar last operand the times stays times; only a vector on both sides gives
        // vectorproduct.
        assertEquals("<apply><times/><vector><ci>a</ci><ci>b</ci></vector><ci>s</ci></apply>",
                     content(v + "<mo>&times;</mo><mi>s</mi>"));
        assertEquals("<apply><vectorproduct/><vector><ci>a</ci><ci>b</ci></vector><vector><ci>a</ci><ci>b</ci></vector></apply>",
                     content(v + "<mo>&times;</mo>" + v));
    }

    @Test public void aSpaceWrittenWithAnEndTagClosesOnlyItself() throws Exception {
        // The mspace closed by an end tag ends only itself, so the inner row keeps just a and the
        // + still sees both operands.
        assertEquals("<apply><plus/><ci>a</ci><ci>b</ci></apply>",
                     content("<mrow><mi>a</mi><mspace width='1em'></mspace></mrow><mo>+</mo><mi>b</mi>"));
    }

    @Test public void fencedTablesConvertToMatricesAndVectors() throws Exception {
        String rows = "<mtr><mtd><mi>a</mi></mtd><mtd><mn>2</mn></mtd></mtr><mtr><mtd><mi>c</mi></mtd><mtd><mi>d</mi></mtd></mtr>";
        String matrix = "<matrix><matrixrow><ci>a</ci><cn>2</cn></matrixrow><matrixrow><ci>c</ci><ci>d</ci></matrixrow></matrix>";
        // A bracketed table and a content matrix given directly convert to the same matrix; a
        // one-column table in parentheses converts to a vector.
        assertEquals(matrix, content("<mrow><mo>[</mo><mtable>" + rows + "</mtable><mo>]</mo></mrow>"));
        assertEquals(matrix, content(matrix));
        assertEquals("<vector><ci>a</ci><ci>c</ci></vector>",
                     content("<mrow><mo>(</mo><mtable><mtr><mtd><mi>a</mi></mtd></mtr><mtr><mtd><mi>c</mi></mtd></mtr></mtable><mo>)</mo></mrow>"));
        // Putting a one-cell row before the two two-cell rows makes the rows differ in size.
        raises("<mrow><mo>(</mo><mtable><mtr><mtd><mi>a</mi></mtd></mtr>" + rows + "</mtable><mo>)</mo></mrow>",
               P2CConverterException.class, "Matrix with different sized rows");
    }

    /**
     * fail throws an AssertionError, which is an Error rather than an Exception, so it is not
     * caught here. The class must match exactly, so a subclass of the expected exception fails the
     * test.
     */
    static void raises(String math, Class type, String message) throws Exception {
        try {
            convert(math);
            fail(math);
        } catch (Exception e) {
            assertEquals(math, type, e.getClass());
            assertEquals(math, message, e.getMessage());
        }
    }

    @Test public void malformedRowsRaiseTheirExceptions() throws Exception {
        // Two consecutive + signs leave the first without a right operand during normalizing,
        // before conversion starts.
        raises("<mi>a</mi><mo>+</mo><mo>+</mo><mi>b</mi>", TNormalizationException.class,
               "infix operator seems to be missing its right operand");
        raises("<mo>(</mo><mi>a</mi>", TNormalizationException.class, "left fence has no matching right one");
        raises("<mi>a</mi><mo>+</mo><ms>b</ms>", P2CConverterException.class, "Malformed expression");
    }

    @Test public void sumsWithoutUnderAndOverLimitsOrASummandRaiseTheConversionError() throws Exception {
        String limits = "<mrow><mi>i</mi><mo>=</mo><mn>1</mn></mrow><mi>n</mi>";
        // Each form lacks a part: a msubsup in place of under and over limits, an munder without
        // an upper bound, and an munderover without a summand.
        String sums[] = { "<msubsup><mo>&sum;</mo>" + limits + "</msubsup><mi>i</mi>",
                          "<munder><mo>&sum;</mo><mi>i</mi></munder><mi>i</mi>",
                          "<munderover><mo>&sum;</mo>" + limits + "</munderover>" };
        for (int i = 0; i < sums.length; i++)
            raises(sums[i], P2CConverterException.class, "A sum or product needs upper and lower bounds, and an expression");
    }
}
