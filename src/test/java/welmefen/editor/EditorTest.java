/*
 * Drives an editor frame with real AWT mouse and key events and checks the edited equation through
 * its printed MathML. Before each test, a temporary MathML file holding y = (a+b)/2 + zeta is
 * opened in a fresh EditorFrame on the event thread; zeta sits inside a statusline maction. The
 * equation is laid out and painted once, and the frame is disposed after the test. Helpers turn a
 * box's layout position into a canvas point and dispatch events synchronously on the event queue.
 * The printed tree is flattened by removing all whitespace, so a test compares it as a single
 * string.
 */
package welmefen.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welmefen.app.EEquation;
import welmefen.schema.Box;
import welmefen.util.OutputHandler;

public class EditorTest {

    /**
     * The JUnit rule gives each test its own directory for the MathML file and deletes it after
     * the test.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    EditorFrame f;
    EEquation eq;

    @Before
    public void open() throws Exception {
        File mml = dir.newFile("t.mml");
        FileWriter w = new FileWriter(mml);
        w.write("<math><mi>y</mi><mo>=</mo><mfrac><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow><mn>2</mn></mfrac>"
                + "<mo>+</mo><maction actiontype='statusline' other='half of the sum'><mi>zeta</mi></maction></math>\n");
        w.close();
        final String[] args = { mml.getPath() };
        // invokeAndWait builds the frame on the event thread and blocks until it is done, so f and
        // eq are set before any test body runs; the redraw and paint run before tests read
        // absleft, abstop and the canvas offsets.
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            f = new EditorFrame(args);
            f.show();
            eq = f.eq;
            eq.redraw();
            eq.paint(eq.getGraphics());
        }});
    }

    @After
    public void close() throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() { f.dispose(); }});
    }

    /**
     * Prints the whole tree unselected and then deletes every whitespace run, e.g. "<mi>y</mi>\n
     * <mo>=</mo>" becomes "<mi>y</mi><mo>=</mo>".
     */
    String tree() {
        StringBuffer sb = new StringBuffer();
        eq.root.printSelected("", new OutputHandler(sb), false, false, "", false);
        return sb.toString().replaceAll("\\s+", "");
    }

    /**
     * The event has no modifiers and a click count of 1; waiting on the event thread lets the test
     * read the cursor straight after.
     */
    void mouse(final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            eq.dispatchEvent(new MouseEvent(eq, id, System.currentTimeMillis(), 0, x, y, 1, false));
        }});
    }

    /**
     * Layout x plus the canvas scroll offset plus padding, shifted by dx inside the box; with dx =
     * getDataWidth(2) on zeta, the point falls after its second character.
     */
    int screenX(Box b, int dx) { return b.absleft + eq.canvas_xoff + eq.padding + dx; }

    /**
     * Aims at the box's vertical middle, e.g. abstop 10, yoff 0, padding 5 and height 20 give 25.
     */
    int screenY(Box b) { return b.abstop + eq.canvas_yoff + eq.padding + b.getHeight() / 2; }

    @Test
    public void clickPlacesTheCaretAndDragSelects() throws Exception {
        // zeta is the first child of root child 4, the maction; pressing after its second
        // character must put the caret inside the token at offset 2.
        Box zeta = eq.root.getChild(4).getChild(0);
        mouse(MouseEvent.MOUSE_PRESSED, screenX(zeta, zeta.getDataWidth(2)), screenY(zeta));
        assertSame(zeta, eq.cursor.getBox());
        assertEquals(2, eq.cursor.inBox());
        assertFalse(eq.cursor.isAtBegin() || eq.cursor.isAtEnd());

        Box y = eq.root.getChild(0), frac = eq.root.getChild(2);
        // The press is one pixel left of the fraction's top and the drag ends past its right edge
        // near its bottom, so the rectangle covers only the fraction and neither y nor zeta turns
        // reverse video.
        int top = frac.abstop + eq.canvas_yoff + eq.padding;
        mouse(MouseEvent.MOUSE_PRESSED, screenX(frac, -1), top + 1);
        mouse(MouseEvent.MOUSE_DRAGGED, screenX(frac, frac.getWidth() + 1), top + frac.getHeight() - 2);
        assertTrue(eq.haveSelection && frac.getReverseVideo() && !y.getReverseVideo() && !zeta.getReverseVideo());

        // a click right of the equation puts the caret after its end and drops the selection
        mouse(MouseEvent.MOUSE_PRESSED, screenX(eq.root, eq.root.getWidth() + 50), screenY(y));
        // The caret goes to the last top-level child, the maction, at its end.
        assertSame(eq.root.getChild(4), eq.cursor.getBox());
        assertTrue(eq.cursor.isAtEnd());
        assertFalse(eq.haveSelection || frac.getReverseVideo());

        // without selection a click still places the caret where it is
        eq.setAllowCut(false);
        mouse(MouseEvent.MOUSE_PRESSED, screenX(y, 1), screenY(y));
        assertSame(y, eq.cursor.getBox());
    }

    @Test
    public void pointerOverAStatuslineShowsItsTextInThePromptLine() throws Exception {
        Box zeta = eq.root.getChild(4).getChild(0);
        mouse(MouseEvent.MOUSE_MOVED, screenX(zeta, 1), screenY(zeta));
        assertEquals("half of the sum", f.prompt.getText());
    }

    /** Sends a key to the equation as the keyboard does; what it does not use goes up to the frame */
    void key(final int code, final char c, final int modifiers) throws Exception {
        // Focus is requested only when missing; focus arrives asynchronously, so the loop below
        // polls up to 50 times at 50 ms, about 2.5 s, and sends the key whether or not focus came.
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            if (!eq.isFocusOwner())
                eq.requestFocus();
        }});
        for (int i = 0; i < 50 && !eq.isFocusOwner(); i++)
            Thread.sleep(50);
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            // Only KEY_PRESSED is sent, carrying both the key code and the character; no typed or
            // released event follows.
            eq.dispatchEvent(new KeyEvent(eq, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, c));
        }});
    }

    /**
     * Each character goes as a VK_UNDEFINED press with no modifiers, so "x^2" is three presses.
     */
    void type(String s) throws Exception {
        for (int i = 0; i < s.length(); i++)
            key(KeyEvent.VK_UNDEFINED, s.charAt(i), 0);
    }

    void tab() throws Exception { key(KeyEvent.VK_TAB, '\t', 0); }

    /** Ctrl with a letter, which X11 sends as the letter's control character */
    void ctrl(char letter) throws Exception { key(KeyEvent.VK_A + letter - 'a', (char) (letter - 'a' + 1), InputEvent.CTRL_MASK); }

    /**
     * Keeps the markup after the first "</maction>", which is 10 characters long, i.e. what was
     * typed after the original equation plus the closing </math>.
     */
    String typed() {
        String t = tree();
        return t.substring(t.indexOf("</maction>") + 10);
    }

    @Test
    public void typingBuildsAnEquationAndCtrlZUndoesTheLastKey() throws Exception {
        type("x^2");
        // The click right of the equation puts the caret at the end of the top row, so the
        // following + is not typed into the exponent.
        mouse(MouseEvent.MOUSE_PRESSED, screenX(eq.root, eq.root.getWidth() + 50), screenY(eq.root));
        type("+/12");
        tab();
        type("y");
        String sum = "<msup><mi>x</mi><mrow><mn>2</mn></mrow></msup><mo>+</mo><mfrac><mrow><mn>12</mn></mrow>";
        assertEquals(sum + "<mrow><mi>y</mi></mrow></mfrac></math>", typed());
        // Undo takes back only the last key, y; the emptied denominator is a Template again and
        // holds the caret.
        ctrl('z');
        assertEquals(sum + "<mrow></mrow></mfrac></math>", typed());
        assertTrue(eq.cursor.getBox() instanceof Template);
    }

    @Test
    public void tabGoesOnFromATemplateTypedOntoToTheNextOne() throws Exception {
        type("/");
        // Ctrl+B turns the empty numerator into a sub-superscript; each tab then moves on to the
        // next empty slot: base, subscript, superscript, denominator, until no template is left.
        ctrl('b');
        type("x");
        tab();
        type("i");
        tab();
        type("2");
        tab();
        type("n");
        assertEquals("<mfrac><mrow><msubsup><mrow><mi>x</mi></mrow><mrow><mi>i</mi></mrow><mrow><mn>2</mn></mrow>"
                     + "</msubsup></mrow><mrow><mi>n</mi></mrow></mfrac></math>", typed());
        assertEquals(0, eq.getNumTemplates());
    }

    @Test
    public void aKeyInsideATokenJoinsItAndOverwriteReplacesTheToken() throws Exception {
        Box zeta = eq.root.getChild(4).getChild(0);
        mouse(MouseEvent.MOUSE_PRESSED, screenX(zeta, zeta.getDataWidth(2)), screenY(zeta));
        // The letter S joins the identifier, giving zeS, while the digit 1 splits off as an mn and
        // leaves ta as its own mi.
        type("S1");
        assertTrue(tree(), tree().contains("<mi>zeS</mi><mn>1</mn><mi>ta</mi>"));

        // Insert switches to overwrite mode, announced in the prompt, after which a key typed at y
        // replaces the whole token with w.
        key(KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED, 0);
        assertEquals("Overwrite mode", f.prompt.getText());
        Box y = eq.root.getChild(0);
        mouse(MouseEvent.MOUSE_PRESSED, screenX(y, 1), screenY(y));
        type("w");
        assertTrue(tree(), tree().startsWith("<math><mi>w</mi><mo>=</mo>"));
    }

    @Test
    public void backspaceCutAndPasteLeaveATemplateInAnEmptiedSlot() throws Exception {
        // At the initial caret, backspace removes the maction and leaves the trailing +.
        key(KeyEvent.VK_BACK_SPACE, '\b', 0);
        assertTrue(tree(), tree().endsWith("</mfrac><mo>+</mo></math>"));

        Box frac = eq.root.getChild(2), two = frac.getChild(1);
        // With the caret on the denominator 2, backspace leaves a Template in the emptied slot,
        // and typing 3 fills it.
        eq.cursor.setBox(two);
        key(KeyEvent.VK_BACK_SPACE, '\b', 0);
        assertTrue(frac.getChild(1) instanceof Template);
        type("3");
        assertTrue(tree(), tree().contains("</mrow><mn>3</mn></mfrac>"));

        int top = frac.abstop + eq.canvas_yoff + eq.padding;
        mouse(MouseEvent.MOUSE_PRESSED, screenX(frac, 1), top + 1);
        mouse(MouseEvent.MOUSE_DRAGGED, screenX(frac, frac.getWidth() - 1), top + frac.getHeight() - 2);
        // Built inline because mouse() cannot carry the Ctrl modifier; a Ctrl press on the
        // selection shows eq.oh holding the selected fraction's markup.
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            eq.dispatchEvent(new MouseEvent(eq, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                            InputEvent.CTRL_MASK, screenX(frac, 1), top + 1, 1, false));
        }});
        assertTrue(eq.oh.isShowing());
        assertTrue(eq.oh.getString(), eq.oh.getString().replaceAll("\\s+", "").startsWith("<mfrac><mrow><mi>a</mi>"));

        // Ctrl+X removes the selected fraction; each Ctrl+V then inserts it once more at the same
        // place, giving two copies.
        ctrl('x');
        assertEquals("<math><mi>y</mi><mo>=</mo><mo>+</mo></math>", tree());
        ctrl('v');
        ctrl('v');
        // This local f hides the frame field; it is the expected fraction with 3 as its
        // denominator.
        String f = "<mfrac><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow><mn>3</mn></mfrac>";
        assertEquals("<math><mi>y</mi><mo>=</mo>" + f + f + "<mo>+</mo></math>", tree());
    }
}
