/*
 * One test follows the picker's "open from files" path into OptionPickerActivity. It lays out
 * files and a folder with set modification times under the app's cache dir, then reads the
 * browser's FileListAdapter to check which entries show and in what order. It goes into the
 * folder, back up, and in again, then checks that the browser returns a file URI that the picker
 * turns into a path.
 */
package androidx.appsupport.mediapicker.activity;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.appsupport.mediapicker.PickerTestBase;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FileListAdapter;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OptionPickerActivityTest extends PickerTestBase {

    /** "Open from" files: folders and matching files newest first, into a folder and out, the chosen file back as a path. */
    @Test
    public void browsesFoldersAndReturnsTheChosenFile() throws Exception {
        grantStorage();
        // The cache dir is the root the browser lists here, so the test files go into it.
        final File root = app.getCacheDir();
        final File folder = new File(root, "Music");
        final File song = new File(folder, "song.mp3");
        folder.mkdirs();
        // notes.txt and .hidden.mp3 are expected to be hidden; b.MP3 shows that the extension
        // match ignores case.
        for (String name : new String[]{"a.mp3", "b.MP3", "notes.txt", ".hidden.mp3"}) {
            new File(root, name).createNewFile();
        }
        song.createNewFile();
        // Times 1000, 2000 and 3000 make the newest-first order Music, b.MP3, a.mp3.
        new File(root, "a.mp3").setLastModified(1000);
        new File(root, "b.MP3").setLastModified(2000);
        folder.setLastModified(3000);

        final MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, picker(3)).setup().get();
        picker.findViewById(R.id.mp_more_pick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mp_open_file).performClick();
        final OptionPickerActivity browser = this.<OptionPickerActivity>next(picker).get();
        final RecyclerView list = browser.findViewById(R.id.mp_recycler_listView);
        final FileListAdapter adapter = (FileListAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        // Keep only the test's own names, since the root can hold other entries.
        names.retainAll(Arrays.asList("Music", "a.mp3", "b.MP3", "notes.txt", ".hidden.mp3"));
        assertEquals(Arrays.asList("Music", "b.MP3", "a.mp3"), names);

        clickRow(list, positionOf(adapter, folder));
        // Inside the folder there are two rows: the "up" row and song.mp3.
        waitFor(() -> adapter.getItemCount() == 2 && adapter.getItem(1).equals(song));
        assertEquals(folder.getPath(), ((TextView) browser.findViewById(R.id.mp_title)).getText().toString());
        assertEquals(picker.getString(R.string.mp_text_folder_up), ((TextView) row(list, 0).findViewById(R.id.mp_title)).getText().toString());
        clickRow(list, 0); // up
        waitFor(() -> adapter.getItemCount() > 2);
        assertEquals(root.getPath(), ((TextView) browser.findViewById(R.id.mp_title)).getText().toString());
        clickRow(list, positionOf(adapter, folder));
        waitFor(() -> adapter.getItemCount() == 2);
        // Row 1 is the song, since row 0 is "up".
        clickRow(list, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(Uri.fromFile(song), shadowOf(browser).getResultIntent().getData());
        // The picker receives the browser's file URI and returns it as a path.
        returnResult(picker, browser);
        assertEquals(Collections.singletonList(song.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("output"));
    }

    /**
     * Finds a file's row by equals on File, or -1 when no row holds it.
     */
    private static int positionOf(FileListAdapter adapter, File file) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).equals(file)) {
                return i;
            }
        }
        return -1;
    }
}
