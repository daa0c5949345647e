/*
 * Checks scripts, under/over scripts, accents, movable limits and content forms by laying each
 * equation out in the hosted applet. Each script box keeps three children: the base, the lower
 * slot and the upper slot, with an empty slot filled by a plain Box. The helpers derive baseline,
 * bottom, right edge and centre from parent-relative positions, so the tests compare the base with
 * its scripts directly. Several tests also serialise the tree back and compare it with the source
 * after removing whitespace.
 */
package welmefen.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;
import welmefen.util.OutputHandler;

public class ScriptsTest {

    /**
     * The page is closed before the applet is returned, but the laid-out tree stays reachable
     * through it.
     */
    static Main run(String math) throws Exception {
        AppletPage page = new AppletPage("welmefen.Main", new String[] { "size=24", "width=500", "height=200", "eq=" + math });
        try {
            return (Main) page.applet;
        } finally {
            page.close();
        }
    }

    static Box first(String math) throws Exception {
        return run(math).eq.root.getChild(0);
    }

    static String print(Box b) {
        OutputHandler o = new OutputHandler(new StringBuffer());
        b.print("", o);
        return o.getString().replaceAll("\\s+", "");
    }

    static int baseline(Box b) { return b.getTop() + b.getAscent(); }
    static int bottom(Box b) { return b.getTop() + b.getHeight(); }
    static int right(Box b) { return b.getLeft() + b.getWidth(); }
    static int centre(Box b) { return b.getLeft() + b.getWidth() / 2; }
    /**
     * An exact class match, so a subclass such as an element box is never taken for an empty slot.
     */
    static boolean placeholder(Box b) { return b.getClass().getName().equals("welmefen.schema.Box"); }

    @Test public void sideScriptsAreSmallerAndRaisedOrLoweredAfterTheBase() throws Exception {
        String sup = "<math><msup><mi>x</mi><mn>2</mn></msup></math>";
        Box s = first(sup);
        Box base = s.getChild(0), upper = s.getChild(2);
        // In msup, slot 1, the subscript, is an empty placeholder of zero width, and the
        // superscript is in slot 2.
        assertTrue(placeholder(s.getChild(1)) && s.getChild(1).getWidth() == 0);
        assertTrue(baseline(upper) < baseline(base) && bottom(upper) < baseline(base));
        assertTrue(upper.getLeft() >= right(base));
        assertTrue(upper.fn.getSize() < base.fn.getSize());
        assertEquals(sup, print(s.getParent()));

        String sub = "<math><msub><mi>a</mi><mi>i</mi></msub></math>";
        s = first(sub);
        base = s.getChild(0);
        Box lower = s.getChild(1);
        assertTrue(placeholder(s.getChild(2)));
        assertTrue(baseline(lower) > baseline(base) && lower.getLeft() >= right(base));
        assertEquals(sub, print(s.getParent()));

        s = first("<math><msubsup><mi>x</mi><mi>i</mi><mn>2</mn></msubsup></math>");
        base = s.getChild(0);
        lower = s.getChild(1);
        upper = s.getChild(2);
        // The superscript ends at or above the top of the subscript, so the two never overlap.
        assertTrue(bottom(upper) <= lower.getTop());
        assertTrue(baseline(upper) < baseline(base) && baseline(lower) > baseline(base));
        // the italic correction moves the superscript right of the subscript
        assertTrue(upper.getLeft() > lower.getLeft() && lower.getLeft() >= right(base));
        // The script box's height is its ascent plus its descent.
        assertEquals(s.getHeight(), s.getAscent() + s.getDescent());
        assertTrue(s.getWidth() >= right(upper) && s.getWidth() >= right(lower));
    }

    @Test public void multiscriptsPrintBackWithTheirPrefix() throws Exception {
        String math = "<mmultiscripts><mi>x</mi><mi>a</mi><mi>b</mi><mprescripts/><mi>c</mi><mi>d</mi></mmultiscripts>";
        Box m = first("<math>" + math + "</math>");
        OutputHandler o = new OutputHandler(new StringBuffer());
        m.printSelected("", o, false, false, "m");
        // The regex inserts the prefix after each opening angle bracket and any slash: </mi>
        // becomes </m:mi>, and <mprescripts/> becomes <m:mprescripts/>.
        assertEquals(math.replaceAll("<(/?)", "<$1m:"), o.getString().replaceAll("\\s+", ""));
    }

    @Test public void underOverScriptsAreCentredAndStretchyOnesStretched() throws Exception {
        Box u = first("<math display='block'><munder><mo>lim</mo><mrow><mi>x</mi><mo>&rarr;</mo><mn>0</mn></mrow></munder></math>");
        Box base = u.getChild(0), lower = u.getChild(1);
        // munder leaves the upper slot empty.
        assertTrue(placeholder(u.getChild(2)));
        assertTrue(lower.getTop() >= bottom(base));
        assertTrue(Math.abs(centre(base) - centre(lower)) <= 1);

        Box o = first("<math><mover><mrow><mi>x</mi><mo>+</mo><mi>y</mi></mrow><mo>&OverBar;</mo></mover></math>");
        base = o.getChild(0);
        MO bar = (MO) o.getChild(2);
        // The stretched bar spans the whole base, allowing one pixel for rounding.
        assertTrue(bar.big != null && bar.bigW >= base.getWidth() - 1);
        assertTrue(bottom(bar) <= base.getTop() && Math.abs(centre(base) - centre(bar)) <= 1);
    }

    @Test public void accentsKeepTheirSizeAndSitCloseAboveTheBase() throws Exception {
        String accents[] = { "^", "&#x2192;" };
        for (int i = 0; i < accents.length; i++) {
            Box o = first("<math><mover accent='true'><mi>a</mi><mo>" + accents[i] + "</mo></mover></math>");
            Box base = o.getChild(0);
            MO acc = (MO) o.getChild(2);
            // An accent is not shrunk the way an ordinary overscript is.
            assertEquals(base.fn.getSize(), acc.fn.getSize());
            // the ink of the mark (its glyph's descent is negative when it floats) clears the base
            int inkBottom = baseline(acc) + Math.min(0, acc.data[0].getDescent());
            assertTrue(accents[i], inkBottom <= base.getTop());
            // With a base top of 30 and an x-height of 12, the mark's ink must end between 24 and
            // 30.
            assertTrue(accents[i], base.getTop() - inkBottom <= base.getXHeight() / 2);
        }
    }

    static boolean limitsUnderOver(Box sum) {
        Box base = sum.getChild(0), lower = sum.getChild(1), upper = sum.getChild(2);
        return lower.getTop() >= bottom(base) && bottom(upper) <= base.getTop()
            && Math.abs(centre(base) - centre(lower)) <= 1;
    }

    static boolean limitsBeside(Box sum) {
        Box base = sum.getChild(0), lower = sum.getChild(1), upper = sum.getChild(2);
        MO op = (MO) base;
        // The lower limit starts no further left than the base's right edge less its rspace, so it
        // may tuck into the operator's trailing space.
        return lower.getLeft() >= right(base) - op.op.rspace && upper.getLeft() >= lower.getLeft()
            && baseline(lower) > baseline(base) && baseline(upper) < baseline(base);
    }

    @Test public void movableLimitsGoBesideInInlineStyleOnly() throws Exception {
        // The fragment closes the munderover, so each caller supplies the opening tag and the sum
        // operator.
        String limits = "<mrow><mi>i</mi><mo>=</mo><mn>1</mn></mrow><mi>n</mi></munderover>";
        assertTrue(limitsUnderOver(first("<math display='block'><munderover><mo>&sum;</mo>" + limits + "</math>")));
        assertTrue(limitsBeside(first("<math><munderover><mo>&sum;</mo>" + limits + "</math>")));
        // moveablelimits='false' keeps the limits under and over even in inline style.
        assertTrue(limitsUnderOver(first("<math><munderover><mo moveablelimits='false'>&sum;</mo>" + limits + "</math>")));
        // the operator's spacing lies outside the scripts
        Box sum = first("<math><munderover><mo>&sum;</mo>" + limits + "</math>");
        MO op = (MO) sum.getChild(0);
        // The width is the further script edge plus rspace, so the spacing follows the limits, not
        // the operator.
        assertEquals(sum.getWidth(), Math.max(right(sum.getChild(1)), right(sum.getChild(2))) + op.op.rspace);
    }

    @Test public void contentPowerAndRootLayOutAsTheirPresentationForms() throws Exception {
        String pairs[][] = {
            { "<apply><power/><ci>x</ci><cn>2</cn></apply>", "<msup><mi>x</mi><mn>2</mn></msup>" },
            { "<apply><root/><degree><cn>3</cn></degree><ci>x</ci></apply>", "<mroot><mi>x</mi><mn>3</mn></mroot>" } };
        for (int i = 0; i < pairs.length; i++) {
            Box c = run("<math>" + pairs[i][0] + "</math>").eq.root;
            Box p = run("<math>" + pairs[i][1] + "</math>").eq.root;
            // Walks down the content tree through single-child boxes until it reaches the class of
            // the presentation form's first box; it also stops at any box with no children or
            // several.
            while (c.getNumChildren() == 1 && c.getClass() != p.getChild(0).getClass())
                c = c.getChild(0);
            p = p.getChild(0);
            assertEquals(p.getClass(), c.getClass());
            for (int k = 0; k < p.getNumChildren(); k++) {
                // Each child must sit at the same position as in the presentation form, not merely
                // belong to the same class.
                assertEquals(p.getChild(k).getLeft(), c.getChild(k).getLeft());
                assertEquals(p.getChild(k).getTop(), c.getChild(k).getTop());
            }
            assertEquals(p.getWidth(), c.getWidth());
            assertEquals(p.getHeight(), c.getHeight());
        }
    }
}
