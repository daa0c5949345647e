/*
 * Checks Key.getLicenseStatus against a key file in a fresh temporary folder. A missing file gets
 * an evaluation key written into it, which a second call then accepts. A key with its first part
 * altered, or a malformed key, is refused.
 */
package welmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {

    /**
     * The rule gives each test its own empty folder, so the key file never exists when a test
     * starts.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    String readKey(File f) throws Exception {
        BufferedReader r = new BufferedReader(new FileReader(f));
        String s = r.readLine();
        r.close();
        return s;
    }

    void writeKey(File f, String key) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(key + "\n");
        w.close();
    }

    @Test public void missingFileGetsTheCodesOwnEvaluationKey() throws Exception {
        File f = new File(dir.getRoot(), "_dsevts");
        assertEquals(Key.LICENSE_OK, new Key().getLicenseStatus(f.getPath()));
        String key = readKey(f);
        // The text after the key's first eight characters must start with the evaluation marker;
        // the key itself is the failure message.
        assertTrue(key, key.substring(8).startsWith("06DSEval"));
        // the key the code wrote is read back as valid
        assertEquals(Key.LICENSE_OK, new Key().getLicenseStatus(f.getPath()));
    }

    @Test public void tamperedOrMalformedKeysAreRefused() throws Exception {
        File f = new File(dir.getRoot(), "_dsevts");
        new Key().getLicenseStatus(f.getPath());
        // a later date with the old checksum
        writeKey(f, "2999" + readKey(f).substring(4));
        assertEquals(Key.LICENSE_INVALID, new Key().getLicenseStatus(f.getPath()));
        String malformed[] = { "", "20260101xxDSEval", "2026010199DSEval" };
        // Each entry is written as the file's only line and must be refused; the entry is also the
        // failure message, so a failing case names itself.
        for (int i = 0; i < malformed.length; i++) {
            writeKey(f, malformed[i]);
            assertEquals(malformed[i], Key.LICENSE_INVALID, new Key().getLicenseStatus(f.getPath()));
        }
    }
}
