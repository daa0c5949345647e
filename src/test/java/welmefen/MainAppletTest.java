/*
 * Exercises welmefen.Main through AppletPage. Each test opens pages with parameters, has the AWT
 * event thread paint them and deliver mouse events at points of the laid-out tree, and then checks
 * one of: the MathML the tree prints, the pixels of the face, the clipboard, the status text or
 * what reached System.out. Points are taken from each box's absleft and abstop, which painting
 * sets, and send turns them into applet coordinates. One shared Controls object holds the size for
 * all pages, so a page opened second follows size changes made through the first.
 */
package welmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import browser.AppletPage;
import welmefen.app.Controls;
import welmefen.app.PEquation;
import welmefen.schema.Box;
import welmefen.schema.MAction;
import welmefen.schema.MO;
import welmefen.util.OutputHandler;

public class MainAppletTest {

    /** Opens a page; its size is the shared Controls size, as for the first applet of a page. */
    static AppletPage open(String... params) throws Exception {
        // The size parameter is read here as well, because the first applet of a page takes its
        // size from Controls; 18 is used when there is none. If several size entries are given,
        // the last one wins.
        int size = 18;
        for (int i = 0; i < params.length; i++)
            if (params[i].startsWith("size="))
                size = Integer.parseInt(params[i].substring(5));
        Controls.getControls().reset(size);
        return new AppletPage("welmefen.Main", params);
    }

    static PEquation eq(AppletPage p) {
        return ((Main) p.applet).eq;
    }

    /**
     * invokeAndWait runs r on the event thread and blocks until it finishes, so each paint or
     * event is complete before the next assertion runs.
     */
    static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Paints the applet as the AWT would, which places the face. */
    static void paint(final Applet a) throws Exception {
        // Paints into a throwaway image of the applet's size. What matters are the side effects:
        // the face's canvas offsets and the absleft and abstop of every box, which click, hover
        // and pixels read.
        edt(new Runnable() { public void run() {
            a.paint(new BufferedImage(a.getWidth(), a.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        }});
    }

    /** Delivers an event at (x, y) of the face, that is of the laid-out tree. */
    static void send(final AppletPage p, final int id, int x, int y, final int mods) throws Exception {
        PEquation e = eq(p);
        // Adds the canvas offset and the padding: a point (10, 5) with canvas_xoff 2, canvas_yoff
        // 0 and padding 10 is sent at (22, 15).
        final int ax = x + e.canvas_xoff + e.padding, ay = y + e.canvas_yoff + e.padding;
        edt(new Runnable() { public void run() {
            p.applet.handleEvent(new Event(p.applet, System.currentTimeMillis(), id, ax, ay, 0, mods));
        }});
    }

    static void click(AppletPage p, Box b, int mods) throws Exception {
        // A press and then a release at the box centre; the box must have been painted first, or
        // its absleft and abstop are not set.
        send(p, Event.MOUSE_DOWN, b.absleft + b.getWidth() / 2, b.abstop + b.getHeight() / 2, mods);
        send(p, Event.MOUSE_UP, b.absleft + b.getWidth() / 2, b.abstop + b.getHeight() / 2, mods);
    }

    static void hover(AppletPage p, Box b) throws Exception {
        // A single button-free move to the box centre, which the statusline and highlight checks
        // use to put the pointer over a box.
        send(p, Event.MOUSE_MOVE, b.absleft + b.getWidth() / 2, b.abstop + b.getHeight() / 2, 0);
    }

    /** The presentation tree as MathML without white space, or only its selected part. */
    static String mathml(Box b, boolean selected) {
        OutputHandler o = new OutputHandler(new StringBuffer());
        b.printSelected("", o, selected, false, "", false);
        return o.getString().replaceAll("\\s", "");
    }

    static String clipboard() throws Exception {
        // Reads the system clipboard as text; getTransferData throws when the contents have no
        // string flavour.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null)
            .getTransferData(DataFlavor.stringFlavor);
    }

    /** Counts the face pixels of colour c inside box b. */
    static int pixels(PEquation e, Box b, Color c) {
        // Only the box's own rectangle is scanned, from absleft and abstop across its width and
        // height, with alpha masked off. It needs a drawn face, and the rectangle must lie inside
        // it.
        BufferedImage face = (BufferedImage) e.getFace();
        int n = 0;
        for (int x = b.absleft; x < b.absleft + b.getWidth(); x++)
            for (int y = b.abstop; y < b.abstop + b.getHeight(); y++)
                if ((face.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
                    n++;
        return n;
    }

    /** Runs r with System.out captured and returns what it printed. */
    static String console(Callable r) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush makes each println land in the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try {
            r.call();
        } finally {
            // System.out is put back in the finally block even when r throws, so later output is
            // never left captured.
            System.setOut(old);
        }
        return bytes.toString();
    }

    /**
     * Unlike Runnable's run, call may throw checked exceptions, which send and open do.
     */
    interface Callable { void call() throws Exception; }

    /**
     * Five top-level children, mi, mo, mfrac, mo and mn, so children 0 to 4 can be picked by
     * index.
     */
    static final String FRACTION = "<math><mi>x</mi><mo>+</mo><mfrac><mi>a</mi><mi>b</mi></mfrac><mo>-</mo><mn>7</mn></math>";

    // the jobs, through the applet in the browser stand-in

    @Test
    public void showsEqWithSizeColoursAndPadding() throws Exception {
        // Size 36 against size 12 makes this root more than twice as tall. After a paint, left and
        // top alignment with padding 10 must give canvas_xoff plus padding of 12 and canvas_yoff
        // plus padding of 10.
        AppletPage p = open("eq=" + FRACTION, "size=36", "background=YeLLow", "foreground=navy",
                            "align=left", "valign=top", "padding=10");
        AppletPage q = open("eq=" + FRACTION, "size=12");
        try {
            PEquation e = eq(p);
            assertEquals("<math><mi>x</mi><mo>+</mo><mfrac><mi>a</mi><mi>b</mi></mfrac><mo>-</mo><mn>7</mn></math>",
                         mathml(e.root, false));
            assertNotNull(e.getFace());
            assertEquals(new Color(0xffff00), p.applet.getBackground());
            assertEquals(new Color(0xffff00), e.root.resolveColor(17));
            assertEquals(new Color(0x000080), e.root.resolveColor(4));
            // Navy pixels inside the root show that the foreground colour was used to draw the
            // face.
            assertTrue(pixels(e, e.root, new Color(0x000080)) > 0);
            assertTrue(e.root.getHeight() > 2 * eq(q).root.getHeight());
            paint(p.applet);
            assertEquals(2 + 10, e.canvas_xoff + e.padding);
            assertEquals(10, e.canvas_yoff + e.padding);
        } finally {
            p.close();
            q.close();
        }
    }

    @Test
    public void showsSrcFileBesideThePage() throws Exception {
        // Made in the working directory so that src can give just the file name.
        File f = File.createTempFile("equation", ".xml", new File(System.getProperty("user.dir")));
        try {
            FileWriter w = new FileWriter(f);
            w.write("<math>\n  <msqrt><mi>y</mi></msqrt>\n</math>\n");
            w.close();
            AppletPage p = open("src=" + f.getName());
            try {
                // A src file whose root is math selects the mathml parser.
                assertEquals("mathml", ((Main) p.applet).use_parser);
                assertEquals("<math><msqrt><mi>y</mi></msqrt></math>", mathml(eq(p).root, false));
            } finally {
                p.close();
            }
        } finally {
            f.delete();
        }
    }

    /** A jar beside the page whose entry eq.xml opens but fails on every read (damaged data). */
    public static String damagedJarEntry() throws Exception {
        File f = File.createTempFile("damaged", ".jar", new File(System.getProperty("user.dir")));
        // Left for the JVM to delete when it exits.
        f.deleteOnExit();
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
        z.putNextEntry(new ZipEntry("eq.xml"));
        z.write(FRACTION.getBytes());
        z.close();
        RandomAccessFile r = new RandomAccessFile(f, "rw");
        // The offset is the fixed part of a ZIP local file header plus the entry name, so the four
        // bytes land just past the name in the entry's own header. The jar's directory still lists
        // eq.xml.
        r.seek(30 + "eq.xml".length());
        r.write(new byte[] { -1, -1, -1, -1 });
        r.close();
        // The jar: URL names the entry inside the file's URI.
        return "jar:" + f.toURI() + "!/eq.xml";
    }

    @Test(timeout = 30000)
    public void srcThatCannotBeReadShowsAnEmptyEquation() throws Exception {
        // A damaged entry and a URL of an unknown scheme both end with a root of no children.
        String[] srcs = { "src=" + damagedJarEntry(), "src=nosuch:eq.xml" };
        for (int i = 0; i < srcs.length; i++) {
            AppletPage p = open(srcs[i]);
            try {
                assertEquals(0, eq(p).root.getNumChildren());
            } finally {
                p.close();
            }
        }
    }

    @Test
    public void alignsLeftCentreAndRight() throws Exception {
        String[] aligns = { "left", "center", "right" };
        int x[] = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each alignment gets a fresh page 400 wide, and x records where the face starts after
            // painting.
            AppletPage p = open("eq=" + FRACTION, "width=400", "align=" + aligns[i], "padding=4");
            try {
                paint(p.applet);
                PEquation e = eq(p);
                x[i] = e.canvas_xoff + e.padding;
                if (i == 2)
                    assertEquals(400 - e.padding, x[i] + e.getFace().getWidth(null));
            } finally {
                p.close();
            }
        }
        // The three starts must strictly increase from left through centre to right.
        assertTrue(x[0] < x[1] && x[1] < x[2]);
    }

    @Test
    public void rendersContentMathML() throws Exception {
        AppletPage p = open("eq=<math><apply><plus/><apply><ci>f</ci><ci>a</ci><ci>b</ci><ci>c</ci></apply>"
                            + "<cn>2</cn></apply></math>");
        try {
            // The content markup is printed as presentation. The inner apply becomes f followed by
            // a bracketed, comma-separated row of a, b and c, and the outer plus becomes an mo
            // between its two operands.
            assertEquals("<math><mrow><mrow><mi>f</mi><mrow><mo>(</mo><mi>a</mi><mo>,</mo><mi>b</mi><mo>,</mo>"
                         + "<mi>c</mi><mo>)</mo></mrow></mrow><mo>+</mo><mn>2</mn></mrow></math>",
                         mathml(eq(p).root, false));
        } finally {
            p.close();
        }
    }

    @Test
    public void toggleFlipsOnClick() throws Exception {
        AppletPage p = open("eq=<math><mi>y</mi><mo>=</mo><maction actiontype=\"toggle\"><mi>a</mi>"
                            + "<mrow><mi>b</mi><mo>+</mo><mi>c</mi></mrow></maction></math>", "size=36");
        try {
            paint(p.applet);
            // Child 2, after y and =, is the maction. active_toggle is the index of the shown
            // child, so a second click goes back to child 0 and its width.
            MAction t = (MAction) eq(p).root.getChild(2);
            int narrow = t.getWidth();
            click(p, t, 0);
            assertEquals(1, t.active_toggle);
            assertTrue(t.getWidth() > narrow);
            click(p, t, 0);
            assertEquals(0, t.active_toggle);
            assertEquals(narrow, t.getWidth());
        } finally {
            p.close();
        }
    }

    @Test
    public void statuslineShowsItsText() throws Exception {
        AppletPage p = open("eq=<math><maction actiontype=\"statusline\" dsi:cue1=\"the cue\"><mi>s</mi></maction>"
                            + "<mo>+</mo><mi>t</mi></math>");
        try {
            paint(p.applet);
            // While the pointer is over the action, the status shows the dsi:cue1 text; moving to
            // a box outside it sets the status back to Key.getStatusLine().
            hover(p, eq(p).root.getChild(0));
            assertEquals("the cue", p.status.getText());
            hover(p, eq(p).root.getChild(2));
            assertEquals(Key.getStatusLine(), p.status.getText());
        } finally {
            p.close();
        }
    }

    @Test
    public void linkOpensItsHref() throws Exception {
        final AppletPage p = open("eq=<math><maction actiontype=\"link\" dsi:href=\"http://example.com/a.html\">"
                                  + "<mi>L</mi></maction><mo>+</mo><maction actiontype=\"link\" dsi:href=\"b.html\">"
                                  + "<mi>R</mi></maction></math>");
        try {
            paint(p.applet);
            // Link clicks are seen through System.out, where the page prints showDocument with the
            // address.
            String out = console(new Callable() { public void call() throws Exception {
                click(p, eq(p).root.getChild(0), 0);
                click(p, eq(p).root.getChild(2), 0);
            }});
            assertTrue(out, out.contains("showDocument: http://example.com/a.html"));
            // The relative href resolves against the working directory, built here with
            // File.toURI.
            assertTrue(out, out.contains("showDocument: " + new File(System.getProperty("user.dir"), "b.html").toURI()));
        } finally {
            p.close();
        }
    }

    @Test
    public void highlightsRecolourWhileThePointerIsOver() throws Exception {
        AppletPage p = open("eq=<math><maction actiontype=\"highlight\" dsi:color=\"red\" dsi:background=\"yellow\">"
                            + "<mi>h</mi></maction><mo>+</mo><maction actiontype=\"fghilight\" other=\"green\"><mi>f</mi>"
                            + "</maction><mo>+</mo><maction actiontype=\"bghilight\" other=\"aqua\"><mi>g</mi></maction></math>",
                            "size=36");
        try {
            paint(p.applet);
            PEquation e = eq(p);
            Box h = e.root.getChild(0), f = e.root.getChild(2), g = e.root.getChild(4);
            // green is 008000, not 00ff00.
            Color red = new Color(0xff0000), yellow = new Color(0xffff00), green = new Color(0x008000), aqua = new Color(0x00ffff);
            // Each hover lights one action and returns the one before it to its plain colours, so
            // the counts are taken inside each box after each move; hovering the mo at child 1
            // clears the last action.
            hover(p, h);
            assertTrue(pixels(e, h, red) > 0 && pixels(e, h, yellow) > 0);
            hover(p, f);
            assertTrue(pixels(e, h, red) == 0 && pixels(e, h, yellow) == 0);
            assertTrue(pixels(e, f, green) > 0);
            hover(p, g);
            assertEquals(0, pixels(e, f, green));
            assertTrue(pixels(e, g, aqua) > 0);
            hover(p, e.root.getChild(1));
            assertEquals(0, pixels(e, g, aqua));
        } finally {
            p.close();
        }
    }

    @Test
    public void dragSelectsAndCopiesMathML() throws Exception {
        // The msqrt is empty but still takes a place in the row, and the drag must leave it
        // unselected.
        AppletPage p = open("eq=<math><mi>x</mi><msqrt></msqrt><mo>+</mo><mfrac><mi>a</mi><mi>b</mi></mfrac></math>",
                            "selection=true", "size=36");
        try {
            paint(p.applet);
            Box root = eq(p).root, sqrt = root.getChild(1), plus = root.getChild(2), frac = root.getChild(3);
            int x = plus.absleft + plus.getWidth() / 2, y = plus.abstop + plus.getHeight() / 2;
            int right = frac.absleft + frac.getWidth(), bottom = frac.abstop + frac.getHeight();
            // a fraction covered in part is left out, as is the empty root that the drag misses
            send(p, Event.MOUSE_DOWN, x, frac.abstop, 0);
            // The press is level with the fraction's top and halfway across the +, so the
            // rectangle starts right of x.
            send(p, Event.MOUSE_DRAG, frac.absleft + frac.getWidth() / 2, y + 1, 0);
            assertTrue(plus.getReverseVideo());
            assertFalse(frac.getReverseVideo() || sqrt.getReverseVideo());
            // Dragging on to the fraction's bottom-right corner takes in the whole fraction.
            send(p, Event.MOUSE_DRAG, right, bottom, 0);
            send(p, Event.MOUSE_UP, right, bottom, 0);
            assertTrue(plus.getReverseVideo() && frac.getReverseVideo());
            assertFalse(root.getChild(0).getReverseVideo() || sqrt.getReverseVideo());
            // The release copies the selected boxes to the system clipboard as MathML, without a
            // math wrapper.
            assertEquals("<mo>+</mo><mfrac><mi>a</mi><mi>b</mi></mfrac>", clipboard().replaceAll("\\s", ""));
            // a click clears the selection and copies nothing
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null);
            // A click on x clears the selection: nothing prints with selected true, and the
            // clipboard keeps the string put there before.
            click(p, root.getChild(0), 0);
            assertEquals("", mathml(root, true));
            assertEquals("before", clipboard());
        } finally {
            p.close();
        }
    }

    @Test
    public void controlsWindowResizesEveryEquation() throws Exception {
        AppletPage p = open("eq=" + FRACTION, "controls=true");
        AppletPage q = open("eq=" + FRACTION);
        Controls c = Controls.getControls();
        try {
            paint(p.applet);
            int h = eq(p).root.getHeight();
            // META_MASK makes this a right click, which opens the Controls window on a page that
            // has controls=true.
            click(p, eq(p).root.getChild(0), Event.META_MASK);
            assertTrue(c.isShowing());
            final Choice sizes = (Choice) find(c, Choice.class);
            final Controls fc = c;
            // The Choice is set and its action event is delivered on the event thread, as for a
            // user's pick. Controls then resizes every page, so q ends up as tall as p.
            edt(new Runnable() { public void run() {
                sizes.select("36");
                fc.handleEvent(new Event(sizes, Event.ACTION_EVENT, "36"));
            }});
            assertTrue(eq(p).root.getHeight() > h);
            assertEquals(eq(p).root.getHeight(), eq(q).root.getHeight());
            // without the controls parameter a right click opens nothing
            c.hide();
            paint(q.applet);
            click(q, eq(q).root.getChild(0), Event.META_MASK);
            assertFalse(c.isShowing());
        } finally {
            // The shared Controls window is disposed even when a check fails.
            c.dispose();
            p.close();
            q.close();
        }
    }

    /**
     * Returns the first direct child of the window that is an instance of k, or null; nested
     * containers are not searched.
     */
    static Component find(Controls c, Class k) {
        Component all[] = c.getComponents();
        for (int i = 0; i < all.length; i++)
            if (k.isInstance(all[i]))
                return all[i];
        return null;
    }

    /**
     * A single row of nine letters joined by +, then = 100, which the linebreak check expects to
     * be wider than the face.
     */
    static final String LONG = "<math><mrow><mi>a</mi><mo>+</mo><mi>b</mi><mo>+</mo><mi>c</mi><mo>+</mo><mi>d</mi>"
        + "<mo>+</mo><mi>e</mi><mo>+</mo><mi>f</mi><mo>+</mo><mi>g</mi><mo>+</mo><mi>h</mi><mo>+</mo><mi>i</mi>"
        + "<mo>=</mo><mn>100</mn></mrow></math>";

    @Test
    public void linebreakWrapsInANarrowApplet() throws Exception {
        // The same equation and size with and without linebreak=true; only the first must record
        // breaks.
        AppletPage p = open("eq=" + LONG, "width=200", "height=200", "size=24", "linebreak=true");
        AppletPage q = open("eq=" + LONG, "width=200", "height=200", "size=24");
        try {
            PEquation e = eq(p);
            Box row = e.root.getChild(0);
            Vector b = e.breaks;
            assertTrue(b.size() >= 2);
            assertTrue(eq(q).breaks.isEmpty());
            // each line fits and starts at a child next to an operator; the face holds every line,
            // those after the first starting at the indent
            int face = e.getFace().getWidth(null), last = 0;
            assertTrue(face < e.root.getWidth());
            for (int i = 0; i <= b.size(); i++) {
                int next = i < b.size() ? ((Integer) b.elementAt(i)).intValue() : e.root.getWidth();
                assertTrue(face > next - last + (i > 0 ? e.indent : 0));
                if (i < b.size()) {
                    assertTrue(next > last && next - last <= e.getDisplayWidth());
                    // Finds the child whose left edge is exactly the break; that child or the one
                    // before it must be an MO.
                    int j = 1;
                    while (j < row.getNumChildren() && row.getChild(j).getLeft() != next)
                        j++;
                    assertTrue(row.getChild(j) instanceof MO || row.getChild(j - 1) instanceof MO);
                }
                last = next;
            }
            // The face must be taller than one root height per line.
            assertTrue(e.getFace().getHeight(null) > (b.size() + 1) * e.root.getHeight());
        } finally {
            p.close();
            q.close();
        }
    }

    /**
     * The listener records the id together with preferredWidth at the moment of the call, which
     * shows that the first call already sees the laid-out width.
     */
    public static class EarlyListener extends Main {
        public Vector heard = new Vector();
        public EarlyListener() {
            addMainListener(new MainListener() { public void webeqResize(String id) {
                heard.addElement(id + " " + preferredWidth());
            }});
        }
    }

    @Test
    public void behaviourModeTellsListenersAndDrawsOnRefresh() throws Exception {
        Controls.getControls().reset(18);
        AppletPage p = new AppletPage("welmefen.MainAppletTest$EarlyListener",
                                      new String[] { "FiresScriptEvents=true", "id=eq7", "eq=" + FRACTION });
        // A page without FiresScriptEvents; adding the same listener there must not call it.
        AppletPage q = open("eq=x", "id=plain");
        try {
            EarlyListener m = (EarlyListener) p.applet;
            assertEquals(1, m.heard.size());
            assertEquals("eq7 " + m.eq.root.getWidth(), m.heard.elementAt(0));
            assertTrue(m.eq.root.getWidth() > 0);
            // a listener added later hears at once, but only in behaviour mode
            final Vector late = new Vector();
            MainListener l = new MainListener() { public void webeqResize(String id) { late.addElement(id); }};
            m.addMainListener(l);
            ((Main) q.applet).addMainListener(l);
            // Only eq7 appears: the late listener heard p at once and heard nothing from q.
            assertEquals("[eq7]", late.toString());
            // Main's preferred sizes equal the root's own width, height and ascent, with no
            // padding added.
            assertEquals(m.eq.root.getWidth(), m.preferredWidth());
            assertEquals(m.eq.root.getHeight(), m.preferredHeight());
            assertEquals(m.eq.root.getAscent(), m.preferredAscent());
            // The face stays null until refresh draws it.
            assertNull(m.eq.getFace());
            m.refresh();
            assertNotNull(m.eq.getFace());
        } finally {
            p.close();
            q.close();
        }
    }

    @Test
    public void scriptingCalls() throws Exception {
        AppletPage p = open("eq=" + FRACTION, "size=18");
        AppletPage q = open("eq=" + FRACTION, "size=18");
        try {
            Main m = (Main) p.applet;
            m.setEquation("<math><msup><mi>e</mi><mi>x</mi></msup></math>");
            assertEquals("<math><msup><mi>e</mi><mi>x</mi></msup></math>", mathml(m.eq.root, false));
            int w = m.eq.root.getWidth();
            // setSize lays out again at once, and setColor changes both the background and the
            // face. setAllSizes reaches q as well through the shared Controls.
            m.setSize(36);
            assertTrue(m.eq.root.getWidth() > w);
            m.setColor("#ccffcc");
            assertEquals(new Color(0xccffcc), m.getBackground());
            assertTrue(pixels(m.eq, m.eq.root, new Color(0xccffcc)) > 0);
            int h = eq(q).root.getHeight();
            m.setAllSizes(48);
            assertTrue(eq(q).root.getHeight() > h);
        } finally {
            p.close();
            q.close();
        }
    }

    @Test
    public void parseErrorGoesToTheConsole() throws Exception {
        final AppletPage page[] = new AppletPage[1];
        // The page is opened inside console, so the parser message printed while the page opens is
        // captured; the page is closed afterwards, outside the capture.
        String out = console(new Callable() { public void call() throws Exception {
            page[0] = open("eq=<math><mrow><mi>x</mi><mo>+</mo><mn>1</mn></math>");
        }});
        page[0].close();
        assertTrue(out, out.contains("missing end tag for <mrow>"));
    }

    // the rules the jobs rest on

    static Color background(String... params) throws Exception {
        // Opens a page, checks that the root's resolveColor(17) equals the applet background, and
        // closes the page before returning that colour.
        AppletPage p = open(params);
        try {
            assertEquals(p.applet.getBackground(), eq(p).root.resolveColor(17));
            return p.applet.getBackground();
        } finally {
            p.close();
        }
    }

    @Test
    public void colourParameters() throws Exception {
        assertEquals(new Color(0xff8800), background("eq=x", "background=#f80"));
        // When background and color are both given, background wins.
        assertEquals(new Color(0x123456), background("eq=x", "background=#123456", "color=red"));
        assertEquals(new Color(0x800000), background("eq=x", "color=maroon"));
        // With no colour parameter the background is white.
        assertEquals(Color.white, background("eq=x"));
        // An unknown colour name and a hex string with non-hex digits fall back to the same
        // default, whatever that default is.
        Color dflt = background("eq=x", "background=nosuchcolour");
        assertEquals(dflt, background("eq=x", "background=#zzzzzz"));
    }

    static String parser(String... params) throws Exception {
        AppletPage p = open(params);
        try {
            return ((Main) p.applet).use_parser;
        } finally {
            p.close();
        }
    }

    @Test
    public void parserChoice() throws Exception {
        // Leading white space, a no-break space included, is skipped before looking for math, and
        // a prefixed m:math counts too. A fragment without a math root goes to webtex unless a
        // parser parameter of MathML asks otherwise, whatever its letter case.
        assertEquals("mathml", parser("eq= \n\t\u00a0<math><mi>x</mi></math>"));
        assertEquals("mathml", parser("eq=<m:math><m:mi>x</m:mi></m:math>"));
        assertEquals("webtex", parser("eq=<mrow><mi>x</mi></mrow>"));
        assertEquals("mathml", parser("eq=<mrow><mi>x</mi></mrow>", "parser=MathML"));
    }

    @Test
    public void selectionFalseWinsOverAllowCut() throws Exception {
        // With selection=false, a drag across the whole root selects nothing even though allow_cut
        // is set.
        AppletPage p = open("eq=" + FRACTION, "allow_cut=true", "selection=false", "size=36");
        try {
            paint(p.applet);
            Box root = eq(p).root;
            // The drag runs along the root's baseline from its left edge to its last column.
            send(p, Event.MOUSE_DOWN, 0, root.getAscent(), 0);
            send(p, Event.MOUSE_DRAG, root.getWidth() - 1, root.getAscent(), 0);
            assertEquals("", mathml(root, true));
        } finally {
            p.close();
        }
    }
}
