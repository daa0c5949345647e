/*
 * Checks font choice and glyph drawing by painting equations from applets into images and
 * comparing their ink. Drawn loads an applet page with the given MathML, sets the point size, and
 * paints the root box black on white with a 2-pixel margin. It records the equation's offsets so
 * that a box's ink can be read at its absolute position plus dx and dy. crop reduces a region to a
 * text picture of '#' and '.' rows around the dark pixels, so a box's ink can be compared with the
 * same character drawn straight in a Serif Java font by fontInk. The last tests call FontBroker
 * directly for point sizes per script level and for parsing font keys.
 */
package welmefen.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

import browser.AppletPage;
import welmefen.Main;
import welmefen.schema.Box;

public class FontBrokerTest {

    /** The applet's equation painted black on white; ink of box b is at b.absleft/abstop + offsets. */
    static class Drawn {
        Box root;
        BufferedImage img;
        int dx, dy;

        Drawn(String math, int size) throws Exception {
            AppletPage page = new AppletPage("welmefen.Main",
                new String[] { "size=24", "width=600", "height=200", "eq=" + math });
            try {
                Main m = (Main) page.applet;
                // the applets of one JVM share the first one's size (Controls), so set it as a script would
                m.setSize(size);
                root = m.eq.root;
                // Four extra pixels each way leave room for the 2-pixel margin on every side.
                img = new BufferedImage(root.getWidth() + 4, root.getHeight() + 4, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                dx = m.eq.offsetx;
                dy = m.eq.offsety;
                root.paint(g, 2 - dx, 2 - dy);
            } finally {
                // The page is closed even when layout or painting throws.
                page.close();
            }
        }

        /** ink of the i-th box of the row as a string of rows, cropped to the ink */
        String ink(int i) {
            Box b = root.getChild(i);
            return crop(img, b.absleft + dx, b.abstop + dy, b.getWidth(), b.getHeight());
        }

        /** first and last image row inked over more than frac of b's width */
        int[] rows(Box b, double frac) {
            // Each row of the box counts when more than frac of its width is dark, e.g. a
            // 40-pixel-wide box with frac 0.3 needs 13 dark pixels; first and last stay -1 when no
            // row qualifies.
            int x0 = b.absleft + dx, y0 = b.abstop + dy, first = -1, last = -1;
            for (int y = y0; y < y0 + b.getHeight(); y++) {
                int n = 0;
                for (int x = x0; x < x0 + b.getWidth(); x++)
                    if (dark(img.getRGB(x, y))) n++;
                if (n > frac * b.getWidth()) {
                    if (first < 0) first = y;
                    last = y;
                }
            }
            return new int[] { first, last };
        }
    }

    static boolean dark(int rgb) {
        // Dark means the mean of red, green and blue is below 128: white averages 255 and black
        // averages 0.
        return ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3 < 128;
    }

    static String crop(BufferedImage img, int x0, int y0, int w, int h) {
        // Left and top start past the far edge and right and bottom at -1, so the first dark pixel
        // sets all four; with no ink the output loops run zero times and give the empty string the
        // "has ink" check relies on.
        int l = w, r = -1, t = h, b = -1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (dark(img.getRGB(x0 + x, y0 + y))) {
                    l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
                }
        StringBuffer s = new StringBuffer();
        // Every row ends in a newline, e.g. two dark pixels side by side give "##\n".
        for (int y = t; y <= b; y++, s.append('\n'))
            for (int x = l; x <= r; x++)
                s.append(dark(img.getRGB(x0 + x, y0 + y)) ? '#' : '.');
        return s.toString();
    }

    static String fontInk(String text, int style, int size) {
        // The text starts size pixels in, with its baseline at 2*size, leaving room above for the
        // ascent and below for descenders on a 4*size by 3*size canvas.
        BufferedImage img = new BufferedImage(4 * size, 3 * size, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 4 * size, 3 * size);
        g.setColor(Color.black);
        g.setFont(new Font("Serif", style, size));
        g.drawString(text, size, 2 * size);
        return crop(img, 0, 0, 4 * size, 3 * size);
    }

    static final String ISSUE = "<math><mi>x</mi><mo>+</mo><mi>&alpha;</mi><mo>&le;</mo><mn>2</mn>"
        + "<mi mathvariant=\"fraktur\">g</mi><mi mathvariant=\"double-struck\">R</mi></math>";

    @Test public void issueEquationIsDrawnOnOneBaselineAtBothSizes() throws Exception {
        int width[] = new int[2], sizes[] = { 12, 36 };
        for (int k = 0; k < 2; k++) {
            Drawn d = new Drawn(ISSUE, sizes[k]);
            Box root = d.root;
            // One box per token: x, +, alpha, le, 2, the Fraktur g and the double-struck R.
            assertEquals(7, root.getNumChildren());
            for (int i = 0; i < 7; i++) {
                Box b = root.getChild(i);
                // A box's top plus its ascent must equal the root's ascent, i.e. every glyph
                // shares the row's baseline.
                assertEquals("baseline of glyph " + i, root.getAscent(), b.getTop() + b.getAscent());
                assertTrue("glyph " + i + " has ink", d.ink(i).length() > 0);
            }
            // per-glyph ink: x is x-height tall, 2 a digit's height, the Fraktur g descends
            assertTrue(root.getChild(0).getAscent() < root.getChild(4).getAscent());
            // The Fraktur g must reach below the baseline, and the double-struck R by at most one
            // pixel.
            assertTrue(root.getChild(5).getDescent() > 0 && root.getChild(6).getDescent() <= 1);
            width[k] = root.getWidth();
        }
        // Size 36 is three times 12, so the width must scale by between 2.5 and 3.5.
        assertTrue(width[1] > 2.5 * width[0] && width[1] < 3.5 * width[0]);
    }

    @Test public void fractionBarSitsAtTheMinusSign() throws Exception {
        Drawn d = new Drawn("<math><mrow><mn>1</mn><mo>-</mo><mfrac><mi>a</mi><mi>b</mi></mfrac></mrow></math>", 12);
        Box row = d.root.getChild(0);
        // Minus rows must be over 30% dark and bar rows over 70% dark, and the bar's rows must lie
        // within the minus sign's rows.
        int minus[] = d.rows(row.getChild(1), 0.3), bar[] = d.rows(row.getChild(2), 0.7);
        assertTrue(minus[0] > 0 && bar[0] > 0);
        assertTrue("bar " + bar[0] + ".." + bar[1] + " minus " + minus[0] + ".." + minus[1],
                   bar[0] >= minus[0] && bar[1] <= minus[1]);
    }

    @Test public void privateUseAndLineDrawnGlyphsShowTheirCharacter() throws Exception {
        Drawn d = new Drawn("<math><mi mathvariant=\"double-struck\">J</mi><mi mathvariant=\"fraktur\">C</mi>"
            + "<mi mathvariant=\"bold-fraktur\">C</mi><mo>&nleq;</mo><mo>&bigoplus;</mo><mo>&dd;</mo>"
            + "<mo>&NotGreater;</mo><mo>&NotGreaterEqual;</mo><mo>&nsce;</mo></math>", 48);
        // These are the characters each box must show; the third is compared in bold because it
        // comes from bold-fraktur.
        String want[] = { "\ud835\udd41", "\u212d", "\u212d", "\u2270", "\u2a01", "\u2146",
                          "\u226f", "\u2271", "\u2ab0\u0338" };
        for (int i = 0; i < want.length; i++)
            assertEquals("glyph " + i, fontInk(want[i], i == 2 ? Font.BOLD : Font.PLAIN, 48), d.ink(i));
    }

    @Test public void greekLettersFromAlphaToOmegaAreItalic() throws Exception {
        Box root = new Drawn("<math><mi>&alpha;</mi><mi>&beta;</mi><mi>&omega;</mi></math>", 12).root;
        for (int i = 0; i < 3; i++)
            assertTrue("letter " + i, root.getChild(i).isItalic());
    }

    @Test public void pointSizesShrinkPerScriptLevelDownToAFloor() {
        Canvas c = new Canvas();
        int pts[] = new int[3];
        // From base 36, level 0 keeps 36 and each script level shrinks it, staying above 18 and
        // then 12. From 12 the levels stop at 8 by level 2, and a base of 6 stays 6 at every
        // level.
        FontBroker.setPointSizes(36, pts, c);
        assertEquals(36, pts[0]);
        assertTrue(pts[1] < 36 && pts[1] > 18 && pts[2] < pts[1] && pts[2] > 12);
        FontBroker.setPointSizes(12, pts, c);
        assertEquals(12, pts[0]);
        assertTrue(pts[1] < 12 && pts[1] >= 8);
        assertEquals(8, pts[2]);
        FontBroker.setPointSizes(6, pts, c);
        assertEquals("[6, 6, 6]", java.util.Arrays.toString(pts));
    }

    @Test public void fontKeysAsBoxBuildsThem() {
        // Keys read family-pSize-sStyle: s3 gives bold italic and s0 plain. TimesRoman and
        // sans-serif map to the Serif and SansSerif families, while a CSS list or an unknown name
        // gives Serif.
        Font f = FontBroker.getFont("TimesRoman-p12-s3");
        assertEquals("Serif", f.getFamily());
        assertEquals(Font.BOLD | Font.ITALIC, f.getStyle());
        assertEquals(12, f.getSize());
        f = FontBroker.getFont("sans-serif-p20-s0");
        assertEquals("SansSerif", f.getFamily());
        assertEquals(Font.PLAIN, f.getStyle());
        assertEquals(20, f.getSize());
        assertEquals("Serif", FontBroker.getFont("'Times New Roman', serif-p10-s0").getFamily());
        assertEquals("Serif", FontBroker.getFont("no-such-family-p10-s0").getFamily());
    }
}
