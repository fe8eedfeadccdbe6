/*
 * Loads one media table through a CursorLoader started by the given LoaderManager and turns the
 * cursor into folders. load stores the listener and then calls initLoader. The query is sorted by
 * DATE_ADDED descending. onLoadFinished puts each row into the first "recently" folder and into
 * the folder of its parent directory, then hands the list to the listener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads one kind of media from MediaStore, newest first, and hands it on the main thread as
 * folders by bucket (the file's folder), the first folder holding all media.
 */
public abstract class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Context context;
    private final LoaderManager loaderManager;
    private final Uri contentUri;
    private final String durationColumn;
    private OnFoldersLoadedListener listener;

    protected MediaLoader(Context context, LoaderManager loaderManager, Uri contentUri, String durationColumn) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.contentUri = contentUri;
        this.durationColumn = durationColumn;
    }

    public void load(int id, Bundle args, OnFoldersLoadedListener listener) {
        this.listener = listener;
        // The listener is set before initLoader, because an existing loader with this id may
        // deliver its cursor straight away.
        loaderManager.initLoader(id, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Column order matters, because onLoadFinished reads by index: 0 id, 1 path, 2 size, 3
        // duration.
        final String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, durationColumn};
        // When durationColumn is null, copying the first 3 entries drops the null column from the
        // query.
        return new CursorLoader(context, contentUri,
                durationColumn != null ? projection : Arrays.copyOf(projection, 3), null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final ArrayList<MediaFolder> folders = new ArrayList<>();
        final MediaFolder all = new MediaFolder(context.getString(R.string.mp_folder_recently));
        final Map<String, MediaFolder> buckets = new HashMap<>();
        folders.add(all);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String path = cursor.getString(1);
                // Rows without a path are skipped and join no folder.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                final File bucketDir = new File(path).getParentFile();
                // Folders are keyed by the full parent path, so same-named directories in
                // different places stay apart, while each is titled only by its last segment.
                MediaFolder folder = buckets.get(bucketDir.getPath());
                if (folder == null) {
                    folder = new MediaFolder(bucketDir.getName());
                    buckets.put(bucketDir.getPath(), folder);
                    // Folders are appended in first-seen order, which under the newest-first sort
                    // puts the folder holding the newest item right after the all-media folder.
                    folders.add(folder);
                }
                final MediaItem item = new MediaItem(cursor.getLong(0), path,
                        durationColumn != null ? cursor.getLong(3) : 0, cursor.getLong(2));
                all.getMedias().add(item);
                folder.getMedias().add(item);
            } while (cursor.moveToNext());
        }

        if (listener != null) {
            listener.onLoaded(folders);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
