/*
 * Drives the app's screens end to end under Robolectric. The flows are splash to main, the record
 * button through the permission request into the recorder, stop into the effects screen, back and
 * destroy on the recorder, and the exit and feedback actions on the main screen. Robolectric
 * records started activities instead of launching them, so each test builds the next activity
 * itself from the intent the previous screen started. Recording tests first install the synthetic
 * microphone from AppTestSupport, and waitFor steps the main looper while background work runs.
 */
package vn.elletor.audiorecord.voicechanger;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.internal.ads.app.LocalAdServer;

import com.zallatix.mediaplayer.ZallatixMixer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import vn.elletor.audiorecord.voicechanger.activity.EffectsActivity;
import vn.elletor.audiorecord.voicechanger.activity.MainActivity;
import vn.elletor.audiorecord.voicechanger.activity.SplashActivity;
import vn.elletor.audiorecord.voicechanger.activity.VoiceRecorderActivity;
import vn.elletor.audiorecord.voicechanger.tabview.MyRecordListTabView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.feedMicrophone;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.field;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.press;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.waitFor;

/** Launch, recording, exit and feedback: the jobs of the splash, main and recorder screens. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LocalAdServer.reset(); // no ad loaded by an earlier test: every ad answers no fill
    }

    @Test
    public void splashOpensTheMainScreenWithTheSavedList() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Six seconds of looper time lets any delayed splash work run and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so the main screen receives what the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup content = main.findViewById(R.id.record_list);
        // The record list view is the first child of the record_list container.
        MyRecordListTabView list = (MyRecordListTabView) content.getChildAt(0);
        // no saved records yet: the load ends in the retry button
        waitFor(() -> list.getChildAt(0) instanceof Button);
        assertEquals(main.getString(R.string.item_retry), ((Button) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void recordAsksForTheMicrophoneRecordsAndStopOpensEffectsWithTheTake() throws Exception {
        feedMicrophone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.record).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The first click only asks for the microphone. Robolectric reports the system permission
        // screen as a started activity with the request action.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // Robolectric shows no permission dialog, so the test grants the permission and delivers
        // the result itself. The main screen then starts the recorder.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceRecorderActivity.class.getName(), next.getComponent().getClassName());

        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, next).setup().get();
        // Real time must pass because the synthetic microphone paces its reads to the sample rate,
        // so audio piles up only while the thread sleeps.
        Thread.sleep(600);
        recorder.findViewById(R.id.recordStopButton).performClick();
        waitFor(recorder::isFinishing);

        Intent effects = shadowOf(app).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), effects.getComponent().getClassName());
        // The effects intent carries the recorded file's path in EXTRA_STREAM.
        File take = new File(effects.getStringExtra(Intent.EXTRA_STREAM));
        assertTrue(take.getName().endsWith(".wav"));
        // at least 0.3 s of 16-bit mono audio after the header
        assertTrue(take.length() > 44 + AppTestSupport.RATE * 2 * 3 / 10);
    }

    @Test
    public void backFromTheRecorderClosesItWithoutOpeningEffects() {
        feedMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();

        // Back alone must finish the recorder, and the null check below shows that no effects
        // screen was started.
        recorder.onBackPressed();
        waitFor(recorder::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recorderDestroyedWithoutBackOrStopFreesTheMicrophone() {
        feedMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<VoiceRecorderActivity> recorder = Robolectric.buildActivity(VoiceRecorderActivity.class).setup();
        // The private mixer is read by reflection so that its recording flag can be checked after
        // destroy.
        ZallatixMixer mixer = field(recorder.get(), "mixer");

        recorder.destroy();
        assertFalse(field(mixer, "recording"));
    }

    @Test
    public void backOnTheMainScreenAsksToExitAndOkOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();

        // The exit prompt is the latest dialog Robolectric has seen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // press clicks the positive button and idles the looper, so the dialog's handler runs
        // before the checks.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertTrue(main.isFinishing());
        // the store's address and action are hidden strings: only the package is known here
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
    }

    @Test
    public void feedbackMenuSendsAnEmailToSupportNamingTheAppAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        // onCreateOptionsMenu is called directly on a fake menu, so its items can be read and
        // clicked without an action bar.
        main.onCreateOptionsMenu(menu);
        assertEquals(main.getString(R.string.feedback), menu.getItem(0).getTitle().toString());

        ((RoboMenuItem) menu.getItem(0)).click();
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:support@app.example", email.getDataString());
        String subject = email.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject doubles as the assertion message, so a failure shows the actual text.
        assertTrue(subject, subject.startsWith(main.getString(R.string.app_name) + "1.3.0: ["));
    }
}
