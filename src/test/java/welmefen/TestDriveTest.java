/*
 * Exercises the TestDrive window: starting it with no file, a missing file or a test file,
 * stepping with next and prev, choosing an entry through the number field, and writing every
 * entry's computed trees to an answers file. Clicks and view reads run on the AWT event thread
 * through onEDT, and every test disposes its windows in finally through close. The answers file is
 * read back whole and flattened, so assertions match a title followed directly by its math lines.
 */
package welmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestDriveTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    static String flat(String s) { return s.replaceAll("\\s+", ""); }

    /**
     * invokeAndWait blocks until r has run, so assertions after it see its effects, and an
     * exception inside r reaches the test.
     */
    static void onEDT(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }

    /** Paints and reads the four views in one event, so no queued repaint is half way through them */
    static String[] views(final TestDrive td) throws Exception {
        final String v[] = new String[4];
        onEDT(new Runnable() { public void run() {
            td.paint(td.getGraphics());
            v[0] = flat(td.oh_raw.getString());
            v[1] = flat(td.oh_presentation.getString());
            v[2] = flat(td.oh_normalized.getString());
            v[3] = flat(td.oh_content.getString());
        } });
        return v;
    }

    static void click(final TestDrive td, final String button) throws Exception {
        // The adapter is clicked with a null event, which works only while the handler ignores its
        // argument.
        onEDT(new Runnable() { public void run() { new TestDrive.TDButtonAdapter(td, button).mouseClicked(null); } });
    }

    File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    static String read(File f) throws Exception {
        byte b[] = new byte[(int) f.length()];
        FileInputStream in = new FileInputStream(f);
        in.read(b);
        in.close();
        // Decoding as UTF-8 and flattening joins each title to its trees, e.g. "x + 2\n<math>"
        // reads as "x+2<math>".
        return flat(new String(b, "UTF-8"));
    }

    static void close(TestDrive td) {
        td.oh_raw.dispose();
        td.oh_presentation.dispose();
        td.oh_normalized.dispose();
        td.oh_content.dispose();
        td.dispose();
    }

    @Test public void writeAnswersDumpsTheRawNormalizedAndContentTreesOfEveryBuiltInTest() throws Exception {
        final TestDrive td = new TestDrive();
        File ans = new File(dir.getRoot(), "ans.txt");
        try {
            // With no arguments the built-in tests are loaded.
            td.start(new String[0]);
            td.ansInput.setText(ans.getPath());
            click(td, "write answers");
            String s = read(ans);
            // Splitting on "<math>" yields one piece more than its occurrences, hence minus 1; 6
            // entries of 3 trees each gives 18.
            assertEquals(6 * 3, s.split("<math>").length - 1);
            // Each entry is written as title, raw, normalized and content tree; the built-in raw x
            // + 2 already has the mrow, so its first two trees print alike.
            assertTrue(s, s.contains("x+2<math><mrow><mi>x</mi><mo>+</mo><mn>2</mn></mrow></math>"
                + "<math><mrow><mi>x</mi><mo>+</mo><mn>2</mn></mrow></math>"
                + "<math><apply><plus/><ci>x</ci><cn>2</cn></apply></math>"));
            String sin = "<math><apply><sin/><apply><plus/><ci>a</ci><ci>b</ci></apply></apply></math>";
            // For sin(a+b) the raw line is the content tree itself; normalizing turns it into the
            // presentation form with ApplyFunction and a bracket row, and the content stays the
            // same.
            assertTrue(s, s.contains("sin(a+b)" + sin
                + "<math><mrow><mo>sin</mo><mo>&ApplyFunction;</mo><mrow><mo>(</mo><mrow><mi>a</mi><mo>+</mo><mi>b</mi>"
                + "</mrow><mo>)</mo></mrow></mrow></math>" + sin));
            // Writing answers leaves the current entry at 0.
            assertEquals("0", td.numInput.getText());
        } finally {
            close(td);
        }
    }

    @Test public void writeAnswersGivesATestWhoseConversionFailsItsOwnPartialTree() throws Exception {
        File f = write("tests.txt", "x!\n<math><mi>x</mi><mo>!</mo></math>\n\nprefix plus\n<math><mo>+</mo><mi>x</mi></math>\n");
        File ans = new File(dir.getRoot(), "ans.txt");
        final TestDrive td = new TestDrive();
        try {
            td.start(new String[] { f.getPath() });
            td.ansInput.setText(ans.getPath());
            click(td, "write answers");
            String s = read(ans);
            // The prefix plus keeps its raw form and gains an mrow when normalized, and its
            // content tree is the partial apply from the failed conversion.
            assertTrue(s, s.endsWith("prefixplus<math><mo>+</mo><mi>x</mi></math><math><mrow><mo>+</mo><mi>x</mi></mrow></math>"
                                     + "<math><apply/></math>"));
        } finally {
            close(td);
        }
    }

    @Test public void aMissingTestFileStartsTheProgramWithNoTestLoaded() throws Exception {
        final TestDrive td = new TestDrive();
        try {
            // A path that does not exist is not an error at start: no entry is loaded, the number
            // field reads 0 and the content view is an empty math element.
            td.start(new String[] { new File(dir.getRoot(), "missing.txt").getPath() });
            assertEquals("0", td.numInput.getText());
            assertEquals("<math></math>", views(td)[3]);
        } finally {
            close(td);
        }
    }

    @Test public void aTestFileIsSteppedThroughAndTheViewsShowTheCurrentTestsTrees() throws Exception {
        // The first entry's raw math spans two lines, and the views below show it is read as one
        // tree.
        File f = write("tests.txt", "f of x\n<math><mi>f</mi>\n<mo>(</mo><mi>x</mi><mo>)</mo></math>\n\nlone plus\n<math><mo>+</mo></math>\n");
        final TestDrive td = new TestDrive();
        try {
            td.start(new String[] { f.getPath() });
            click(td, "next");
            assertEquals("1", td.numInput.getText());
            click(td, "next");
            // With two entries next wraps from 1 back to 0, and prev then wraps from 0 to 1.
            assertEquals("0", td.numInput.getText());
            click(td, "prev");
            assertEquals("1", td.numInput.getText());
            onEDT(new Runnable() { public void run() {
                // An action event from numInput with command 0 jumps back to entry 0.
                td.actionPerformed(new ActionEvent(td.numInput, ActionEvent.ACTION_PERFORMED, "0"));
            } });
            String v[] = views(td);
            // The views interleave (sf=n) markers with nodes; the raw view shows closing tags
            // only, and the normalized view turns f (x) into f ApplyFunction over a bracket row.
            assertEquals("<math>(sf=0)</mi>(sf=0)</mo>(sf=0)</mi>(sf=0)</mo>(sf=0)</math>", v[0]);
            assertEquals("<math>(sf=0)<mi>f</mi>(sf=0)<mo>(</mo>(sf=0)<mi>x</mi>(sf=0)<mo>)</mo>(sf=0)</math>", v[1]);
            assertEquals("<math>(sf=0)<mrow>(sf=0)<mi>f</mi>(sf=2)<mo>&ApplyFunction;</mo>(sf=1)"
                         + "<mrow>(sf=0)<mo>(</mo>(sf=1)<mrow>(sf=0)<mi>x</mi>(sf=0)</mrow><mo>)</mo>(sf=1)</mrow></mrow></math>", v[2]);
            assertEquals("<math><apply><ci>f</ci><ci>x</ci></apply></math>", v[3]);
            click(td, "next");
            // Moving on to the lone plus shows its partial content tree.
            assertEquals("<math><apply/></math>", views(td)[3]);
        } finally {
            close(td);
        }
    }
}
