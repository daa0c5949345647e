package welmefen.parser.mathml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;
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
            Box norm = m.eq.root.getCopy();
            Normalizer.normalize(norm);
            OutputHandler n = new OutputHandler(new StringBuffer());
            norm.printSelected("", n, false, false, "");
            ContentBox c = new ContentBox(m.eq);
            new P2CConverter().convert(norm, c);
            OutputHandler o = new OutputHandler(new StringBuffer());
            c.print("", o);
            return new String[] { strip(n.getString()), strip(o.getString()) };
        } finally {
            page.close();
        }
    }

    static String strip(String s) {
        return s.replaceAll("\\s+", "").replaceAll("^<math>|</math>$", "");
    }

    static void check(String math, String normalized, String content) throws Exception {
        String r[] = convert(math);
        assertEquals(math, normalized, r[0]);
        assertEquals(math, content, r[1]);
    }

    @Test public void theTighterOperatorIsGroupedIntoItsOwnRow() throws Exception {
        check("<mi>a</mi><mo>+</mo><mi>b</mi><mo>*</mo><mi>c</mi>",
              "<mrow><mi>a</mi><mo>+</mo><mrow><mi>b</mi><mo>*</mo><mi>c</mi></mrow></mrow>",
              "<apply><plus/><ci>a</ci><apply><times/><ci>b</ci><ci>c</ci></apply></apply>");
        check("<mi>a</mi><mo>*</mo><mi>b</mi><mo>+</mo><mi>c</mi>",
              "<mrow><mrow><mi>a</mi><mo>*</mo><mi>b</mi></mrow><mo>+</mo><mi>c</mi></mrow>",
              "<apply><plus/><apply><times/><ci>a</ci><ci>b</ci></apply><ci>c</ci></apply>");
        check("<mi>a</mi><mo>+</mo><mi>b</mi><mi>c</mi>",
              "<mrow><mi>a</mi><mo>+</mo><mrow><mi>b</mi><mo>&InvisibleTimes;</mo><mi>c</mi></mrow></mrow>",
              "<apply><plus/><ci>a</ci><apply><times/><ci>b</ci><ci>c</ci></apply></apply>");
    }

    @Test public void functionNamesApplyToTheirArguments() throws Exception {
        check("<mi>f</mi><mo>(</mo><mi>x</mi><mo>)</mo>",
              "<mrow><mi>f</mi><mo>&ApplyFunction;</mo><mrow><mo>(</mo><mrow><mi>x</mi></mrow><mo>)</mo></mrow></mrow>",
              "<apply><ci>f</ci><ci>x</ci></apply>");
        check("<mi>sin</mi><mo>&ApplyFunction;</mo><mi>x</mi>",
              "<mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mi>x</mi></mrow>",
              "<apply><sin/><ci>x</ci></apply>");
        check("<mi>sin</mi><mo>&ApplyFunction;</mo><mi>x</mi><mo>+</mo><mn>1</mn>",
              "<mrow><mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mi>x</mi></mrow><mo>+</mo><mn>1</mn></mrow>",
              "<apply><plus/><apply><sin/><ci>x</ci></apply><cn>1</cn></apply>");
        // content markup laid out as presentation converts back
        check("<apply><sin/><apply><plus/><ci>a</ci><ci>b</ci></apply></apply>",
              "<mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mrow><mo>(</mo><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow>"
              + "<mo>)</mo></mrow></mrow>",
              "<apply><sin/><apply><plus/><ci>a</ci><ci>b</ci></apply></apply>");
    }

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
        raises("<mi>a</mi><mo>+</mo><mo>+</mo><mi>b</mi>", TNormalizationException.class,
               "infix operator seems to be missing its right operand");
        raises("<mo>(</mo><mi>a</mi>", TNormalizationException.class, "left fence has no matching right one");
        raises("<mi>a</mi><mo>+</mo><ms>b</ms>", P2CConverterException.class, "Malformed expression");
    }
}
