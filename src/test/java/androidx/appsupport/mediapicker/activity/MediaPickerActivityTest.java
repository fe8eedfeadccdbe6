/*
 * These Robolectric tests run the media picker both from the demo activity's buttons and from
 * picker intents built directly. Each test seeds MediaStore rows with addMedia, waits for the
 * picker's adapter to fill, taps rows or buttons, and checks the "output" string list in the
 * result intent. Activities started along the way are built with next() and their results are
 * handed back with returnResult(), so the picker sees the same callback order it would on a
 * device. The last test runs without the storage grant and checks how the demo asks for
 * permission.
 */
package androidx.appsupport.mediapicker.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.mediapicker.PickerTestBase;
import androidx.appsupport.mediapicker.demo.ExampleActivity;
import androidx.appsupport.mediapicker.demo.MultiResultActivity;
import androidx.appsupport.mediapicker.demo.SingleResultActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaPickerActivityTest extends PickerTestBase {

    /** The demo's button 1 opens the image grid; a tap returns the image's path. */
    @Test
    public void imagePickReturnsTheTappedPath() throws Exception {
        // Grant storage first: without it the demo asks for permissions instead of opening the
        // picker, as the last test shows.
        grantStorage();
        // The last argument sets the order of the grid, newest first: this image gets 100 and the
        // next gets 200, so the one returned here comes last.
        final String older = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "old.png", 100);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "new.png", 200);
        final ExampleActivity demo = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        demo.findViewById(R.id.button1).performClick();
        // peek leaves the started intent queued, so next(demo) can still build the picker from it.
        assertEquals(1001, shadowOf(demo).peekNextStartedActivityForResult().requestCode);

        final MediaPickerActivity picker = this.<MediaPickerActivity>next(demo).get();
        final RecyclerView grid = picker.findViewById(R.id.mp_recycler_gridView);
        waitFor(() -> grid.getAdapter().getItemCount() == 3); // the camera tile, then newest first
        // Row 0 is the camera tile and row 1 is new.png, so row 2 is the older image.
        clickRow(grid, 2);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(older), shadowOf(picker).getResultIntent().getStringArrayListExtra("output"));
    }

    /** Button 2: one video goes to the single result screen, several to the multi one, which revises them. */
    @Test
    public void videoPicksGoToTheDemoResultScreens() throws Exception {
        grantStorage();
        final String older = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "a.mp4", 100);
        final String newer = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", 200);
        final ExampleActivity demo = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        demo.findViewById(R.id.button2).performClick();
        final MediaPickerActivity picker = this.<MediaPickerActivity>next(demo).get();
        final RecyclerView grid = picker.findViewById(R.id.mp_recycler_gridView);
        // No camera tile in video mode, so the two videos fill the grid.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("01:01", ((TextView) row(grid, 0).findViewById(R.id.mp_label)).getText().toString());

        // In single mode a tap opens the single result screen instead of finishing the picker; row
        // 0 is the newer video.
        clickRow(grid, 0);
        final SingleResultActivity single = this.<SingleResultActivity>next(picker).get();
        assertEquals(newer, ShadowLog.getLogsForTag("SingleResult@devuser").get(0).msg);

        picker.findViewById(R.id.mp_multi_check).performClick();
        clickRow(grid, 0);
        clickRow(grid, 1);
        picker.findViewById(R.id.mp_text_done).performClick();
        final MultiResultActivity multi = this.<MultiResultActivity>next(picker).get();
        assertEquals(Arrays.asList(newer, older), multi.getIntent().getStringArrayListExtra("output"));
        // The multi screen's button 1 changes the selection before handing it back.
        multi.findViewById(R.id.button1).performClick();
        returnResult(picker, multi);
        // The done label is rebuilt from the returned selection, here one item.
        assertEquals(picker.getString(R.string.mp_text_done, 1, 6), ((TextView) picker.findViewById(R.id.mp_text_done)).getText());
        // A revised selection keeps the picker open; only the cancel below ends it.
        assertFalse(picker.isFinishing());

        single.findViewById(R.id.button2).performClick(); // cancels the whole flow
        returnResult(picker, single);
        assertTrue(picker.isFinishing());
    }

    /** Button 3: audio in multi-select up to the max, a preview that plays, done hands the paths on. */
    @Test
    public void audioMultiSelectStopsAtTheMax() throws Exception {
        grantStorage();
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            paths.add(addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "t" + i + ".mp3", 100 - i));
        }
        final ExampleActivity demo = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        demo.findViewById(R.id.button3).performClick();
        final ActivityController<MediaPickerActivity> controller = next(demo);
        final MediaPickerActivity picker = controller.get();
        final RecyclerView list = picker.findViewById(R.id.mp_recycler_gridView);
        // Audio mode shows no camera tile, so the count equals the tracks.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // ShadowMediaPlayer prepares only sources that have registered info, so the first track
        // gets a 5000 ms duration here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths.get(0)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(list, 0).findViewById(R.id.mp_play).performClick();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.mp_play)).getText().equals(picker.getString(R.string.mp_button_pause)));
        // Pausing the activity must stop the preview, so the row's button returns to "play".
        controller.pause();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.mp_play)).getText().equals(picker.getString(R.string.mp_button_play)));
        // Resume so the following taps reach a running activity.
        controller.resume();

        // The eleventh tap is refused and shows the max toast, leaving ten selected.
        for (int i = 0; i < 11; i++) {
            clickRow(list, i);
        }
        assertEquals(picker.getString(R.string.mp_max_media_select, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(picker.getString(R.string.mp_text_done, 10, 10), ((TextView) picker.findViewById(R.id.mp_text_done)).getText());
        picker.findViewById(R.id.mp_text_done).performClick();
        // Unlike peek, this takes the queued intent off the list.
        final Intent result = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MultiResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(paths.subList(0, 10), result.getStringArrayListExtra("output"));
    }

    /** The folder list swaps the grid to the tapped folder. */
    @Test
    public void folderSwitchShowsThatFolder() throws Exception {
        grantStorage();
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.png", 100);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "b.png", 200);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.png", 300);
        final MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, picker(1)).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.mp_recycler_gridView);
        final RecyclerView folders = picker.findViewById(R.id.mp_recycler_listView);
        // Three images and no camera tile with this intent.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // The title view opens the folder list.
        picker.findViewById(R.id.mp_recently).performClick();
        assertEquals(3, folders.getAdapter().getItemCount()); // all, Pictures, DCIM
        // Row 2 is DCIM in the order given above, so only its two images should remain.
        clickRow(folders, 2);

        assertEquals(View.GONE, folders.getVisibility());
        assertEquals("DCIM", ((TextView) picker.findViewById(R.id.mp_recently)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The camera tile captures into the provider's file and returns its path. */
    @Test
    public void cameraTileReturnsTheCapturedPhoto() throws Exception {
        grantStorage();
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.png", 100);
        // The camera tile needs both the feature and an activity that resolves
        // ACTION_IMAGE_CAPTURE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        final ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // SHOW_CAMERA adds the tile and MAX_COUNT 1 makes a capture finish the picker at once.
        final MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                picker(1).putExtra("SHOW_CAMERA", true).putExtra("MAX_COUNT", 1)).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.mp_recycler_gridView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Row 0 is the camera tile.
        clickRow(grid, 0);

        final ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1005, capture.requestCode);
        final Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The picker expects the capture at filesDir/temp under the URI's last segment, so real
        // PNG bytes are written there before the result comes back.
        final File photo = new File(app.getFilesDir(), "temp/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // Deliver the capture result as the camera app would.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(Collections.singletonList(photo.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("output"));
    }

    /** "Open from" storage: the ACTION_PICK result is resolved to its file path. */
    @Test
    public void openFromStorageResolvesThePickedUri() throws Exception {
        grantStorage();
        final String path = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.png", 100);
        final MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, picker(1)).setup().get();
        // This button opens the "open from" dialog.
        picker.findViewById(R.id.mp_more_pick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mp_open_storage).performClick();

        final ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // ID 1 is the single row seeded above, which the picker maps back to its file path.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));

        assertEquals(Collections.singletonList(path), shadowOf(picker).getResultIntent().getStringArrayListExtra("output"));
    }

    /** Without the permissions the demo asks once; after that refusal it shows the settings dialog. */
    @Test
    public void deniedPermissionsLeadToTheSettingsDialog() throws Exception {
        // No grantStorage here, so the demo must ask.
        final ExampleActivity demo = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        demo.findViewById(R.id.button1).performClick();
        // The first click asks through the permission request with code 9009 and shows no dialog.
        assertEquals(9009, shadowOf(demo).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());
        // Clear the queue so the check after the second click sees only what that click started.
        shadowOf(demo).clearNextStartedActivities();

        demo.findViewById(R.id.button1).performClick();
        // Run posted work so the dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(demo).getNextStartedActivity()); // not asked again
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens this app's details screen in Settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(demo).getNextStartedActivity().getAction());
    }
}
