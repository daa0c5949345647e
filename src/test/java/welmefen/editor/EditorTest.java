package welmefen.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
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
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MN;
import welmefen.schema.MRoot;
import welmefen.util.OutputHandler;

public class EditorTest {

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

    String tree() {
        StringBuffer sb = new StringBuffer();
        eq.root.printSelected("", new OutputHandler(sb), false, false, "", false);
        return sb.toString().replaceAll("\\s+", "");
    }

    void mouse(final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            eq.dispatchEvent(new MouseEvent(eq, id, System.currentTimeMillis(), 0, x, y, 1, false));
        }});
    }

    int screenX(Box b, int dx) { return b.absleft + eq.canvas_xoff + eq.padding + dx; }

    int screenY(Box b) { return b.abstop + eq.canvas_yoff + eq.padding + b.getHeight() / 2; }

    @Test
    public void clickPlacesTheCaretAndDragSelects() throws Exception {
        Box zeta = eq.root.getChild(4).getChild(0);
        mouse(MouseEvent.MOUSE_PRESSED, screenX(zeta, zeta.getDataWidth(2)), screenY(zeta));
        assertSame(zeta, eq.cursor.getBox());
        assertEquals(2, eq.cursor.inBox());
        assertFalse(eq.cursor.isAtBegin() || eq.cursor.isAtEnd());

        Box y = eq.root.getChild(0), frac = eq.root.getChild(2);
        int top = frac.abstop + eq.canvas_yoff + eq.padding;
        mouse(MouseEvent.MOUSE_PRESSED, screenX(frac, -1), top + 1);
        mouse(MouseEvent.MOUSE_DRAGGED, screenX(frac, frac.getWidth() + 1), top + frac.getHeight() - 2);
        assertTrue(eq.haveSelection && frac.getReverseVideo() && !y.getReverseVideo() && !zeta.getReverseVideo());

        // a click right of the equation puts the caret after its end and drops the selection
        mouse(MouseEvent.MOUSE_PRESSED, screenX(eq.root, eq.root.getWidth() + 50), screenY(y));
        assertSame(zeta, eq.cursor.getBox());
        assertTrue(eq.cursor.isAtEnd());
        assertFalse(eq.haveSelection || frac.getReverseVideo());
    }

    @Test
    public void pointerOverAStatuslineShowsItsTextInThePromptLine() throws Exception {
        Box zeta = eq.root.getChild(4).getChild(0);
        mouse(MouseEvent.MOUSE_MOVED, screenX(zeta, 1), screenY(zeta));
        assertEquals("half of the sum", f.prompt.getText());
    }

    @Test
    public void tabMovesFromTemplateToTemplate() throws Exception {
        Box boxes[] = { new MFrac(eq.root), new MRoot(eq.root) };
        for (int i = 0; i < 2; i++) {
            MI x = new MI(boxes[i]);
            x.addData("x");
            boxes[i].addChild(x);
            eq.InsertBox(boxes[i]);
            eq.insertNecessaryTemplates(x);
        }
        Box first = boxes[0].getChild(0).getChild(0), second = boxes[1].getChild(0).getChild(0);
        assertTrue(first instanceof Template && second instanceof Template);
        assertEquals("<mfrac><mrow></mrow><mi>x</mi></mfrac><mroot><mrow></mrow><mi>x</mi></mroot></math>",
                     tree().substring(tree().indexOf("</maction>") + 10));

        EventQueue.invokeAndWait(new Runnable() { public void run() {
            eq.redraw();
            eq.requestFocus();
        }});
        for (int i = 0; i < 50 && !eq.isFocusOwner(); i++)
            Thread.sleep(50);
        Box[] expected = { first, second, first };
        for (int i = 0; i < expected.length; i++) {
            EventQueue.invokeAndWait(new Runnable() { public void run() {
                eq.dispatchEvent(new KeyEvent(eq, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                              KeyEvent.VK_TAB, '\t'));
            }});
            assertSame(expected[i], eq.cursor.getBox());
            assertTrue(eq.cursor.isAtBegin());
        }
    }

    @Test
    public void undoRestoresTheTreeAfterAnInsertBox() {
        Box num = eq.root.getChild(2).getChild(0);
        String before = tree();
        eq.undo();
        assertEquals(before, tree());

        eq.cursor.setBox(num.getChild(2));
        eq.storeUndoInfo();
        MI c = new MI(num);
        c.addData("c");
        eq.InsertBox(c);
        assertEquals(before.replace("<mi>b</mi>", "<mi>b</mi><mi>c</mi>"), tree());
        assertSame(c, eq.cursor.getBox());
        eq.undo();
        assertEquals(before, tree());
        assertEquals("b", eq.cursor.getBox().adata);
        assertNotSame(num, eq.cursor.getParent());

        Box two = eq.root.getChild(2).getChild(1);
        eq.cursor.setBox(two);
        eq.storeUndoInfo();
        eq.setTextMode(EEquation.OVERWRITE_MODE);
        MN three = new MN(two.getParent());
        three.addData("3");
        eq.InsertBox(three);
        assertEquals(before.replace("<mn>2</mn>", "<mn>3</mn>"), tree());
        eq.undo();
        assertEquals(before, tree());
        assertEquals(EEquation.INSERT_MODE, eq.getTextMode());
    }
}
