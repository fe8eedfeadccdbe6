/*
 * Lets the user browse storage folders and pick one image, video or audio file, chosen by the
 * MEDIA_TYPES extra. Browsing starts in the folder from StorageUtils.getNamedDir and treats that
 * folder's parent as the root. The current folder lives in static fields that a background loader
 * lists, sorts newest first and hands to the adapter. Tapping a folder, or the leading entry below
 * the root, changes the current folder and restarts the loader. Tapping a matching file returns
 * its Uri with RESULT_OK once the ad step reports it is finished. Back climbs one level at a time
 * and closes the screen at the root level.
 */
package androidx.appsupport.mediapicker.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.CleverAdActivity;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.appsupport.mediapicker.glide.MediaGlide;
import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.BaseRecyclerAdapter;
import unnamed.FileListAdapter;
import unnamed.MadAdLoader;
import unnamed.R;
import unnamed.StorageUtils;

public class OptionPickerActivity extends CleverAdActivity
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<File>>,
        BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Compared against the end of the lowercased file name, so each entry is lowercase and
     * includes its leading dot.
     */
    private static List<String> audioExtensions = Arrays.asList(".mp3", ".flac", ".aac", ".wav", ".m4a",
            ".ogg", ".oga", ".3gp", ".wma");
    private static List<String> videoExtensions = Arrays.asList(".mp4", ".flv", ".avi", ".wmv", ".mkv",
            ".mov", ".mpg", ".mpeg", ".ogv");
    private static List<String> imageExtensions = Arrays.asList(".jpeg", ".png", ".jpg");

    private TextView titleView;

    private FileListAdapter adapter;
    /**
     * Static so the static loader class can read them; onDestroy clears both.
     */
    private static String rootPath;
    private static File currentDir;

    private int mediaType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Bundle extras = null;
        Intent i = getIntent();
        if (i != null) {
            extras = i.getExtras();
        }

        mediaType = extras != null ? extras.getInt("MEDIA_TYPES", 0) : 0;
        // Only types 1 to 3 are accepted; anything else, including a missing extra, closes the
        // screen before the layout is set.
        if (mediaType <= 0 || mediaType > 3) {
            finish();
            return;
        }

        setContentView(R.layout.mp_activity_option_picker);

        titleView = findViewById(R.id.mp_title);
        findViewById(R.id.mp_back).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.mp_recycler_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        MediaRequestManager requestManager = MediaGlide.getRequestManager(getApplicationContext());

        MediaRequestOptions options;
        if (mediaType == 3) {
            options = new MediaRequestOptions().placeholder(R.drawable.mp_ic_music_note_black_24dp)
                    .error(R.drawable.mp_ic_music_note_black_24dp).fallback(R.drawable.mp_ic_music_note_black_24dp)
                    .centerCrop().skipMemoryCache(true).dontAnimate();
        } else if (mediaType == 2) {
            options = new MediaRequestOptions().placeholder(R.drawable.mp_ic_movie_black_24dp)
                    .error(R.drawable.mp_ic_movie_black_24dp).fallback(R.drawable.mp_ic_movie_black_24dp)
                    .centerCrop().skipMemoryCache(true).dontAnimate();
        } else {
            options = new MediaRequestOptions().placeholder(R.drawable.mp_ic_photo_size_select_actual_black_24dp)
                    .error(R.drawable.mp_ic_photo_size_select_actual_black_24dp)
                    .fallback(R.drawable.mp_ic_photo_size_select_actual_black_24dp)
                    .centerCrop().skipMemoryCache(true).dontAnimate();
        }

        // The overrides ask the activity on each call, so the adapter sees the current folder and
        // multi-select setting.
        adapter = new FileListAdapter(this, requestManager, options, mediaType) {
            @Override
            public boolean isRootFolder() {
                return OptionPickerActivity.this.isAtRootDir();
            }

            @Override
            public boolean isMultiSelect() {
                return OptionPickerActivity.this.isMultiSelectEnabled();
            }
        };
        adapter.setSelectable(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        currentDir = StorageUtils.getNamedDir(this, "");
        // The starting folder's parent is the root, so the starting folder and its siblings count
        // as root level.
        rootPath = currentDir.getParent();
        updateTitle();
        loadFiles();

        showAd((FrameAdLayout) findViewById(R.id.mp_ad_container));
    }

    protected void showAd(FrameAdLayout adContainer) {
        // A layout without the ad container shows no ad.
        if (adContainer == null) return;

        MadAdLoader.loadBanner(this, adContainer.getTemplateView(), true);
        loadAdView(adContainer.getMonetizeView());
    }

    @Override
    public void onBackPressed() {
        // At root level back behaves as usual and closes the screen; below it, back moves one
        // folder up and reloads.
        if (isAtRootDir()) {
            defaultBackPressed();
            return;
        }

        if (currentDir != null) {
            currentDir = currentDir.getParentFile();
            loadFiles();
        }
    }

    protected void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With the statics cleared, a loader that starts later delivers null, which onLoadFinished
        // ignores.
        rootPath = null;
        currentDir = null;

        LoaderManager.getInstance(this).destroyLoader(LOAD_FILES_ID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mp_back) {
            onBackPressed();
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onItemClick(View v, int position) {
        boolean shouldReload = false;
        File newFile = adapter.getItem(position);

        if (newFile != null) {
            // A file with a matching extension is returned at once; anything else is entered as a
            // folder.
            if (newFile.isFile() && MediaFileLoader.hasMediaExtension(newFile.getName(), mediaType)) {
                returnResult(newFile);
                return;
            } else {
                // the first entry of a sub folder leads one level up
                if (position == 0 && !isAtRootDir()) {
                    // Entry 0 is the current folder itself, placed there by
                    // MediaFileLoader.loadFiles, so its parent is one level up. Example: in /a/b/c
                    // the list starts with /a/b/c, and tapping it moves to /a/b.
                    currentDir = newFile.getParentFile();
                } else {
                    currentDir = newFile;
                }

                shouldReload = true;
            }
        }

        if (shouldReload) {
            loadFiles();
        }
    }

    /**
     * setResult and finish run inside the listener, so the picker stays open until showAdOrSkip
     * calls onAdFinished.
     */
    protected void returnResult(final File file) {
        showAdOrSkip(new AdShowListener() {
            @Override
            public void onAdFinished(AdNetwork adNetwork) {
                Intent dataIntent = new Intent();
                // The picked file travels as a file Uri in the intent's data.
                dataIntent.setData(Uri.fromFile(file));
                OptionPickerActivity.this.setResult(RESULT_OK, dataIntent);
                OptionPickerActivity.this.finish();
            }
        }, hasAdAt(100, 5));
    }

    private void updateTitle() {
        if (currentDir != null) {
            titleView.setText(currentDir.getPath());
        }
    }

    /**
     * True when currentDir is a direct child of rootPath. Example: with rootPath /s, currentDir
     * /s/m has parent /s and is at root level, while /s/m/x is not. Null fields or an empty parent
     * give false.
     */
    private boolean isAtRootDir() {
        if (currentDir == null || rootPath == null) {
            return false;
        }

        String curDirParent = currentDir.getParent();

        return !TextUtils.isEmpty(curDirParent)
                && curDirParent.equals(rootPath);
    }

    protected boolean isMultiSelectEnabled() {
        return false;
    }

    private static final int LOAD_FILES_ID = 32;

    private void loadFiles() {
        final LoaderManager manager = LoaderManager.getInstance(this);

        Loader loader = manager.getLoader(LOAD_FILES_ID);

        // The first load creates the loader. Later loads restart it so the changed folder is
        // listed anew and the earlier result is not delivered again.
        if (loader == null) {
            // initialize loader using id if not already initialized.
            manager.initLoader(LOAD_FILES_ID, null, this);
        } else {
            // restart the existing loader with the same id.
            manager.restartLoader(LOAD_FILES_ID, null, this);
        }
    }

    @Override
    public Loader<ArrayList<File>> onCreateLoader(int id, Bundle args) {
        return new MediaFileLoader(this.getApplicationContext(), mediaType);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<File>> loader, ArrayList<File> result) {
        // A null or empty result leaves the previous list and title on screen.
        int resultSize = result != null ? result.size() : 0;

        if (resultSize > 0 && adapter != null) {
            try {
                adapter.setReloading(true);
                adapter.setItems(result, true);
                updateTitle();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<File>> loader) {
    }

    /**
     * Lists the static currentDir, as it was when loading started, off the main thread, keeping
     * folders and files whose extension fits mediaType.
     */
    private static class MediaFileLoader extends AsyncTaskLoader<ArrayList<File>> {

        /**
         * Keyed by folder path; a cached non-empty listing is delivered without another background
         * pass.
         */
        private Map<String, ArrayList<File>> fileCache = new ConcurrentHashMap<>();
        private int mediaType;
        private File dir;
        private String root;

        MediaFileLoader(Context context, int mediaType) {
            super(context);
            this.mediaType = mediaType;
        }

        @Override
        public ArrayList<File> loadInBackground() {
            return loadFiles();
        }

        @Override
        protected void onStartLoading() {
            // With the statics cleared there is nothing to list, so null is delivered.
            if (currentDir == null || rootPath == null) {
                deliverResult(null);
                return;
            }

            // The folder is taken here, on the main thread, so a tap or onDestroy that changes the
            // static fields while the load runs does not reach it.
            dir = currentDir;
            root = rootPath;
            ArrayList<File> cachedFiles = fileCache.get(currentDir.getAbsolutePath());
            if (cachedFiles != null && !cachedFiles.isEmpty()) {
                deliverResult(cachedFiles);
                return;
            }

            // Runs loadInBackground off the main thread; its result arrives through
            // onLoadFinished.
            forceLoad();
        }

        public ArrayList<File> loadFiles() {
            ArrayList<File> result = listMediaFiles(dir);

            // newest first
            Collections.sort(result, new Comparator<File>() {
                @Override
                public int compare(File file0, File file1) {
                    // Compares file1 against file0 to sort in descending order. Example: file0
                    // changed at 200 and file1 at 100 compares 100 to 200, a negative value, so
                    // file0 comes first.
                    Long modified0 = file0.lastModified();
                    return Long.valueOf(file1.lastModified()).compareTo(modified0);
                }
            });

            // Below the root level the current folder comes first, as the entry leading one level up
            String parentPath = dir.getParent();
            // At root level the parent equals root and nothing is added, so entry 0 is a real item
            // there.
            if (!parentPath.equals(root)) {
                result.add(0, dir);
            }

            // Only non-empty listings are cached, so an empty folder at root level is read again
            // next time.
            if (!result.isEmpty()) {
                fileCache.put(dir.getPath(), result);
            }
            return result;
        }

        private ArrayList<File> listMediaFiles(File dir) {
            File[] mediaFiles = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Hidden entries are skipped. Folders are kept whatever their name so the user
                    // can browse into them.
                    if (file.isHidden()) {
                        return false;
                    }

                    if (file.isFile()) {
                        return hasMediaExtension(file.getName(), mediaType);
                    }

                    return file.isDirectory();
                }
            });

            // listFiles returns null when dir is not a readable folder; both that case and an
            // empty listing give an empty mutable list.
            if (mediaFiles == null || mediaFiles.length <= 0) {
                return new ArrayList<>();
            }

            // Copied into an ArrayList because the fixed-size Arrays.asList view cannot take the
            // add at index 0 in loadFiles.
            return new ArrayList<>(Arrays.<File>asList(mediaFiles));
        }

        private static boolean hasMediaExtension(String fileName, int mediaType) {
            if (fileName != null) {
                // Lowercased first, so Song.MP3 matches .mp3 for type 3; a null name or an unknown
                // type gives false.
                fileName = fileName.toLowerCase();

                List<String> possibleExt = null;
                switch (mediaType) {
                    case 1:
                        possibleExt = imageExtensions;
                        break;

                    case 2:
                        possibleExt = videoExtensions;
                        break;

                    case 3:
                        possibleExt = audioExtensions;
                        break;
                }

                if (possibleExt == null) return false;

                for (String ext : possibleExt) {
                    if (fileName.endsWith(ext)) {
                        return true;
                    }
                }
            }

            return false;
        }

    }

}
