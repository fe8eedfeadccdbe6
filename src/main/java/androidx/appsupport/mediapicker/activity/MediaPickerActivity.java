/*
 * Lets the user pick photos, videos or audio from on-device folders, either one item or several up
 * to a limit, and also take a new photo or open an outside picker. onCreate reads the launch
 * extras, builds the loader and the adapters for the media type, then fills the grid from the
 * first folder once folders load. Taps on the grid, the folder list or the toolbar move the screen
 * between single-select and multi-select mode or start a camera or picker request, and each reply
 * comes back through onActivityResult. Every way of finishing goes through showAdOrSkip and then
 * finishWithResults, which forwards the paths to a configured screen or returns them as this
 * activity's result.
 */
package androidx.appsupport.mediapicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.WeakAlertDialog;
import androidx.appsupport.internal.ads.app.CleverAdActivity;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.appsupport.mediapicker.glide.MediaGlide;
import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityStateChecker;
import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.AudioLoader;
import unnamed.AudioMediaAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.CameraItem;
import unnamed.FolderAdapter;
import unnamed.GridSpanCalculator;
import unnamed.MadAdLoader;
import unnamed.MediaAdapter;
import unnamed.MediaFolder;
import unnamed.MediaItem;
import unnamed.MediaLoader;
import unnamed.OnFoldersLoadedListener;
import unnamed.PhotoLoader;
import unnamed.PhotoMediaAdapter;
import unnamed.R;
import unnamed.ToastUtils;
import unnamed.UriPathResolver;
import unnamed.VideoLoader;
import unnamed.VideoMediaAdapter;

/**
 * One OnItemClickListener serves both the media grid and the folder list, and onItemClick uses the
 * folder list's visibility to tell which of them was tapped.
 */
public class MediaPickerActivity extends CleverAdActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Only values 1 to 3 are accepted. 2 means video, 3 means audio and 1 means photo, and any
     * other value makes onCreate finish at once.
     */
    private int mediaType;
    private int columnCount = 0;
    /**
     * Picks below this limit are enforced by mediaAdapter. A value of 1 or less hides the
     * multi-select button, so only single picks are possible.
     */
    private int maxCount = 15;
    /**
     * Index of the folder shown in the grid. It starts at 0, which matches the first folder that
     * the initial load displays.
     */
    private int currentFolder;
    /**
     * View id of the source chosen in the option dialog. It is kept only when "skip" was checked;
     * otherwise it is reset to 0 so the dialog appears again next time.
     */
    private int pickOption;
    /**
     * Sent with every result as "clear_cache". It becomes true when the user confirms clearing the
     * selection and false when a 1006 reply restores a selection.
     */
    private boolean clearCache;
    /**
     * When true, a CameraItem sits at position 0 of the grid, so real media start at position 1.
     */
    private boolean showCamera;
    /**
     * When true, the picker starts in multi-select mode, and leaving that mode finishes the
     * activity instead of returning to single-select.
     */
    private boolean showMultiSelected;
    private boolean finishAfter;

    /**
     * Set by captureImage before the camera starts, and read when request 1005 returns to find the
     * captured photo.
     */
    private File cameraFile;

    private View closeView;
    private View moreView;
    private View exitView;
    private View multiCheckView;

    /**
     * Target screens from the extras: singleResultClass gets single picks, multiResultClass gets
     * several, and optionPickerClass replaces OptionPickerActivity for the "open file" source.
     */
    private Class<?> singleResultClass;
    private Class<?> multiResultClass;
    private Class<?> optionPickerClass;

    private TextView recentlyText;
    private TextView doneText;

    private RecyclerView folderListView;
    private RecyclerView mediaGridView;

    private MediaAdapter mediaAdapter;
    private FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;

        // With no extras, mediaType stays 0 and the activity finishes, so later code in the
        // accepted branch can use extras without a null check.
        mediaType = extras != null ? extras.getInt("MEDIA_TYPES", 0) : 0;

        if (mediaType > 0 && mediaType <= 3) {

            setContentView(R.layout.mp_activity_media_picker);

            recentlyText = findViewById(R.id.mp_recently);

            multiCheckView = findViewById(R.id.mp_multi_check);

            moreView = findViewById(R.id.mp_more_pick);

            exitView = findViewById(R.id.mp_exit);

            closeView = findViewById(R.id.mp_close);

            doneText = findViewById(R.id.mp_text_done);


            exitView.setOnClickListener(this);
            moreView.setOnClickListener(this);
            multiCheckView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            doneText.setOnClickListener(this);
            recentlyText.setOnClickListener(this);

            folderListView = findViewById(R.id.mp_recycler_listView);

            mediaGridView = findViewById(R.id.mp_recycler_gridView);
            // The span count from gridSpan is only a default, and a COLUMN_COUNT extra replaces it
            // when given.
            columnCount = gridSpan.getSpanCount(this);
            columnCount = extras.getInt("COLUMN_COUNT", columnCount);

            maxCount = extras.getInt("MAX_COUNT", maxCount);
            showCamera = extras.getBoolean("SHOW_CAMERA");
            showMultiSelected = extras.getBoolean("SHOW_MULTI_SELECTED");
            finishAfter = extras.getBoolean("FINISH_ACTIVITY");

            singleResultClass = (Class<?>) extras.getSerializable("CLASS_NAME_1");
            multiResultClass = (Class<?>) extras.getSerializable("CLASS_NAME_2");
            optionPickerClass = (Class<?>) extras.getSerializable("CLASS_NAME_3");
            // Paths that were selected before, handed to the adapter so they show as already
            // checked.
            final ArrayList<String> selected = extras.getStringArrayList("SELECTED_ITEMS");

            final MediaRequestManager requestManager = MediaGlide.getRequestManager(getApplicationContext());
            final MediaLoader loader;

            // The media type decides the loader, the adapter class and the placeholder art, and
            // all three branches share one FolderAdapter type linked to the media adapter.
            if (mediaType == 2) {

                final MediaRequestOptions options = new MediaRequestOptions()
                        .placeholder(R.drawable.mp_ic_placeholder_movie)
                        .error(R.drawable.mp_ic_placeholder_movie)
                        .centerCrop()
                        .dontAnimate();

                loader = new VideoLoader(this, LoaderManager.getInstance(this));

                mediaGridView.setLayoutManager(new GridLayoutManager(this, columnCount));
                mediaAdapter = new VideoMediaAdapter(this, requestManager, options);
                folderAdapter = new FolderAdapter(this, requestManager, options, mediaAdapter);

            } else if (mediaType == 3) {

                final MediaRequestOptions options = new MediaRequestOptions()
                        .placeholder(R.drawable.mp_ic_placeholder_music)
                        .error(R.drawable.mp_ic_placeholder_music)
                        .centerCrop()
                        .dontAnimate();

                loader = new AudioLoader(this, LoaderManager.getInstance(this));

                // Audio is shown as a one-column list, which is why onConfigurationChanged skips
                // span updates for type 3.
                mediaGridView.setLayoutManager(new LinearLayoutManager(this));
                mediaAdapter = new AudioMediaAdapter(this, requestManager, options);
                folderAdapter = new FolderAdapter(this, requestManager, options, mediaAdapter);
            } else {

                final MediaRequestOptions options = new MediaRequestOptions()
                        .placeholder(R.drawable.mp_ic_placeholder_photo)
                        .error(R.drawable.mp_ic_placeholder_photo)
                        .centerCrop()
                        .dontAnimate();

                loader = new PhotoLoader(this, LoaderManager.getInstance(this));

                mediaGridView.setLayoutManager(new GridLayoutManager(this, columnCount));
                mediaAdapter = new PhotoMediaAdapter(this, requestManager, options);
                folderAdapter = new FolderAdapter(this, requestManager, options, mediaAdapter);
            }

            mediaAdapter.setCheckable(true);
            mediaAdapter.setMaxCount(maxCount);
            mediaAdapter.setSelectedPaths(selected);
            mediaAdapter.setOnItemClickListener(this);

            mediaGridView.setHasFixedSize(true);
            mediaGridView.setAdapter(mediaAdapter);

            // Hides the multi-select button when at most one item can be picked, so the
            // multi-select toolbar can't be reached.
            multiCheckView.setVisibility(maxCount <= 1 ? View.GONE : View.VISIBLE);

            folderListView.setLayoutManager(new LinearLayoutManager(this));
            folderListView.setHasFixedSize(true);
            folderListView.setAdapter(folderAdapter);

            folderAdapter.setOnItemClickListener(this);

            // Folders load asynchronously, and the listener may run again later. The getCount() ==
            // 0 guard below stops later loads from replacing what the user is browsing.
            loader.load(16, null, new OnFoldersLoadedListener() {
                @Override
                public void onLoaded(ArrayList<MediaFolder> folders) {

                    // Only fill the lists on the first load; the first folder is shown initially
                    if (folderAdapter.getCount() == 0 && folders != null && folders.size() > 0) {

                        folderAdapter.setFolders(folders);

                        folderAdapter.refresh();

                        // Folder 0 is shown first, which matches the starting value of
                        // currentFolder. A folder with no media leaves the grid empty.
                        MediaFolder selectedFolder = folders.get(0);

                        if (selectedFolder != null) {

                            ArrayList<MediaItem> medias = selectedFolder.getMedias();

                            if (medias != null && medias.size() > 0) {

                                mediaAdapter.clear();
                                // The camera tile goes at position 0, ahead of the media, and the
                                // 1005 handler depends on that layout.
                                if (showCamera) {
                                    mediaAdapter.addItem(new CameraItem());
                                }
                                mediaAdapter.addItems(medias);
                                mediaAdapter.refresh();
                            }
                        }
                    }
                }
            });

            // Shows the counter at once, counting any preselected paths against maxCount.
            updateDoneText();

            if (showMultiSelected) {
                // Simulates a tap on the multi-select button, which switches the toolbar and the
                // adapter into multi-select mode.
                onClick(multiCheckView);
            }

            loadAd(findViewById(R.id.mp_ad_container));

        } else {
            // An unsupported or missing media type closes the picker before any layout is set.
            finish();
        }
    }

    /**
     * A null container, such as in a layout without it, skips ad loading.
     */
    protected void loadAd(FrameAdLayout adLayout) {
        if (adLayout != null) {
            MadAdLoader.loadBanner(this, adLayout.getTemplateView(), true);
            loadAdView(adLayout.getMonetizeView());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Audio uses a linear list, so only grid layouts get a new span count for the new
        // configuration, unless the caller gave COLUMN_COUNT.
        if (mediaGridView != null && mediaType != 3 && !getIntent().hasExtra("COLUMN_COUNT")) {
            final RecyclerView.LayoutManager layoutManager = mediaGridView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // The span count is worked out again for the new configuration, because with
                // configChanges handling the activity is not recreated.
                columnCount = gridSpan.getSpanCountFor(this, newConfig);
                ((GridLayoutManager) layoutManager).setSpanCount(columnCount);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaAdapter != null) {
            // Lets the adapter stop its work when the activity is hidden; release in onDestroy
            // does the final cleanup.
            mediaAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaAdapter != null) {
            mediaAdapter.release();
        }
    }

    /**
     * Back first closes the folder list. In multi-select mode it next asks before dropping a
     * selection, and it leaves multi-select mode only when that mode was not forced by
     * showMultiSelected. Otherwise it does the normal back action. Any exception also falls
     * through to the normal back action, so the user can always leave.
     */
    @Override
    public void onBackPressed() {
        try {
            if (folderListView.getVisibility() == View.VISIBLE) {
                folderListView.setVisibility(View.GONE);
            } else if (mediaAdapter.isMultiSelect()) {
                if (mediaAdapter.getSelectedCount() > 0) {
                    confirmUncheck();
                } else if (!showMultiSelected) {
                    exitMultiSelect();
                } else {
                    callSuperBackPressed();
                }
            } else {
                callSuperBackPressed();
            }
        } catch (Throwable ignored) {
            callSuperBackPressed();
        }
    }

    /**
     * Wraps super.onBackPressed so the paths above and the catch block can reach the default
     * behavior directly.
     */
    protected void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled, so a cancelled camera or picker leaves the screen as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    if (cameraFile != null && cameraFile.exists()) {
                        // In multi-select mode, the new photo is checked and inserted at position
                        // 1, just after the camera tile. This is always present here because
                        // request 1005 can only start from that tile. The photo is also added to
                        // the front of the current folder so the folder list shows it.
                        if (mediaAdapter.isMultiSelect()) {

                            mediaAdapter.addSelectedPath(cameraFile.getPath());

                            mediaAdapter.insertItem(1, new MediaItem(
                                    cameraFile.hashCode(),
                                    cameraFile.getPath(),
                                    0,
                                    cameraFile.length()
                            ), true);

                            updateDoneText();

                            final MediaFolder selectedFolder = folderAdapter.getSelectedFolder();
                            if (selectedFolder != null) {
                                selectedFolder.addMedia(0,
                                        cameraFile.hashCode(),
                                        cameraFile.getPath(),
                                        0L,
                                        cameraFile.length());

                                folderAdapter.refreshItem(folderAdapter.getSelectedPosition());
                            }
                        } else {
                            // In single-select mode, the captured photo is the final pick.
                            finishWithPath(cameraFile.getPath());
                        }
                    }
                    break;
                // Requests 1001 to 1004 come from the outside pickers. The returned Uri is turned
                // into a file path, and a null or empty path is ignored by finishWithPath.
                case 1001:
                case 1003:
                case 1002:
                case 1004:
                    if (data != null) {
                        final String targetPath = UriPathResolver.getPath(this, data.getData());
                        finishWithPath(targetPath);
                    }
                    break;
                // The target screen sent back a revised list of paths. It replaces the current
                // selection, and clearCache is reset because the selection is now deliberate.
                case 1006:
                    if (data != null) {
                        final ArrayList<String> results = data.getStringArrayListExtra("output");
                        if (results != null) {
                            clearCache = false;
                            mediaAdapter.clearSelection();
                            mediaAdapter.setSelectedPaths(results);
                            mediaAdapter.refresh();
                            updateDoneText();
                        }
                    }
                    break;
            }
        } else if (resultCode == 2) {
            MediaPicker.cancel(this);
        }
    }


    /**
     * Asked for together before the camera opens, as request 1007. Field initializers run at
     * construction, so this array is ready before any click.
     */
    private final String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Ignores replies that arrive while finishing, and replies to any request code other than
        // the camera one.
        if (!ActivityStateChecker.isFinishingOrDestroyed(this)
                && requestCode == 1007) {
            if (PermissionHelper.checkRequestResult(this, permissions, grantResults)) {
                captureImage();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
            // The folder adapter already tracks the selection. The grid is rebuilt only when that
            // selection differs from currentFolder, so tapping the folder already shown just hides
            // the list.
            final int selected = folderAdapter.getSelectedPosition();
            if (currentFolder != selected) {
                currentFolder = selected;
                final MediaFolder model = folderAdapter.getItem(pos);
                if (model != null) {
                    final ArrayList<MediaItem> medias = model.getMedias();
                    if (medias != null && medias.size() > 0) {
                        // The header button takes the folder's name. A folder with no media
                        // changes neither the header nor the grid, but currentFolder still moves.
                        recentlyText.setText(model.getName());
                        mediaAdapter.clear();
                        if (showCamera) {
                            mediaAdapter.addItem(new CameraItem());
                        }
                        mediaAdapter.addItems(medias);
                        mediaAdapter.refresh();
                    }
                }
            }
        } else if (mediaAdapter.isMaxSelected()) {
            ToastUtils.showToastText(this, getString(R.string.mp_max_media_select, mediaAdapter.getMaxCount()));
        } else {
            // The tap goes to the camera tile, to the counter in multi-select mode, or straight to
            // a single pick.
            final MediaItem sel = mediaAdapter.getItem(pos);
            if (sel instanceof CameraItem) {
                openCamera();
            } else if (mediaAdapter.isMultiSelect()) {
                updateDoneText();
            } else if (sel != null){
                finishWithPath(sel.getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.mp_recently) {
            // The header toggles the folder list over the grid. While the list is visible, taps go
            // to folder switching and back presses close the list.
            folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.mp_exit) {
            onBackPressed();
        } else if (id == R.id.mp_close) {
            // Same order as the back press in multi-select mode, except that with
            // showMultiSelected the activity finishes directly instead of running the default back
            // action.
            if (mediaAdapter.getSelectedCount() > 0) {
                confirmUncheck();
            } else if (!showMultiSelected) {
                exitMultiSelect();
            } else {
                finish();
            }
        } else if (id == R.id.mp_multi_check) {
            // Switches the toolbar to multi-select mode: the done counter and the close button
            // replace the source and exit buttons.
            doneText.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            multiCheckView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            exitView.setVisibility(View.GONE);
            mediaAdapter.setMultiSelect(true);
        } else if (id == R.id.mp_more_pick) {
            // A source remembered with "skip" opens straight away; otherwise the dialog asks each
            // time.
            if (pickOption == R.id.mp_open_file || pickOption == R.id.mp_open_storage) {
                openMediaSource();
            } else {
                showOptionDialog();
            }
        } else if (id == R.id.mp_text_done) {
            // The list is captured before the ad, and results are delivered only from onAdFinished.
            // A single selected path counts as a single pick and goes to the CLASS_NAME_1 screen.
            final ArrayList<String> selected = mediaAdapter.getSelectedPaths();

            showAdOrSkip(new AdShowListener() {
                @Override
                public void onAdFinished(AdNetwork adNetwork) {
                    finishWithResults(selected, selected.size() == 1);
                }
            }, hasAdAt(100, 5));
        }
    }

    /**
     * Wraps one path as a single pick. Null or empty paths, such as an unresolved picker Uri, do
     * nothing.
     */
    private void finishWithPath(final String targetPath) {
        if (!TextUtils.isEmpty(targetPath)) {
            final ArrayList<String> path = new ArrayList<>();
            path.add(targetPath);

            showAdOrSkip(new AdShowListener() {
                @Override
                public void onAdFinished(AdNetwork adNetwork) {
                    finishWithResults(path, true);
                }
            }, hasAdAt(100, 5));
        }
    }

    /**
     * An empty or null list does nothing, so the picker stays open. A single pick forwards to
     * singleResultClass and several to multiResultClass. The chosen screen receives the paths under
     * "output" and can send a revised list back with request code 1006. With no target class, the
     * paths become this activity's result.
     */
    protected void finishWithResults(ArrayList<String> paths, boolean single) {

        if (paths != null && !paths.isEmpty()) {

            final Intent intent = new Intent();
            intent.putStringArrayListExtra("output", paths);
            // Tells the receiving screen whether the user cleared the selection during this
            // session.
            intent.putExtra("clear_cache", clearCache);

            boolean navigatedNext = false;

            if (single) {
                if (singleResultClass != null) {
                    intent.setClass(this, singleResultClass);
                    navigatedNext = true;
                }
            } else if (multiResultClass != null) {
                intent.setClass(this, multiResultClass);
                navigatedNext = true;
            }

            if (navigatedNext) {
                // Request 1006 lets the target screen send back a revised list. When finishAfter
                // is set, the picker closes right away and so never receives that reply.
                startActivityForResult(intent, 1006);
                if (finishAfter) {
                    finish();
                }
            } else {
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void openMediaSource() {
        if (pickOption == R.id.mp_open_file) {
            // "Open file" starts the configured option picker, or OptionPickerActivity by default,
            // and passes on the media type. Its reply arrives as request 1004.
            final Intent intent = new Intent(this, optionPickerClass == null ? OptionPickerActivity.class : optionPickerClass);
            intent.putExtra("MEDIA_TYPES", mediaType);
            startActivityForResult(intent, 1004);
        } else if (pickOption == R.id.mp_open_storage) {
            if (mediaType == 2) {
                startPick("video/*", 1002);
            } else if (mediaType == 3) {
                // Audio picks from the MediaStore audio collection Uri; video and images ask for a
                // MIME type. All of them come back as a Uri handled by case 1001 to 1004.
                startPickIntent(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*", 1003);
            } else {
                startPick("image/*", 1001);
            }
        }
    }

    private void showOptionDialog() {

        final View content = getLayoutInflater().inflate(R.layout.mp_dialog_layout_option_picker, null, false);
        final View openFileView = content.findViewById(R.id.mp_open_file);
        final View openStorageView = content.findViewById(R.id.mp_open_storage);
        final CheckedTextView skipCheckBox = content.findViewById(R.id.mp_skip);
        // The skip box starts unchecked each time, so a source is remembered only when it is
        // checked for this very choice.
        skipCheckBox.setChecked(false);
        skipCheckBox.setVisibility(View.VISIBLE);

        final WeakAlertDialog dialog = new WeakAlertDialog.Builder(this)
                .setTitle(R.string.mp_text_open_from)
                .setView(content)
                .create();

        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View btn) {
                try {
                    // The tapped view's id is stored first, because openMediaSource reads
                    // pickOption to choose the source.
                    pickOption = btn.getId();

                    // Tapping "skip" only toggles the box and leaves the dialog open. pickOption
                    // then holds the skip id, which matches no source, so the next tap on the
                    // source button still opens this dialog.
                    if (pickOption == R.id.mp_skip) {
                        skipCheckBox.setChecked(!skipCheckBox.isChecked());
                    } else {
                        openMediaSource();

                        // Keep the chosen source for next time only when "skip" is checked
                        pickOption = skipCheckBox.isChecked() ? pickOption : 0;

                        WeakAlertDialog.dismiss(dialog);
                    }
                } catch (Throwable ignored) {
                }
            }
        };

        openFileView.setOnClickListener(listener);
        openStorageView.setOnClickListener(listener);
        skipCheckBox.setOnClickListener(listener);

        dialog.show();
    }

    private void confirmUncheck() {
        new WeakAlertDialog.Builder(this)
                .setTitle(R.string.mp_title_uncheck)
                .setMessage(R.string.mp_message_uncheck)
                .setNegativeButton(R.string.mp_button_cancel, null)
                .setPositiveButton(R.string.mp_button_uncheck, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing the selection is reported to the next screen as clear_cache =
                        // true.
                        clearCache = true;

                        // When multi-select was not forced, clearing also leaves that mode.
                        // Otherwise the selection is emptied and the screen stays in multi-select
                        // mode.
                        if (!showMultiSelected) {
                            exitMultiSelect();
                        } else {
                            mediaAdapter.clearSelection();
                            mediaAdapter.setMultiSelect(true);
                            updateDoneText();
                        }
                    }
                }).show();
    }

    private void exitMultiSelect() {
        moreView.setVisibility(View.VISIBLE);
        exitView.setVisibility(View.VISIBLE);
        multiCheckView.setVisibility(View.VISIBLE);
        // The close button becomes INVISIBLE, so it keeps its space in the toolbar, while the done
        // counter is removed with GONE.
        closeView.setVisibility(View.INVISIBLE);
        doneText.setVisibility(View.GONE);
        // The selection is cleared before leaving multi-select mode, so single-select mode never
        // carries checked items.
        mediaAdapter.clearSelection();
        mediaAdapter.setMultiSelect(false);
        updateDoneText();
    }

    private void updateDoneText() {
        // Reads the count and the limit from the adapter, which is the one source of truth for the
        // selection.
        updateDoneCount(mediaAdapter.getSelectedCount(), mediaAdapter.getMaxCount());
    }

    private void updateDoneCount(int count, int maxCount) {
        try {
            // The string takes two arguments, the selected count and the limit; for example, 3 of
            // 15 gives the counter for three picks.
            doneText.setText(getString(R.string.mp_text_done, count, maxCount));
        } catch (Throwable ignored) {
        }
    }

    private void startPick(String dataType, int requestCode) {
        startPickIntent(null, dataType, requestCode);
    }

    /**
     * With a content Uri, the intent targets that collection; without one, the intent relies on
     * the MIME type alone.
     */
    private void startPickIntent(Uri contentUri, String dataType, int requestCode) {
        Intent intent;

        if (contentUri != null) {
            intent = new Intent(Intent.ACTION_PICK, contentUri);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType(dataType);
        }

        try {
            startActivityForResult(intent, requestCode);
        } catch (Throwable e1) {
            // Fall back to a generic content chooser when no picker is available
            try {
                // If no app handles ACTION_PICK, the generic ACTION_GET_CONTENT chooser is tried
                // with the same type and request code. If both fail, nothing happens.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(dataType);
                startActivityForResult(intent, requestCode);
            } catch (Throwable ignored) {}
        }
    }

    private File getTempDir() {
        // Captured photos go into the app-private files directory under "temp". A failure to
        // create it is ignored, and the File is returned anyway.
        final File tempDir = new File(getFilesDir(), "temp");
        try {
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        } catch (Throwable ignored) {
        }

        return tempDir;
    }

    private void openCamera() {

        try {
            // Checks in order: camera hardware, then granted permissions, then whether a request
            // can still be made. When it can't, the settings dialog is the only way left.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                if (PermissionHelper.hasPermissions(this, cameraPermissions)) {
                    captureImage();
                } else if (PermissionHelper.canRequest(this, cameraPermissions)) {
                    ActivityCompat.requestPermissions(this, cameraPermissions, 1007);
                } else {
                    showPermissionSettingsDialog();
                }
            } else {
                ToastUtils.showToast(this, R.string.mp_camera_not_supported);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void captureImage() {
        try {
            // Named by the current time in milliseconds, as "<millis>.jpg", and stored in
            // cameraFile so the 1005 reply can find it.
            cameraFile = new File(getTempDir(), System.currentTimeMillis() + ".jpg");
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared in the app's manifest, or getUriForFile throws and the catch below swallows
            // it.
            final Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The grant flags let the camera app write the full-size image to the file behind
                // photoUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1005);
            } else {
                ToastUtils.showToast(this, R.string.mp_camera_not_supported);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showPermissionSettingsDialog() {
        new WeakAlertDialog.Builder(this)
                .setTitle(R.string.mp_dialog_title_permissions)
                .setMessage(R.string.mp_dialog_message_grant_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.mp_dialog_button_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // NEW_TASK starts the settings screen in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Throwable ignored) {
                        }
                    }
                })
                .show();
    }

    /**
     * Long presses are ignored for both lists.
     */
    @Override
    public void onItemLongClick(View view, int pos) {}

    /**
     * Created at construction, even though it is declared last, so onCreate and
     * onConfigurationChanged can use it.
     */
    private final GridSpanCalculator gridSpan = new GridSpanCalculator(4, 3);

}
