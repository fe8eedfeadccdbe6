/*
 * Lists the audio files of one directory, newest first, and offers actions on each record. The
 * constructor stores the directory and calls loadData, whose background step is loadItems: it
 * filters files by extension, sorts them and turns each into a TransferInfo with its duration.
 * showList builds a swipe-refresh RecyclerView whose adapter menu stores selectedRecord and
 * selectedPosition; the share, rename, delete, details, convert and open-with methods then read
 * those two fields. A pull to refresh runs LoadRecordsTask to refill the same adapter, a tap opens
 * the Effects screen after showAdIfReady, and convert runs SaveFileTask behind a progress dialog.
 */
package vn.elletor.audiorecord.voicechanger.tabview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.WeakAlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallatix.mediaplayer.listeners.OnSaveFileListener;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityStateChecker;
import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.FileSizeFormatter;
import unnamed.FileTaskRunner;
import unnamed.ItemClickHelper;
import unnamed.KeyboardUtil;
import unnamed.ParseUtil;
import unnamed.RecordAdapter;
import unnamed.RecordMenuDialog;
import unnamed.StorageUtils;
import unnamed.TransferInfo;

import vn.elletor.audiorecord.voicechanger.R;
import vn.elletor.audiorecord.voicechanger.activity.EffectsActivity;
import vn.elletor.audiorecord.voicechanger.activity.SuperActivity;

public class MyRecordListTabView
    extends AbstractTabView<TransferInfo>
    implements SwipeRefreshLayout.OnRefreshListener, ItemClickHelper.ItemClickCallback
{
    /**
     * When null, loadItems sets it to the app's AudioVoiceChanger/MP3 directory on the first load
     * and keeps that value for later loads.
     */
    private File directory;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    /**
     * Set together with selectedRecord by onMenuClick; every menu action acts on whichever
     * record's menu was opened last.
     */
    private int selectedPosition;
    private TransferInfo selectedRecord;
    /**
     * These three views belong to the dialog of the most recent SaveFileTask; each new task
     * overwrites them.
     */
    private ProgressBar progressBar;
    private TextView progressPercentText;
    private TextView progressCountText;

    /**
     * The refresh counterpart of LoadDataTask: it reuses the existing adapter and refresh layout
     * instead of rebuilding the views.
     */
    private static class LoadRecordsTask
        extends AsyncTask<Void, Void, ArrayList<TransferInfo>>
    {
        private WeakReference<MyRecordListTabView> viewRef;

        LoadRecordsTask(MyRecordListTabView tabView) {
            this.viewRef = new WeakReference<MyRecordListTabView>(tabView);
        }

        @Override
        protected ArrayList<TransferInfo> doInBackground(Void... params) {
            return loadRecords(params);
        }

        @Override
        protected void onPostExecute(ArrayList<TransferInfo> records) {
            onRecordsLoaded(records);
        }

        protected ArrayList<TransferInfo> loadRecords(Void[] params) {
            MyRecordListTabView myRecordListTabView = this.viewRef.get();
            // Returns null without listing any files when no list has been built yet.
            if (myRecordListTabView == null || myRecordListTabView.adapter == null) return null;
            return myRecordListTabView.loadItems();
        }

        protected void onRecordsLoaded(ArrayList<TransferInfo> records) {
            super.onPostExecute(records);

            MyRecordListTabView myRecordListTabView = this.viewRef.get();
            if (myRecordListTabView == null || myRecordListTabView.adapter == null)
                return;
            try {
                // A null or empty result leaves the current rows in place, so the list is replaced
                // only when at least one file was found.
                if (records != null && !records.isEmpty()) {
                    myRecordListTabView.adapter.clear();
                    myRecordListTabView.adapter.addAll(records);
                    myRecordListTabView.adapter.notifyDataChanged();
                }
            } catch (Exception exception) {}

            // Runs after the empty check and after any adapter exception, so the refresh spinner
            // stops whenever the tab is still reachable.
            if (myRecordListTabView.refreshLayout != null) myRecordListTabView.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Converts files[0] into files[1]. The constructor inflates and shows the progress dialog, so
     * the task must be built on the main thread, before it is executed.
     */
    private static class SaveFileTask
        extends AsyncTask<File, Void, Void>
    {
        private WeakReference<MyRecordListTabView> viewRef;
        private WeakAlertDialog dialog;

        SaveFileTask(MyRecordListTabView tabView) {
            this.viewRef = new WeakReference<MyRecordListTabView>(tabView);

            View view = tabView.activity.getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
            // Stored on the tab so the listener callbacks can reach these views through the same
            // view reference they post to.
            tabView.progressBar = view.findViewById(R.id.progressBar);
            tabView.progressPercentText = view.findViewById(R.id.tv_title);
            tabView.progressCountText = view.findViewById(R.id.tv_value);

            // Not cancelable, so the progress dialog stays up until onCompletion or onError dismisses it.
            this.dialog = new WeakAlertDialog.Builder(tabView.activity).setTitle(R.string.save_file).setView(view).setCancelable(false).create();
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(File... params) { return convertFiles(params); }

        /** Converts files[0] into files[1], reporting progress in the dialog. */
        protected Void convertFiles(File... files) {
            // Runs in doInBackground. Each listener callback does its UI work inside view.post and
            // swallows any exception thrown there.
            final MyRecordListTabView view = this.viewRef.get();
            // Nothing is converted when the tab has already been collected.
            if (view == null) return null;

            OnSaveFileListener onSaveFileListener = new OnSaveFileListener()
                {
                    @Override
                    public void onProgress(final int progress) {
                        view.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try {
                                        view.progressBar.setProgress(progress);
                                        // With progress 42, the two texts read "42%" and "42/100".
                                        view.progressPercentText.setText(progress + "%");
                                        view.progressCountText.setText(progress + "/100");
                                    } catch (Exception exception) {}
                                }
                            });
                    }

                    @Override
                    public void onError(final String err) {
                        view.post(new Runnable()
                            {
                                @Override
                                public void run() {
                                    try {
                                        if (MyRecordListTabView.SaveFileTask.this.dialog.isShowing()) MyRecordListTabView.SaveFileTask.this.dialog.dismiss();
                                        // Only an error message exactly equal to this text gets
                                        // the storage-specific toast; any other text, or null,
                                        // gets the generic save error.
                                        if (err != null && err.equals("No space left on device")) {
                                            Toast.makeText(view.activity, R.string.error_storage_save_file, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(view.activity, R.string.error_save_file, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception exception) {}
                                }
                            });
                    }

                    @Override
                    public void onCompletion(final String path) {
                        view.post(new Runnable()
                            {
                                @Override
                                public void run() {
                                    try {
                                        // Shows the path string that the converter reports, then
                                        // closes the progress dialog.
                                        Toast.makeText(view.activity, path, Toast.LENGTH_LONG).show();
                                        if (MyRecordListTabView.SaveFileTask.this.dialog.isShowing()) MyRecordListTabView.SaveFileTask.this.dialog.dismiss();
                                    } catch (Exception exception) {}
                                }
                            });
                    }
                };

            // doInBackground returns null as soon as this call returns, so completion and failure
            // reach the user only through the listener.
            EffectsActivity.convertWavToMp3(view.activity, files[0].getPath(), files[1].getPath(), onSaveFileListener);
            return null;
        }
    }

    public MyRecordListTabView(Activity activity, File directory) {
        super(activity);
        this.directory = directory;
        // directory must be assigned before loadData starts the load, because loadItems reads it
        // on the background thread.
        loadData();
    }

    @Override
    protected ArrayList<TransferInfo> loadItems() {
        if (this.directory == null)
        {
            // The same directory that showConvertDialog writes converted files into.
            this.directory = StorageUtils.getAppDirectory(this.activity, "AudioVoiceChanger/MP3");
        }

        ArrayList<File> files = listRecordFiles(this.directory);
        try {
            // Any failure while sorting is ignored, which leaves the order that listFiles
            // returned.
            Collections.sort(files, (first, second) -> compareByLastModified(first, second));
        }
        catch (Throwable throwable) {}

        ArrayList<TransferInfo> records = new ArrayList<>();
        // Skips null entries so that buildRecord never receives null.
        for (File file : files) {
            if (file == null)
                continue;
            records.add(buildRecord(file));
        }
        return records;
    }

    /** Newest first. */
    private static int compareByLastModified(File first, File second) {
        // With first modified at 2000 and second at 1000, comparing 1000 with 2000 gives a
        // negative value, so first sorts ahead.
        return Long.valueOf(second.lastModified()).compareTo(first.lastModified());
    }

    @Override
    protected void showList(ArrayList<TransferInfo> items) {
        super.showList(items);
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // Inflated with the tab as parent for its layout params, but not attached; addView at the
        // end of the method attaches it.
        View view = layoutInflater.inflate(R.layout.layout_tab_saved, this, false);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setColorSchemeResources(new int[] { R.color.white });
        this.refreshLayout.setOnRefreshListener(this);
        this.recyclerView = view.findViewById(R.id.my_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        // A new adapter is made on each showList, that is after each loadData with a non-empty
        // result, while LoadRecordsTask refills this one in place.
        this
            .adapter = new RecordAdapter(this.activity, items)
            {
                @Override
                public void onMenuClick(TransferInfo record, int position) {
                    if (ActivityStateChecker.isFinished(MyRecordListTabView.this.activity))
                        return;
                    MyRecordListTabView.this.selectedRecord = record;
                    MyRecordListTabView.this.selectedPosition = position;
                    // A null record or a negative position ends the call before any dialog opens,
                    // though both fields have already been overwritten.
                    if (MyRecordListTabView.this.selectedRecord == null || MyRecordListTabView.this.selectedPosition < 0)
                        return;
                    FragmentActivity fragmentActivity = (FragmentActivity) MyRecordListTabView.this.activity;
                    // The dialog receives the file name kept in Url; the index of the chosen entry
                    // goes to dispatchMenuAction.
                    RecordMenuDialog.newInstance(record.getUrl(), this::dispatchMenuAction).show(fragmentActivity.getSupportFragmentManager(), "my_record");
                }

                private void dispatchMenuAction(int index) {
                    // Index 3, and any index not listed, does nothing.
                    switch (index) {
                        case 0:
                            MyRecordListTabView.this.shareRecord();
                            break;
                        case 1:
                            MyRecordListTabView.this.showRenameDialog();
                            break;
                        case 2:
                            MyRecordListTabView.this.confirmDelete();
                            break;
                        case 4:
                            MyRecordListTabView.this.showDetails();
                            break;
                        case 5:
                            MyRecordListTabView.this.showConvertDialog();
                            break;
                        case 6:
                            MyRecordListTabView.this.openWith();
                            break;
                    }
                }
            };

        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);
        // TOP replaces the CENTER set for the spinner and the retry button.
        setGravity(Gravity.TOP);
        addView(view);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position without an item returns early.
        final TransferInfo record = (TransferInfo) this.adapter.getItem(position);
        if (record == null)
            return;
        ((SuperActivity) this.activity).showAdIfReady(new AdShowListener() {
                @Override
                public void onAdFinished(AdNetwork net) {
                    MyRecordListTabView.this.startEffectsActivity(record.getName());
                }
            });
    }

    private void startEffectsActivity(String path) {
        Intent intent = new Intent(this.activity, EffectsActivity.class);
        // The path goes as a plain String under EXTRA_STREAM, together with EXTRA_TEMPLATE set to
        // true.
        intent.putExtra(Intent.EXTRA_TEMPLATE, true);
        intent.putExtra(Intent.EXTRA_STREAM, path);
        this.activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Also reached from the swipe gesture through the listener set in showList;
        // onRecordsLoaded stops the spinner afterwards.
        FileTaskRunner.execute(new LoadRecordsTask(this), new Void[0]);
    }

    @Override
    public void onItemLongClick(View view, int position) {}

    private ArrayList<File> listRecordFiles(File directory) {
        // Accepts files by extension only; the name is not checked against the directory.
        File[] files = directory.listFiles(new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name) {
                    // Lower-cased first, so "Take1.MP3" becomes "take1.mp3" and matches ".mp3".
                    name = name.toLowerCase(Locale.getDefault());
                    return (name.endsWith(".3gp") || name.endsWith(".wav") || name.endsWith(".aac") || name
                        .endsWith(".mp3") || name.endsWith(".wma") || name.endsWith(".mid") || name
                        .endsWith(".ogg") || name.endsWith(".m4a") || name.endsWith(".mo3") || name
                        .endsWith(".flac") || name.endsWith(".midi"));
                }
            });
        return new ArrayList<>(Arrays.asList(files));
    }

    private TransferInfo buildRecord(File file) {
        TransferInfo transferInfo = new TransferInfo();
        // Url holds the bare file name and Name holds the full path. Rename, delete, share, open
        // and convert all depend on this split. CreatedAt holds the byte count, Path the size text and
        // Size the modified time, as showDetails reads them.
        transferInfo.setUrl(file.getName());
        transferInfo.setName(file.getPath());
        transferInfo.setCreatedAt(file.length());
        transferInfo.setPath(FileSizeFormatter.formatFileSize(file.length()));
        transferInfo.setSize(file.lastModified());

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // If the source cannot be opened or reports no duration, the duration is left unset.
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            // The duration is in milliseconds
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                // The duration text is parsed as a long; for example, "83500" means 83.5 seconds.
                transferInfo.setDuration(ParseUtil.parseLongOrDefault(duration, 0L));
            }
        } catch (Exception exception) {}
        try {
            // Kept in its own try block so the retriever is released even when reading the
            // metadata failed.
            mediaMetadataRetriever.release();
        } catch (Exception exception) {}

        return transferInfo;
    }

    private void confirmDelete() {
        // The title shows the bare file name; the Cancel button has no listener and only closes
        // the dialog.
        new AlertDialog.Builder(this.activity).setTitle(this.selectedRecord.getUrl()).setMessage(R.string.question_delete).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The row is removed by the position saved when the menu opened, and only
                        // once the file is gone.
                        if (new File(MyRecordListTabView.this.selectedRecord.getName()).delete()) {
                            MyRecordListTabView.this.adapter.removeItem(MyRecordListTabView.this.selectedPosition);
                            MyRecordListTabView.this.adapter.notifyDataChanged();
                        }
                    } catch (Exception exception) {}
                }
            }).show();
    }

    private void showRenameDialog() {
        try {
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_rename_record, this, false);
            final EditText input = view.findViewById(R.id.name);
            // For "take1.wav" the last dot is at index 5, so the extension is ".wav"; a name with
            // no dot gives null and no extension is enforced.
            int dotIndex = this.selectedRecord.getUrl().lastIndexOf(".");
            final String extension = (dotIndex > -1) ? this.selectedRecord.getUrl().substring(dotIndex) : null;

            input.setText(this.selectedRecord.getUrl());
            // The keyboard is opened 100 ms after the dialog is set up, focused on the name field.
            input.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(MyRecordListTabView.this.activity, input);
                    }
                },  100L);
            new AlertDialog.Builder(this.activity).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtil.hideKeyboard(MyRecordListTabView.this.activity, input);
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            // Renaming "take1.wav": typing "interview" gives "interview.wav",
                            // "interview.wav" stays as it is, and "a.mp3" becomes "a.mp3.wav".
                            if (!TextUtils.isEmpty(extension) && !name.endsWith(extension)) name = name.concat(extension);
                            File source = new File(MyRecordListTabView.this.selectedRecord.getName());
                            // The new file stays in the same directory as the old one.
                            File target = new File(source.getParent(), name);
                            // When renameTo fails, the record and the list stay unchanged and no
                            // message is shown.
                            if (source.renameTo(target)) {
                                // Keeps the split used by buildRecord: the full path in Name and
                                // the bare file name in Url.
                                MyRecordListTabView.this.selectedRecord.setName(target.getPath());
                                MyRecordListTabView.this.selectedRecord.setUrl(name);
                                MyRecordListTabView.this.adapter.notifyDataChanged();
                            }
                        } else {
                            Toast.makeText(MyRecordListTabView.this.activity, R.string.name_empty_alert, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtil.hideKeyboard(MyRecordListTabView.this.activity, input);
                    }
                }).setTitle(R.string.rename).setView(view).show();
        }
        catch (Exception exception) {}
    }

    private void showDetails() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        View view = this.activity.getLayoutInflater().inflate(R.layout.layout_file_detail, this, false);
        LinearLayout linearLayout = view.findViewById(R.id.detail_item_layout);

        int[] labelIds = { R.string.file_name, R.string.file_url, R.string.file_path, R.string.modified, R.string.file_duration };
        // Ordered to match labelIds: file name from Url, full path under the file_url label, size
        // text under file_path, the modified date from Size, and the duration.
        String[] values = { this.selectedRecord.getUrl(), this.selectedRecord.getName(), this.selectedRecord.getPath(), (new SimpleDateFormat("E, yyyy/MM/dd", Locale.getDefault())).format(new Date(this.selectedRecord.getSize())),
            DateUtils.formatElapsedTime(this.selectedRecord.getDuration() / 1000L) };
        for (int i = 0; i < labelIds.length; i++) {
            View row = layoutInflater.inflate(R.layout.item_file_detail, linearLayout, false);
            TextView titleView = row.findViewById(R.id.tv_title);
            TextView valueView = row.findViewById(R.id.tv_value);

            titleView.setText(this.activity.getString(labelIds[i]));
            valueView.setText(values[i]);
            // For the file_path row, the size text is followed by the raw byte count in
            // parentheses.
            if (labelIds[i] == R.string.file_path) valueView.append(" (" + FileSizeFormatter.formatByteCount(this.selectedRecord.getCreatedAt()) + ")");
            linearLayout.addView(row);
        }

        new AlertDialog.Builder(this.activity).setTitle(R.string.details).setView(view).setPositiveButton(R.string.ok, null)
            .show();
    }

    private void showConvertDialog() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_rename_record, this, false);
        final EditText input = view.findViewById(R.id.name);

        // Every ".wav" in the name is replaced, so "take1.wav" suggests "take1.mp3"; other names
        // are shown unchanged.
        input.setText(this.selectedRecord.getUrl().replace(".wav", ".mp3"));
        input.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(MyRecordListTabView.this.activity, input);
                }
            },  100L);
        new AlertDialog.Builder(this.activity).setTitle(R.string.convert).setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    KeyboardUtil.hideKeyboard(MyRecordListTabView.this.activity, input);
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        // Any name not ending in ".mp3" gets it appended; for example, "take1.m4a"
                        // becomes "take1.m4a.mp3".
                        name = !name.endsWith(".mp3") ? name.concat(".mp3") : name;
                        File source = new File(MyRecordListTabView.this.selectedRecord.getName());
                        // The target is placed in the app's MP3 directory, whatever directory this
                        // tab lists.
                        File target = new File(StorageUtils.getAppDirectory(MyRecordListTabView.this.activity, "AudioVoiceChanger/MP3"), name);
                        // Source and target must stay in this order, since convertFiles reads
                        // files[0] as input and files[1] as output; the progress dialog appears
                        // while the task is built.
                        FileTaskRunner.execute(new SaveFileTask(MyRecordListTabView.this), new File[] { source, target });
                    } else {
                        Toast.makeText(MyRecordListTabView.this.activity, R.string.name_empty_alert, Toast.LENGTH_SHORT).show();
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KeyboardUtil.hideKeyboard(MyRecordListTabView.this.activity, input);
                }
            }).show();
    }

    private void openWith() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File(this.selectedRecord.getName()));
            intent.setDataAndType(uri, "audio/*");
            // Lets the chosen app read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Any failure here, including when no app can open the file, is shown as a toast with
            // the exception's message.
            this.activity.startActivity(Intent.createChooser(intent, "Open sound file"));
        } catch (Throwable throwable) {
            // Reported like a failed share, with the exception's own message.
            Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareRecord() {
        try {
            Uri uri = Uri.fromFile(new File(this.selectedRecord.getName()));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Opens a chooser titled with the share string; a failure is shown as a toast with the
            // exception's message.
            this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share)));
        } catch (Exception exception) {
            Toast.makeText(this.activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
