/*
 * Drives the mathmlviewer applet through AppletPage with eq, src, size, colour, padding and id
 * parameters. The checks cover the tree printed as MathML without white space, the colours the
 * root resolves, the point size, the listener calls and when the face gets drawn. Each test opens
 * its pages through open, which first resets the shared Controls size, and closes every page in a
 * finally block so no page outlives its test. Drawing is checked by scanning the equation's face
 * image for a colour.
 */
package com.tallezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

import browser.AppletPage;
import welmefen.MainAppletTest;
import welmefen.app.Controls;
import welmefen.app.PEquation;
import welmefen.schema.Box;
import welmefen.util.OutputHandler;

/** What the viewer does differently from welmefen.Main (MainAppletTest covers the shared jobs). */
public class MathmlviewerTest {

    /**
     * The Controls object is shared, so its size is reset to 18 before each page; a size left by
     * an earlier test would otherwise carry into this page.
     */
    static AppletPage open(String... params) throws Exception {
        Controls.getControls().reset(18);
        return new AppletPage("com.tallezo.mathmlviewer", params);
    }

    static mathmlviewer viewer(AppletPage p) {
        return (mathmlviewer) p.applet;
    }

    /**
     * The whole tree is printed (sel false) and every white-space character is then removed, so
     * the assertions compare markup only.
     */
    static String mathml(Box b) {
        OutputHandler o = new OutputHandler(new StringBuffer());
        b.printSelected("", o, false, false, "", false);
        return o.getString().replaceAll("\\s", "");
    }

    /**
     * Scans every pixel of the face and compares only the RGB bits, masking off alpha, returning
     * true at the first match. The face must already exist as a BufferedImage; in behaviour mode
     * it is null until refresh.
     */
    static boolean drawn(PEquation e, Color c) {
        BufferedImage face = (BufferedImage) e.getFace();
        for (int x = 0; x < face.getWidth(); x++)
            for (int y = 0; y < face.getHeight(); y++)
                if ((face.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
                    return true;
        return false;
    }

    @Test
    public void alwaysParsesMathMLFromEqOrSrc() throws Exception {
        // The file goes in the working directory so that src can name it by its bare file name.
        File f = File.createTempFile("equation", ".xml", new File(System.getProperty("user.dir")));
        AppletPage p = open("eq=<mrow><mi>x</mi><mo>+</mo><mn>1</mn></mrow>");
        AppletPage q = null, r = null;
        try {
            assertEquals("<math><mrow><mi>x</mi><mo>+</mo><mn>1</mn></mrow></math>", mathml(viewer(p).eq.root));
            FileWriter w = new FileWriter(f);
            w.write("<math><msqrt><mi>y</mi></msqrt></math>");
            w.close();
            q = open("src=" + f.getName());
            assertEquals("<math><msqrt><mi>y</mi></msqrt></math>", mathml(viewer(q).eq.root));
            // With neither eq nor src the viewer shows a single mi reading error. setEquation then
            // takes a bare fragment and prints it wrapped in math.
            r = open();
            assertEquals("<math><mi>error</mi></math>", mathml(viewer(r).eq.root));
            viewer(r).setEquation("<mfrac><mi>a</mi><mi>b</mi></mfrac>");
            assertEquals("<math><mfrac><mi>a</mi><mi>b</mi></mfrac></math>", mathml(viewer(r).eq.root));
        } finally {
            p.close();
            if (q != null) q.close();
            if (r != null) r.close();
            f.delete();
        }
    }

    @Test(timeout = 30000)
    public void srcThatFailsToReadShowsAnEmptyEquation() throws Exception {
        // An entry that opens but fails on read leaves an empty math element rather than the error
        // placeholder; the timeout fails the test if the read hangs.
        AppletPage p = open("src=" + MainAppletTest.damagedJarEntry());
        try {
            assertEquals("<math></math>", mathml(viewer(p).eq.root));
        } finally {
            p.close();
        }
    }

    @Test
    public void sizeIsInPointsAtTheScreenResolution() throws Exception {
        AppletPage p = open("eq=<math><mi>x</mi></math>", "size=30");
        try {
            // The size is in points at the screen's dots per inch, with 72 points to the inch: at
            // 96 dpi that gives (int)(30 * 96 / 72.0) = 40.
            assertEquals((int) (30 * Toolkit.getDefaultToolkit().getScreenResolution() / 72.0), viewer(p).pointsize);
        } finally {
            p.close();
        }
    }

    @Test
    public void colourParameters() throws Exception {
        AppletPage p = open("eq=<math><mi>x</mi></math>", "background=#f80", "foreground=#123456");
        // The short form #f80 doubles each digit to ff8800. On the second page, color sets the
        // background (Navy gives 000080), while an unknown foreground name leaves the applet's own
        // foreground.
        AppletPage q = open("eq=<math><mi>x</mi></math>", "color=Navy", "foreground=nosuchcolour");
        try {
            assertEquals(new Color(0xff8800), viewer(p).getBackground());
            assertEquals(new Color(0xff8800), viewer(p).eq.root.resolveColor(17));
            assertEquals(new Color(0x123456), viewer(p).eq.root.resolveColor(4));
            assertEquals(new Color(0x000080), viewer(q).eq.root.resolveColor(17));
            assertEquals(viewer(q).getForeground(), viewer(q).eq.root.resolveColor(4));
        } finally {
            p.close();
            q.close();
        }
    }

    /**
     * Registers its listener in the constructor, before the page starts the applet, so it hears
     * the first resize.
     */
    public static class EarlyListener extends mathmlviewer {
        public Vector heard = new Vector();
        public EarlyListener() {
            addmathmlviewerListener(new mathmlviewerListener() { public void mathmlviewerResize(String id) {
                heard.addElement(id);
            }});
        }
    }

    @Test
    public void behaviourModeReportsPaddedSizes() throws Exception {
        Controls.getControls().reset(18);
        AppletPage p = new AppletPage("com.tallezo.MathmlviewerTest$EarlyListener", new String[] {
            "FiresScriptEvents=true", "id=mv3", "padding=3", "eq=<math><mfrac><mi>a</mi><mi>b</mi></mfrac></math>" });
        try {
            EarlyListener m = (EarlyListener) p.applet;
            assertEquals("mv3", m.heard.elementAt(0));
            final Vector late = new Vector();
            m.addmathmlviewerListener(new mathmlviewerListener() { public void mathmlviewerResize(String id) {
                late.addElement(id);
            }});
            // A listener added after that resize is called at once with the id.
            assertEquals("mv3", late.elementAt(0));
            Box root = m.eq.root;
            assertEquals(root.getWidth() + 2 * 3 + 1, m.preferredWidth());
            // The preferred sizes are symmetric about the baseline. With padding 3, a root of
            // ascent 20 and descent 12 gives ascent 20 + 3 + 1 = 24 and height 2 * 20 + 6 + 1 =
            // 47, and the width is the root width plus 7.
            assertEquals(Math.max(root.getAscent(), root.getDescent()) + 3 + 1, m.preferredAscent());
            assertEquals(2 * Math.max(root.getAscent(), root.getDescent()) + 2 * 3 + 1, m.preferredHeight());
            // Nothing is drawn in behaviour mode until refresh.
            assertNull(m.eq.getFace());
            m.refresh();
            assertNotNull(m.eq.getFace());
        } finally {
            p.close();
        }
    }

    @Test
    public void noRefreshCallsWaitForRefresh() throws Exception {
        AppletPage p = open("eq=<math><mi>x</mi><mo>+</mo><mn>1</mn></math>");
        try {
            mathmlviewer m = viewer(p);
            int w = m.eq.root.getWidth();
            // The NoRefresh setters store the size and the background, and getBackground already
            // reports the new colour. The laid-out width and the face stay as they were until
            // refresh lays out and draws again.
            m.setSizeNoRefresh(36);
            m.setColorNoRefresh("#ccffcc");
            assertEquals(new Color(0xccffcc), m.getBackground());
            assertEquals(w, m.eq.root.getWidth());
            assertTrue(!drawn(m.eq, new Color(0xccffcc)));
            m.refresh();
            assertTrue(m.eq.root.getWidth() > w);
            assertTrue(drawn(m.eq, new Color(0xccffcc)));
            // setSize, setColor and setAllSizes refresh by themselves; going back to 18 restores
            // the first width.
            m.setSize(18);
            assertEquals(w, m.eq.root.getWidth());
            m.setColor("yellow");
            assertTrue(drawn(m.eq, new Color(0xffff00)));
            m.setAllSizes(36);
            assertTrue(m.eq.root.getWidth() > w);
        } finally {
            p.close();
        }
    }
}
