/*
 * Runs a set of utility helpers against the Robolectric application and checks only that each
 * returns something sensible, such as a writable directory, a repeatable digest, a timestamp that
 * can be read back or a default value.
 */
package unnamed;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The classes with blank hidden-string tables load, and their callers return normally. */
@RunWith(RobolectricTestRunner.class)
public class HiddenStringTablesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storageFallsBackToAWritableDirectory() throws Exception {
        File dir = StorageUtils.getNamedDir(app, "AudioVoiceChanger");
        assertTrue(dir.isDirectory());
        // Creating and deleting a temp file shows that the directory is writable, not just
        // present.
        assertTrue(File.createTempFile("probe", ".tmp", dir).delete());
        assertTrue(StorageUtils.getCacheDirectory(app, true).isDirectory());
    }

    @Test
    public void md5IsStablePerInput() {
        assertEquals(StringUtils.md5("voice"), StringUtils.md5("voice"));
        assertNotEquals(StringUtils.md5("voice"), StringUtils.md5("changer"));
    }

    @Test
    public void savedTimestampIsReadBack() {
        // The saved value must fall between two clock readings taken around the save and the read,
        // so no exact time is needed.
        long before = System.currentTimeMillis();
        AdPreferenceStore.saveTimestamp(app);
        long saved = AdPreferenceStore.getTimestamp(app);
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
    }

    @Test
    public void keyboardStoreAndStrictModeHelpersReturn() {
        KeyboardUtil.hideKeyboard(app, new View(app));
        // A package that is not installed must yield the given default of -1.
        assertEquals(-1, PackageUtil.getVersionCode(app, "not.installed", -1));
        StrictModeHelper.disableFileUriExposure();
    }
}
