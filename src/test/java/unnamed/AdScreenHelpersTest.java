/*
 * Checks two screen helpers on a Robolectric activity. The window helper must set the secure flag.
 * A loading dialog with a delay must still go away when its timer runs out after the host has
 * stopped.
 */
package unnamed;

import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The window and loading-dialog helpers of the ad screens. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenHelpersTest {

    @Test
    public void setSecureKeepsTheWindowOutOfScreenshots() {
        // setup() takes the activity through create, start and resume, so its window exists before
        // the flag is set.
        Window window = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getWindow();
        WindowHelper.setSecure(window);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void loadingDialogWhoseTimerEndsInTheBackgroundIsStillRemoved() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fragmentManager = host.get().getSupportFragmentManager();
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance();
        dialog.setDelayMillis(1000);
        dialog.show(fragmentManager, "loading");
        // Idling runs the pending show transaction, so the fragment is added before the host
        // pauses and the final lookup cannot pass merely because it was never shown.
        shadowOf(Looper.getMainLooper()).idle();
        host.pause().stop();
        // One second of looper time matches the 1000 ms delay, so the timer comes due only while
        // the host is already stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(fragmentManager.findFragmentByTag("loading"));
    }
}
