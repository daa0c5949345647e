/*
 * Drives a P2CTester window from a test file written into a temporary folder, then checks what its
 * buttons print and what its four views show. Each test writes the file and starts the tester
 * through start. It runs every click and view read on the AWT event thread with invokeAndWait, and
 * disposes all windows in a finally block through close. An entry is a title line, a raw math
 * line, the expected normalized tree and the expected content tree, and a blank line separates
 * entries.
 */
package welmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class P2CTesterTest {

    /**
     * TemporaryFolder gives each test a fresh directory, so tests.txt never carries over between
     * tests.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /**
     * One complete entry; tests append more after it, and its trailing newline plus their leading
     * newline makes the blank separator.
     */
    static final String X_PLUS_2 = "x + 2\n<math><mi>x</mi><mo>+</mo><mn>2</mn></math>\n"
        + "<math><mrow><mi>x</mi><mo>+</mo><mn>2</mn></mrow></math>\n"
        + "<math><apply><plus/><ci>x</ci><cn>2</cn></apply></math>\n";

    /**
     * Removes all whitespace so comparisons ignore indentation and line breaks, e.g. "<math>\n
     * <mi>x</mi>" becomes "<math><mi>x</mi>".
     */
    static String flat(String s) { return s.replaceAll("\\s+", ""); }

    P2CTester start(String tests) throws Exception {
        File f = new File(dir.getRoot(), "tests.txt");
        FileWriter w = new FileWriter(f);
        w.write(tests);
        w.close();
        P2CTester t = new P2CTester();
        // The file path is passed as the only argument, the same way a command line would pass it.
        t.start(new String[] { f.getPath() });
        return t;
    }

    /** Paints and reads the four views in one event, so no queued repaint is half way through them */
    static String[] views(final P2CTester t) throws Exception {
        // An array lets the anonymous Runnable hand results back, since it can only capture final
        // locals; the order is raw, presentation, normalized, content.
        final String v[] = new String[4];
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            t.paint(t.getGraphics());
            v[0] = flat(t.oh_raw.getString());
            v[1] = flat(t.oh_presentation.getString());
            v[2] = flat(t.oh_normalized.getString());
            v[3] = flat(t.oh_content.getString());
        } });
        return v;
    }

    /**
     * Disposes the four output windows before the tester itself; called in finally so a failed
     * assertion leaves no window open for the next test.
     */
    static void close(P2CTester t) {
        t.oh_raw.dispose();
        t.oh_presentation.dispose();
        t.oh_normalized.dispose();
        t.oh_content.dispose();
        t.dispose();
    }

    @Test public void checkAllReportsOnlyTheTestsWhoseTreesDifferFromTheirAnswers() throws Exception {
        // Entries are numbered from 0: test 0 is correct, test 1's content answer nests plus where
        // conversion yields times, and test 2's normalized answer has 3 where normalization yields
        // 2.
        final P2CTester t = start(X_PLUS_2 + "\nwrong answer\n<math><mi>a</mi><mo>+</mo><mi>b</mi><mi>c</mi></math>\n"
            + "<math><mrow><mi>a</mi><mo>+</mo><mrow><mi>b</mi><mo>&InvisibleTimes;</mo><mi>c</mi></mrow></mrow></math>\n"
            + "<math><apply><plus/><ci>a</ci><apply><plus/><ci>b</ci><ci>c</ci></apply></apply></math>\n"
            + "\nwrong normalisation\n<math><mi>x</mi><mo>+</mo><mn>2</mn></math>\n"
            + "<math><mrow><mi>x</mi><mo>+</mo><mn>3</mn></mrow></math>\n"
            + "<math><apply><plus/><ci>x</ci><cn>2</cn></apply></math>\n");
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Output is buffered so the report printed by check all can be searched; autoflush
            // sends each println straight to bytes, and finally restores the real stream even if
            // the click throws.
            System.setOut(new PrintStream(bytes, true));
            EventQueue.invokeAndWait(new Runnable() { public void run() {
                // The handler is reached with a null event, which works only as long as it ignores
                // its event argument.
                new P2CTester.TDButtonAdapter(t, "check all").mouseClicked(null);
            } });
        } finally {
            System.setOut(out);
            close(t);
        }
        String s = bytes.toString();
        assertTrue(s, s.contains("Problem in test 1: wrong answer\nnode times differs from plus"));
        assertTrue(s, s.contains("Normalization problem in test 2: wrong normalisation\nnode data 2 differs from 3"));
        // Test 2 gets only a normalization report because its content answer matches, and tests 0
        // and 1 get no normalization report.
        assertFalse(s, s.contains("Problem in test 2") || s.contains("problem in test 0") || s.contains("problem in test 1"));
        assertFalse(s, s.contains("Problem in test 0"));
        assertTrue(s, s.contains("Testing finished."));
    }

    @Test public void viewsShowEachStageAndAFailedConversionItsOwnPartialTree() throws Exception {
        final P2CTester t = start("lone plus\n<math><mo>+</mo></math>\n<math><mrow><mo>+</mo></mrow></math>\n"
            + "<math><apply><plus/></apply></math>\n" + X_PLUS_2);
        try {
            // The lone plus cannot be converted fully, so its content view is the partial tree,
            // not the stored answer with plus.
            assertEquals("<math><apply/></math>", views(t)[3]);
            EventQueue.invokeAndWait(new Runnable() { public void run() {
                new P2CTester.TDButtonAdapter(t, "next").mouseClicked(null);
            } });
            String v[] = views(t);
            assertEquals("<math><mi>x</mi><mo>+</mo><mn>2</mn></math>", v[0]);
            // Raw and presentation views agree for this input, while the normalized view wraps the
            // row in an mrow.
            assertEquals("<math><mi>x</mi><mo>+</mo><mn>2</mn></math>", v[1]);
            assertEquals("<math><mrow><mi>x</mi><mo>+</mo><mn>2</mn></mrow></math>", v[2]);
            assertEquals("<math><apply><plus/><ci>x</ci><cn>2</cn></apply></math>", v[3]);
        } finally {
            close(t);
        }
    }
}
