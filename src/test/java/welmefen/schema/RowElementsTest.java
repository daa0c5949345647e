/*
 * Checks row-level MathML elements by building each equation in the hosted applet and inspecting
 * the resulting box tree. Through row, every test gets the first box under the root, with
 * positions relative to each parent, and compares widths, offsets, ascents and descents. Several
 * tests also run print, which strips whitespace, to check that the tree serialises back to its
 * source. The phantom test paints a row onto white and looks for any non-white pixel inside one
 * child's box.
 */
package welmefen.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;
import welmefen.util.OutputHandler;

public class RowElementsTest {

    /** The first box of the laid-out equation; the page is closed, the tree stays. */
    static Box row(String math) throws Exception {
        // The tests read positions as soon as the page is built, with no redraw call, so the
        // layout they check is the one reached during the constructor's init and start.
        AppletPage page = new AppletPage("welmefen.Main", new String[] { "size=24", "width=500", "height=200", "eq=" + math });
        try {
            return ((Main) page.applet).eq.root.getChild(0);
        } finally {
            page.close();
        }
    }

    static String print(Box root) {
        OutputHandler o = new OutputHandler(new StringBuffer());
        root.print("", o);
        // Removing every run of whitespace lets the output be compared with one-line source
        // whatever indentation print adds; spaces inside text are removed as well.
        return o.getString().replaceAll("\\s+", "");
    }

    /**
     * Uses getLeft, so the result is relative to the box's parent, not absolute.
     */
    static int right(Box b) { return b.getLeft() + b.getWidth(); }

    @Test public void rowOfOperatorsIsSpacedAndPrintsBack() throws Exception {
        String math = "<math><mrow><mi>a</mi><mo>+</mo><mi>b</mi><mo>=</mo><mi>c</mi></mrow></math>";
        Box r = row(math);
        assertEquals("welmefen.schema.MRow", r.getClass().getName());
        assertEquals(5, r.getNumChildren());
        // The operators sit at indices 1 and 3 between the three identifiers.
        for (int i = 1; i < 5; i += 2) {
            MO m = (MO) r.getChild(i);
            assertTrue(m.op.lspace > 0 && m.op.rspace > 0);
            assertEquals(m.op.lspace + m.bigW + m.op.rspace, m.getWidth());
            // Each operator starts exactly where the previous child ends, so its side spaces are
            // the only gap.
            assertEquals(right(r.getChild(i - 1)), m.getLeft());
        }
        // The row's width ends at its last child's right edge, so the row adds no padding of its
        // own.
        assertEquals(right(r.getChild(4)), r.getWidth());
        assertEquals(math, print(r.getParent()));
    }

    @Test public void fencesStretchToAFractionButKeepTheirGlyphAroundLetters() throws Exception {
        Box r = row("<math><mrow><mo>(</mo><mfrac><mi>a</mi><mi>b</mi></mfrac><mo>)</mo></mrow></math>");
        Box frac = r.getChild(1);
        for (int i = 0; i < 3; i += 2) {
            MO m = (MO) r.getChild(i);
            assertTrue(m.big != null);
            assertTrue(m.getAscent() >= frac.getAscent() && m.getDescent() >= frac.getDescent());
        }
        // a glyph drawn with lines only slightly taller would look smaller than the font's own
        r = row("<math><mrow><mo>(</mo><mi>y</mi><mo>)</mo></mrow></math>");
        // Around a single letter neither fence takes the stretched form.
        assertTrue(((MO) r.getChild(0)).big == null && ((MO) r.getChild(2)).big == null);
        // maxsize='1' caps the stretch, so even around a fraction the glyph stays unstretched.
        r = row("<math><mrow><mo maxsize='1'>(</mo><mfrac><mi>a</mi><mi>b</mi></mfrac></mrow></math>");
        assertTrue(((MO) r.getChild(0)).big == null);
    }

    @Test public void formFollowsPositionUnlessGiven() throws Exception {
        Box r = row("<math><mrow><mrow><mo>-</mo><mi>a</mi></mrow><mo>-</mo>"
            + "<mrow><mi>n</mi><mo>!</mo></mrow><mo form='prefix'>-</mo><mi>b</mi></mrow></math>");
        MO pre = (MO) r.getChild(0).getChild(0);
        MO in = (MO) r.getChild(1);
        MO post = (MO) r.getChild(2).getChild(1);
        MO given = (MO) r.getChild(3);
        // The three positions give three distinct form values, and the explicit form='prefix'
        // gives the same value as the operator inferred to lead its row.
        assertEquals(2, pre.form);
        assertEquals(1, in.form);
        assertEquals(3, post.form);
        assertEquals(2, given.form);
        assertTrue(pre.op.lspace + pre.op.rspace < in.op.lspace + in.op.rspace);
        assertEquals(0, post.op.lspace + post.op.rspace);
        assertEquals(pre.op.lspace, given.op.lspace);
        // no dictionary spacing inside scripts
        Box s = row("<math><msup><mi>x</mi><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow></msup></math>");
        // Child 2 of the msup is the superscript slot, and its child 1 is the plus.
        MO sup = (MO) s.getChild(2).getChild(1);
        assertEquals(0, sup.op.lspace + sup.op.rspace);
    }

    @Test public void mstyleColourAndScriptlevelReachTheChildren() throws Exception {
        Box r = row("<math><mrow><mi>x</mi><mstyle mathcolor='red' scriptlevel='1'><mi>x</mi>"
            + "<mstyle scriptlevel='-1'><mi>x</mi></mstyle></mstyle><mi>x</mi><merror><mi>x</mi></merror></mrow></math>");
        Box outer = r.getChild(0), st = r.getChild(1);
        assertEquals(Color.red, st.getChild(0).getFG());
        assertEquals(Color.red, st.getChild(1).getChild(0).getFG());
        // After the mstyle ends, a sibling returns to black.
        assertEquals(Color.black, r.getChild(2).getFG());
        assertTrue(st.getChild(0).fn.getSize() < outer.fn.getSize());
        // relative scriptlevel: one down from 1 is the outer size again
        assertEquals(outer.fn.getSize(), st.getChild(1).getChild(0).fn.getSize());
        assertEquals(outer.fn.getSize(), r.getChild(2).fn.getSize());
        // The merror's child is red as well.
        assertEquals(Color.red, r.getChild(3).getChild(0).getFG());
        // The parent is the root: its first child is the mstyle holding one sum, and its second is
        // a plain sum.
        Box d = row("<math><mstyle displaystyle='true'><mo>&sum;</mo></mstyle><mo>&sum;</mo></math>").getParent();
        assertTrue(d.getChild(0).getChild(0).getHeight() > d.getChild(1).getHeight());
    }

    @Test public void paddingAndSpaceWidenTheRow() throws Exception {
        Box r = row("<math><mrow><mi>c</mi><mpadded width='+1em' lspace='0.5em' height='+0.5height'><mi>c</mi></mpadded>"
            + "<mpadded width='200%' depth='-100%'><mi>y</mi></mpadded><mspace width='2em'/><mi>c</mi></mrow></math>");
        Box c = r.getChild(0), p = r.getChild(1), q = r.getChild(2), sp = r.getChild(3);
        // em is the width of 'M'; with em = 20, lspace gives the child a left of 10, and
        // width='+1em' adds 20.
        int em = c.fm.charWidth('M');
        assertEquals(c.getWidth() + em, p.getWidth());
        assertEquals(Math.round(em * 0.5f), p.getChild(0).getLeft());
        // height='+0.5height' scales the ascent by 3/2: an ascent of 18 becomes 27, within one
        // pixel.
        assertTrue(Math.abs(c.getAscent() * 3 / 2 - p.getAscent()) <= 1);
        assertEquals(2 * q.getChild(0).getWidth(), q.getWidth());
        assertTrue(q.getChild(0).getDescent() > 0);
        // depth='-100%' removes all of the box's depth, though the y inside still descends.
        assertEquals(0, q.getDescent());
        assertEquals(2 * em, sp.getWidth());
        assertTrue(sp.isSpaceLike());
        assertEquals(right(sp), r.getChild(4).getLeft());
    }

    @Test public void phantomTakesSpaceButDrawsNothing() throws Exception {
        Box shown = row("<math><mrow><mi>a</mi><mrow><mi>b</mi><mo>+</mo></mrow><mi>c</mi></mrow></math>");
        Box hidden = row("<math><mrow><mi>a</mi><mphantom><mi>b</mi><mo>+</mo></mphantom><mi>c</mi></mrow></math>");
        assertEquals(shown.getWidth(), hidden.getWidth());
        assertEquals(shown.getChild(2).getLeft(), hidden.getChild(2).getLeft());
        assertTrue(ink(shown, shown.getChild(1)));
        // The phantom keeps its box but leaves it white.
        assertFalse(ink(hidden, hidden.getChild(1)));
        assertEquals("<math><mrow><mi>a</mi><mphantom><mi>b</mi><mo>+</mo></mphantom><mi>c</mi></mrow></math>",
            print(hidden.getParent()));
    }

    /** Paints the row on white and tells whether anything is drawn inside b's box. */
    static boolean ink(Box row, Box b) {
        BufferedImage img = new BufferedImage(row.getWidth(), row.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        // Offsetting by the row's own left and top puts the row at the image origin, so b's left
        // and top, taken against the row, are read as pixel positions.
        row.paint(g, -row.getLeft(), -row.getTop());
        g.dispose();
        for (int x = b.getLeft(); x < right(b); x++)
            for (int y = b.getTop(); y < b.getTop() + b.getHeight(); y++)
                if (img.getRGB(x, y) != Color.white.getRGB())
                    return true;
        return false;
    }

    @Test public void textIsUprightAndStringsShowTheirQuotes() throws Exception {
        String math = "<math><mrow><mi>x</mi><mtext>x</mtext><ms>x</ms><ms lquote='&#x201C;' rquote='&#x201D;'>x</ms></mrow></math>";
        Box r = row(math);
        assertTrue(r.getChild(0).fn.isItalic());
        assertFalse(r.getChild(1).fn.isItalic());
        assertTrue(r.getChild(1).isSpaceLike());
        MS ms = (MS) r.getChild(2);
        // The default quotes wrap the content, so three glyphs are shown for one character.
        assertEquals(3, ms.shown.length);
        assertEquals('"', ms.shown[0].getChar());
        assertTrue(ms.getWidth() > r.getChild(1).getWidth());
        assertEquals('\u201C', ((MS) r.getChild(3)).shown[0].getChar());
        // The quotes are added only for display; the stored content stays bare, and print writes
        // it back without them.
        assertEquals("x", ms.udata);
        assertTrue(print(r.getParent()).indexOf("<ms>x</ms>") > 0);
    }

    @Test public void sumIsLargeInDisplayStyle() throws Exception {
        Box inline = row("<math><mrow><mo>&sum;</mo><mi>x</mi></mrow></math>");
        Box block = row("<math display='block'><mrow><mo>&sum;</mo><mi>x</mi></mrow></math>");
        Box si = inline.getChild(0), sb = block.getChild(0);
        // With an inline height of 20, the block sum must exceed 25.
        assertTrue(sb.getHeight() > si.getHeight() * 5 / 4);
        assertTrue(sb.getWidth() > si.getWidth());
        // Display style changes the operator but not the identifier beside it.
        assertEquals(inline.getChild(1).getHeight(), block.getChild(1).getHeight());
    }

    @Test public void mfencedExpandsAndLeavesNoFencesBehind() throws Exception {
        String math = "<math><mrow><mfenced open='[' close=']'><mi>a</mi><mi>b</mi></mfenced>"
            + "<mfenced separators=';'><mi>c</mi><mi>d</mi><mi>e</mi></mfenced></mrow></math>";
        Box r = row(math);
        // The fences and separators appear as children: brackets from open and close, commas by
        // default.
        assertEquals("[a,b]", texts(r.getChild(0)));
        assertEquals("(c;d;e)", texts(r.getChild(1)));
        // The source's spaces sit inside tag attribute lists; print strips whitespace, so the
        // expected text must drop them too.
        assertEquals(math.replace(" ", ""), print(r.getParent()));
    }

    static String texts(Box f) {
        String s = "";
        for (int i = 0; i < f.getNumChildren(); i++)
            s += f.getChild(i).udata;
        return s;
    }
}
