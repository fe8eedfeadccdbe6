/*
 * Shared setup for the media picker tests. Before each test it resets the ad state and registers
 * MediaRows under MediaStore's authority, so MediaStore queries read only the rows a test has
 * added with addMedia; after each test Glide is torn down. The tall screen qualifier lets more
 * list rows be laid out at once. The helpers step activities along: next builds the activity one
 * screen started, returnResult passes a result back, and waitFor, row and clickRow drive the main
 * looper while loaders finish.
 */
package androidx.appsupport.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appsupport.internal.ads.app.LocalAdServer;
import androidx.appsupport.mediapicker.activity.MediaPickerActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the picker tests share: a MediaStore holding the rows a test adds (with their files), the
 * storage permissions, waiting for loaders, and taps on list rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public abstract class PickerTestBase {

    /** A 1x1 PNG. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mNQnPYZAAKGAauBfkapAAAAAElFTkSuQmCC");

    protected Application app;

    @Before
    public void setUpMediaStore() throws Exception {
        LocalAdServer.reset(); // no ad loaded by an earlier test stands between a pick and its result
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance, and tearing it down keeps one test's image loads
        // out of the next.
        Glide.tearDown();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Writes a file under the app's files folder and adds its MediaStore row; returns its path. */
    protected String addMedia(Uri table, String folder, String name, long dateAdded) throws IOException {
        // folder may hold several levels, such as Pictures/Trip, and mkdirs creates them all.
        final File file = new File(app.getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Real bytes give the file a non-zero length for the SIZE column.
            out.write(PNG);
        }
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        // Every row gets a 61-second duration, whatever the table, so video labels have something
        // to show.
        values.put(MediaStore.Video.Media.DURATION, 61000);
        // The insert goes through the resolver to MediaRows.insert, which assigns the row's id.
        app.getContentResolver().insert(table, values);
        return file.getPath();
    }

    /** Runs the main looper, while background loaders work, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and 20 ms of looper time; idleFor also moves the clock
        // so delayed posts run. Unlike LocalAdServer.idleUntil, it fails the test on time-out.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.call());
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null until the row is bound and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void clickRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        // Runs the work the click posted before the test looks at its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent from the queue, so each call sees the
        // next one.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        final Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the result that one activity set back to the activity that started it. */
    protected static void returnResult(Activity from, Activity to) {
        // The intent that started the result's activity identifies which request the result
        // answers.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent picker(int mediaType) {
        return new Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class).putExtra("MEDIA_TYPES", mediaType);
    }

    /** MediaStore's provider for the tests: the rows they insert, read back newest first. */
    public static class MediaRows extends ContentProvider {

        /**
         * Rows of every table in insertion order. A row's position plus one is its _ID, so ids run
         * across tables: an image and then a video get 1 and 2.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            final ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            row.put("volume_table", uri.getPathSegments().get(1));
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            final List<String> segments = uri.getPathSegments();
            final MatrixCursor cursor = new MatrixCursor(projection);
            final List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                // A Uri with an id has four segments, such as external/video/media/2, and then
                // only row 2 matches.
                if (row.getAsString("volume_table").equals(segments.get(1))
                        && (segments.size() < 4 || row.getAsString(MediaStore.MediaColumns._ID).equals(segments.get(3)))) {
                    found.add(row);
                }
            }
            // List.sort is stable, so rows with the same DATE_ADDED keep their insertion order.
            found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_ADDED),
                    a.getAsLong(MediaStore.MediaColumns.DATE_ADDED)));
            for (ContentValues row : found) {
                final Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns the row lacks come back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
