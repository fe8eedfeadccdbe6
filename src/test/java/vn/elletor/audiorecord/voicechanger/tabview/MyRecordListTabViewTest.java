/*
 * Drives the record list on MainActivity under Robolectric against real files in the app's
 * AudioVoiceChanger/MP3 folder. setUp writes a WAV, an MP3 and a text file with staggered
 * modification times. showList starts the activity and waits until every adapter row is laid out,
 * and pick opens a row's menu and clicks an item by its label. Each test then checks one action
 * through what it leaves behind: started intents, toasts, dialogs, files on disk and row labels.
 */
package vn.elletor.audiorecord.voicechanger.tabview;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.internal.ads.app.LocalAdServer;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.FileSizeFormatter;
import unnamed.StorageUtils;
import vn.elletor.audiorecord.voicechanger.R;
import vn.elletor.audiorecord.voicechanger.activity.EffectsActivity;
import vn.elletor.audiorecord.voicechanger.activity.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.press;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.waitFor;
import static vn.elletor.audiorecord.voicechanger.AppTestSupport.writeWav;

/** The saved-records list on the main screen and each action of its record menu. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordListTabViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private File older;
    private File newer;
    private MainActivity main;
    private MyRecordListTabView tab;

    @Before
    public void setUp() throws Exception {
        LocalAdServer.reset(); // no ad loaded by an earlier test: every ad answers no fill
        dir = StorageUtils.getAppDirectory(app, "AudioVoiceChanger/MP3");
        // older comes from writeWav and newer is 300 zero bytes. Dating them 60 s and 30 s back
        // fixes their order, and notes.txt must stay out of the list, since the list tests count
        // two rows.
        older = writeWav(new File(dir, "older.wav"), 0.5);
        older.setLastModified(System.currentTimeMillis() - 60_000);
        newer = write(new File(dir, "newer.mp3"), 300);
        newer.setLastModified(System.currentTimeMillis() - 30_000);
        write(new File(dir, "notes.txt"), 10);
    }

    /**
     * Overwrites the file with length zero bytes and returns the same File, so a caller can assign
     * it in one step.
     */
    private static File write(File file, int length) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[length]);
        }
        return file;
    }

    /**
     * Sets main and tab as a side effect. The recycler view is awaited rather than looked up at
     * once, since the empty-folder test shows the tab can hold a Button in its place. The second
     * wait makes every adapter item have a child view, which nameAt and pick need.
     */
    private RecyclerView showList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = (MyRecordListTabView) ((ViewGroup) main.findViewById(R.id.record_list)).getChildAt(0);
        waitFor(() -> main.findViewById(R.id.my_recycler_view) != null);
        RecyclerView list = main.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Reads the label of a laid-out row; a row without a view holder makes this throw
     * NullPointerException.
     */
    private static String nameAt(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.label)).getText().toString();
    }

    /** Opens the record menu of a row and picks the item with that label. */
    private AlertDialog pick(RecyclerView list, int row, int label) {
        // The menu title must equal the row's name, which ties the menu to that row. Items are
        // matched by their text against the label resource; if none matches, nothing is clicked
        // and the menu itself is returned.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(nameAt(list, row), ((TextView) menu.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (menu.getListView().getItemAtPosition(i).equals(main.getString(label))) {
                menu.getListView().performItemClick(null, i, i);
            }
        }
        // Runs the click handler so that any dialog it opens is the latest one and is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Expects newest first by modification time: newer.mp3 (30 s ago) at row 0 and older.wav (60 s
     * ago) at row 1. newest.aac, written now, must reach row 0 after onRefresh; the count and the
     * layout are awaited separately.
     */
    @Test
    public void listShowsRecordsNewestFirstAndPullToRefreshAddsNewOnes() throws Exception {
        RecyclerView list = showList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer.mp3", nameAt(list, 0));
        assertEquals("older.wav", nameAt(list, 1));

        write(new File(dir, "newest.aac"), 100);
        tab.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("newest.aac", nameAt(list, 0));
    }

    @Test
    public void emptyFolderShowsARetryButtonThatLoadsAgain() throws Exception {
        // Every file, notes.txt included, is removed so the tab finds nothing and shows a Button.
        // Clicking it once first.mp3 exists must bring up the recycler view.
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = (MyRecordListTabView) ((ViewGroup) main.findViewById(R.id.record_list)).getChildAt(0);
        waitFor(() -> tab.getChildAt(0) instanceof Button);

        write(new File(dir, "first.mp3"), 100);
        tab.getChildAt(0).performClick();
        waitFor(() -> main.findViewById(R.id.my_recycler_view) != null);
    }

    @Test
    public void tapOpensTheRecordInEffects() {
        // Row 1 is older.wav, so the intent must carry its path and not the path of newer.mp3.
        RecyclerView list = showList();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Intent.EXTRA_TEMPLATE, false));
        assertEquals(older.getPath(), intent.getStringExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsTheFileThroughAChooser() {
        // Row 0 is newer.mp3, so the send intent inside the chooser must carry its file URI.
        pick(showList(), 0, R.string.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openWithViewsTheFileThroughAChooser() {
        pick(showList(), 0, R.string.open_with);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(newer), view.getData());
        assertEquals("audio/*", view.getType());
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesABlankName() {
        // A single space counts as blank: a toast appears and older.wav stays. The second try
        // expects the old extension to be appended, so "my voice" becomes "my voice.wav". The row
        // label updates later, hence the waitFor.
        RecyclerView list = showList();
        AlertDialog dialog = pick(list, 1, R.string.rename);
        ((EditText) dialog.findViewById(R.id.name)).setText(" ");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.name_empty_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(older.exists());

        dialog = pick(list, 1, R.string.rename);
        ((EditText) dialog.findViewById(R.id.name)).setText("my voice");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertTrue(new File(dir, "my voice.wav").exists());
        waitFor(() -> "my voice.wav".equals(nameAt(list, 1)));
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        RecyclerView list = showList();
        // Row 0 is newer.mp3. The adapter count must drop at once, while the row views catch up
        // only after layout.
        AlertDialog confirm = pick(list, 0, R.string.delete);
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("older.wav", nameAt(list, 0));
    }

    @Test
    public void detailsShowNamePathSizeDateAndDuration() {
        // 65000 must come back as 01:05, that is 65 s as minutes and seconds, in the last detail
        // row.
        ShadowMediaMetadataRetriever.addMetadata(older.getAbsolutePath(), 9, "65000");
        AlertDialog dialog = pick(showList(), 1, R.string.details);
        LinearLayout rows = dialog.findViewById(R.id.detail_item_layout);
        assertEquals(5, rows.getChildCount());
        assertEquals("older.wav", valueOf(rows, 0));
        assertEquals(older.getPath(), valueOf(rows, 1));
        // The size row holds the formatter's readable size followed by the byte count in brackets.
        assertEquals(FileSizeFormatter.formatFileSize(older.length()) + " ("
                + FileSizeFormatter.formatByteCount(older.length()) + ")", valueOf(rows, 2));
        // The date follows the default locale, so the expected text is built with the same pattern
        // instead of being fixed.
        assertEquals(new SimpleDateFormat("E, yyyy/MM/dd", Locale.getDefault()).format(new Date(older.lastModified())),
                valueOf(rows, 3));
        assertEquals("01:05", valueOf(rows, 4));
    }

    private static String valueOf(LinearLayout rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void convertTurnsAWavIntoAnMp3AndAnMp3OntoItselfReportsTheErrorAndKeepsItsBytes() throws IOException {
        // The convert dialog proposes the source name with an mp3 extension, so older.wav gives
        // older.mp3. After renaming to converted, the closing of the progress dialog marks the
        // end, and the output must be non-empty.
        RecyclerView list = showList();
        AlertDialog dialog = pick(list, 1, R.string.convert);
        assertEquals("older.mp3", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.name)).setText("converted");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        File mp3 = new File(dir, "converted.mp3");
        waitFor(() -> !progress.isShowing());
        assertTrue(mp3.length() > 0);

        // Row 0 is read after the conversion rather than assumed. Being an MP3, its proposed name
        // is its own, so converting it must fail with error_save_file and leave its bytes as they
        // were read before.
        File source = new File(dir, nameAt(list, 0));
        byte[] bytes = Files.readAllBytes(source.toPath());
        dialog = pick(list, 0, R.string.convert);
        assertEquals(source.getName(), ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog failing = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertEquals(main.getString(R.string.error_save_file), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes, Files.readAllBytes(source.toPath()));
    }
}
