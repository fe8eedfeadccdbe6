/*
 * Tests the effects screen on a one-second WAV that is written to a temporary folder before each
 * test, with audio read permission granted. The take is opened through EXTRA_STREAM extras, or as
 * a view intent from another app. Rows of the preset list are found by adapter position and their
 * buttons clicked. Private player fields, read by reflection, show the applied effect values,
 * whether it plays, its position and its loaded source. Saving is checked through the MP3 left on
 * disk.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zallatix.mediaplayer.ZallatixPlayer;
import com.zallatix.mediaplayer.lame.AndroidLame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FloatPrefs;
import unnamed.StorageUtils;
import unnamed.VoicePresets;
import vn.elletor.audiorecord.voicechanger.AppTestSupport;
import vn.elletor.audiorecord.voicechanger.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.field;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.press;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.waitFor;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.writeWav;

/** The effects screen: preview, settings, save as MP3, and audio opened from another app. */
@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File wav;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // A one-second tone gives 44100 frames, the length the view-intent test expects in the
        // loaded source.
        wav = writeWav(folder.newFile("take.wav"), 1);
    }

    private EffectsActivity open(Intent intent) {
        return Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
    }

    private EffectsActivity openTake() {
        return open(new Intent(app, EffectsActivity.class)
                .putExtra(Intent.EXTRA_TEMPLATE, true).putExtra(Intent.EXTRA_STREAM, wav.getPath()));
    }

    private static Button button(EffectsActivity activity, int row, int buttonId) {
        RecyclerView list = activity.findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so any row
        // used must be on screen after setup.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(buttonId);
    }

    private static float[] effectsOf(EffectsActivity activity) {
        // Two reflective reads reach the effects array held by the activity's private player.
        return field(field(activity, "player"), "effects");
    }

    @Test
    public void presetPlaysWithItsValuesApplyPausesAndSeekMovesThePlayer() {
        EffectsActivity activity = openTake();
        ZallatixPlayer player = field(activity, "player");

        button(activity, 1, R.id.play_pause).performClick();
        // Play must load that row's preset values into the player, compared exactly with zero
        // tolerance.
        assertArrayEquals(VoicePresets.presetValues[1], effectsOf(activity), 0f);
        // The wait lets playback produce audio, so the apply step below acts on a player that is
        // running.
        waitFor(() -> player.getDataBuffers().length > 1);

        button(activity, 2, R.id.apply).performClick();
        assertFalse(field(player, "playing"));
        assertArrayEquals(VoicePresets.presetValues[2], effectsOf(activity), 0f);

        SeekBar position = activity.findViewById(R.id.position_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(position).getOnSeekBarChangeListener();
        position.setProgress(50);
        // setProgress reports the change as not from the user, so the test calls the listener
        // itself with fromUser true and then ends the touch.
        listener.onProgressChanged(position, 50, true);
        listener.onStopTrackingTouch(position);
        // Progress counts milliseconds, so 50 at 44100 Hz becomes 50 * 44100 / 1000 = 2205 frames.
        assertEquals(50 * AppTestSupport.RATE / 1000, ((AtomicInteger) field(player, "position")).get());
    }

    @Test
    public void settingsBarStoresItsValueUnderItsTagAndAppliesIt() {
        EffectsActivity activity = openTake();
        activity.findViewById(R.id.settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar pitch = dialog.findViewById(R.id.sbPitch);
        // With no saved preference, the pitch bar starts at 50.
        assertEquals(50, pitch.getProgress());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(pitch).getOnSeekBarChangeListener();
        pitch.setProgress(80);
        listener.onProgressChanged(pitch, 80, true);
        listener.onStopTrackingTouch(pitch);

        assertEquals("80", ((TextView) dialog.findViewById(R.id.valuePitch)).getText().toString());
        // The value is stored under the bar's tag, sbPitch, and also becomes effect value index 2.
        assertEquals(80f, FloatPrefs.getFloatPreference(app, "sbPitch", 0f), 0f);
        assertEquals(80f, effectsOf(activity)[2], 0f);
    }

    @Test
    public void saveWritesAnMp3InTheMp3FolderAndRemovesTheWav() throws Exception {
        EffectsActivity activity = openTake();
        button(activity, 1, R.id.save).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.output_filename);
        assertTrue(name.getText().toString().startsWith("Helium_"));
        // A name of spaces only must be refused with the invalid-name toast.
        name.setText("  ");
        press(nameDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.err_invalid_file_name), ShadowToast.getTextOfLatestToast());

        // A second save opens a fresh dialog for the valid name.
        button(activity, 1, R.id.save).performClick();
        nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.output_filename)).setText("My take");
        press(nameDialog, DialogInterface.BUTTON_POSITIVE);

        File dir = StorageUtils.getAppDir(app, "AudioVoiceChanger/MP3");
        File mp3 = new File(dir, "My take.mp3");
        // Saving finishes off the main thread, and the wait ends once the MP3 has data and the WAV
        // of the same name is gone.
        waitFor(() -> mp3.length() > 0 && !new File(dir, "My take.wav").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the MP3 decodes back to about the one second recorded
        int[] format = new int[1];
        int frames = AndroidLame.decode(mp3.getPath(), format)[0].length;
        // Decoded frames divided by the sample rate in format[0] give seconds, and a tolerance of
        // 0.1 accepts a little extra or missing audio.
        assertEquals(1.0, (double) frames / format[0], 0.1);
    }

    @Test
    public void viewIntentFromAnotherAppLoadsThatFileOnceStorageIsGranted() {
        // With storage denied, the screen must ask for permission before loading, so the player's
        // source stays null.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        EffectsActivity activity = open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(wav), "audio/*"));
        ZallatixPlayer player = field(activity, "player");
        assertNull(field(player, "source"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        short[][] source = field(player, "source");
        // The one-second take at 44100 Hz gives 44100 samples in the first row of the source.
        assertEquals(AppTestSupport.RATE, source[0].length);
    }
}
