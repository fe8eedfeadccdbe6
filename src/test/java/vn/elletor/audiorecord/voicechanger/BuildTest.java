package vn.elletor.audiorecord.voicechanger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** aapt's R reaches both the manifest package and package unnamed, with the same ids, and the resources load. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesAreSharedByBothRPackages() {
        assertEquals(R.string.app_name, unnamed.R.string.app_name);
        assertEquals("vn.elletor.audiorecord.voicechanger", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("Voice Changer", RuntimeEnvironment.getApplication().getString(unnamed.R.string.app_name));
    }
}
