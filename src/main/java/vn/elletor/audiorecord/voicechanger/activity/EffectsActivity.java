/*
 * Loads one audio file, lets the user hear preset or hand-tuned voice effects on it through
 * ZallatixPlayer, and saves the effected sound first as a WAV and then as an MP3. Audio comes
 * either from another app's SEND or VIEW intent or from an in-app launch that passes a path, and
 * is loaded only after the permission check reports success. Effect choices go from the preset
 * list or the settings dialog into player.setEffects, and dialog values are kept in FloatPrefs
 * under ten fixed keys. Saving builds a file name in a dialog. ConvertTask then has the player
 * write the WAV and hands it to convertWavToMp3, whose LAME encoder reports progress to a modal
 * dialog through the activity's handler.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.WeakAlertDialog;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.newventuresoftware.waveform.WaveformView;
import com.zallatix.mediaplayer.ZallatixPlayer;
import com.zallatix.mediaplayer.lame.AndroidLame;
import com.zallatix.mediaplayer.lame.LameBuilder;
import com.zallatix.mediaplayer.lame.WaveReader;
import com.zallatix.mediaplayer.listeners.OnMediaDurationsListener;
import com.zallatix.mediaplayer.listeners.OnMediaPlaybackListener;
import com.zallatix.mediaplayer.listeners.OnSaveFileListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.StorageUtils;
import unnamed.EffectAdapter;
import unnamed.VoicePresets;
import unnamed.LabeledIndex;
import unnamed.FloatPrefs;
import unnamed.MadAdLoader;
import unnamed.AdShowListener;
import unnamed.FileTaskRunner;
import unnamed.AppStoreUtil;
import unnamed.KeyboardUtil;
import unnamed.ToastUtils;
import unnamed.AdNetwork;
import vn.elletor.audiorecord.voicechanger.R;

/**
 * The activity is its own listener for the settings button, every seek bar, and the player's
 * playback and position callbacks, so each callback tells its sources apart by view id or by mode
 * flags.
 */
public class EffectsActivity extends PermissionActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnMediaDurationsListener, OnMediaPlaybackListener
{
    private EffectAdapter effectAdapter;
    private WaveformView waveform;
    private SeekBar positionSeekBar;
    private ZallatixPlayer player;
    /**
     * True while the last progress change on any seek bar came from the user; it keeps player
     * position updates from moving the bar under the user's finger and gates onStopTrackingTouch.
     */
    private boolean seeking;
    /**
     * Set from the launching intent; on destroy the file at this path is deleted when the path
     * text contains the package name.
     */
    private String inputPath;
    /**
     * Set for SEND or VIEW audio launches, which then skip the ad on back.
     */
    private boolean fromExternalIntent;
    /**
     * True only while the effect settings dialog is open, so that its seek bars update their value
     * labels and stored preferences.
     */
    private boolean inSettingsMode;
    /**
     * Set when saving starts from the settings dialog, so the suggested name uses a generic prefix
     * instead of a preset name; cleared whenever the save dialog is dismissed.
     */
    private boolean useGenericName;
    /**
     * Time of the last seek bar and time label refresh, used to limit those refreshes to one per
     * second.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Created with the activity on the main thread, so player and save-task callbacks post their
     * view changes through it.
     */
    private Handler uiHandler = new Handler();

    private int totalDuration;
    private int currentPosition;
    private TextView positionView, durationView;
    /**
     * Formats the latest duration and position, both in milliseconds, as elapsed time; for example
     * 125000 ms becomes 125 seconds and shows as 02:05. Any exception is swallowed.
     */
    private Runnable updateTimeTask = new Runnable(){
        public void run(){
            try {
                durationView.setText(DateUtils.formatElapsedTime(totalDuration / 1000));
                positionView.setText(DateUtils.formatElapsedTime(currentPosition / 1000));
            }catch (Exception ignored){ }
        }
    };

    /**
     * Progress views of the current save dialog; ConvertTask fills them in when it is built, and
     * both save stages write to them.
     */
    private ProgressBar saveProgressBar;
    private TextView saveProgressPercent;
    private TextView saveProgressCount;

    /**
     * Value labels and seek bars of the settings dialog, keyed by seek bar id and refilled each
     * time the dialog opens.
     */
    private SparseArray<TextView> labelViews = new SparseArray<>();
    private SparseArray<SeekBar> seekBarsById = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_effects);

        // Toolbar.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.fa_effects);
        }

        // Set up UI.
        findViewById(R.id.settings).setOnClickListener(this);
        positionView = findViewById(R.id.current_position);
        durationView = findViewById(R.id.duration);
        waveform = findViewById(R.id.waveform);
        positionSeekBar = findViewById(R.id.position_seekbar);
        positionSeekBar.setOnSeekBarChangeListener(this);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Localized effect names fall back to the built-in preset names whenever their count
        // differs, because the list position indexes presetIconIds and presetValues directly, and
        // a mismatched count would leave rows without a matching icon or effect.
        String[] effectNames = getResources().getStringArray(R.array.listEffectsName);
        if (effectNames == null || effectNames.length != VoicePresets.presetNames.length){
            effectNames = VoicePresets.presetNames;
        }
        List<LabeledIndex> items = new ArrayList<>();
        for (int i = 0; i < effectNames.length; i++) {
            LabeledIndex item = new LabeledIndex();
            item.setLabel(effectNames[i]);
            // The index field carries the preset's icon id, not the list position.
            item.setIndex(VoicePresets.presetIconIds[i]);
            items.add(item);
        }
        effectAdapter = new EffectAdapter(this, items){
            @Override
            protected void onItemAction(final LabeledIndex item, final int actionId, final int position) {
                // Each of the three actions sets the tapped row's preset effects on the player, so
                // the player follows the last row acted on.
                switch (actionId) {
                    case R.id.apply:
                        effectAdapter.setPlaying(false);
                        player.pause();
                        player.setEffects(VoicePresets.presetValues[position]);
                        break;
                    // Tapping play on a different row selects it and rewinds to the start; tapping
                    // the row that is already selected resumes from the current position.
                    case R.id.play_pause:
                        effectAdapter.setPlaying(true);
                        if (effectAdapter.getSelectedIndex() != position) {
                            effectAdapter.setSelectedIndex(position);
                            player.seekTo(0);
                        }
                        player.play();
                        player.setEffects(VoicePresets.presetValues[position]);
                        break;
                    // The player is paused with the preset applied before the name dialog opens,
                    // since the save task writes the WAV with the player's current effects.
                    case R.id.save:
                        effectAdapter.setPlaying(false);
                        player.pause();
                        player.setEffects(VoicePresets.presetValues[position]);
                        showSaveDialog(position);
                        break;
                }
            }
        };
        recyclerView.setAdapter(effectAdapter);

        // The adapter above refers to this player before it exists; that works because row actions
        // only run on later taps.
        player = new ZallatixPlayer(this);
        player.addOnMediaPlaybackListener(this);
        player.addOnMediaDurationsListener(this);

        FrameAdLayout adLayout = findViewById(R.id.adView);
        MadAdLoader.loadBanner(this, adLayout.getTemplateView(), true);
        loadAdView(adLayout.getMonetizeView());
        // Runs last so the player exists when a granted permission leads to loadIntentAudio.
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onBackPressed()
    {
        // An in-app launch shows the ad first when isAdDisplayed reports true, and finishes with
        // RESULT_OK once the ad ends; launches from another app's intent go straight back.
        boolean adLoaded = isAdDisplayed();
        if (!fromExternalIntent && adLoaded) {
            showAd(new AdShowListener() {
                @Override
                public void onAdFinished(AdNetwork adNetwork) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed so it gets the same ad handling; the super
        // call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy()
    {
        player.removeOnMediaPlaybackListener(this);
        player.removeOnMediaDurationsListener(this);
        player.release();

        // Only a path whose text contains this app's package name is deleted, so files at other
        // paths are left in place; delete failures are ignored.
        if (!TextUtils.isEmpty(inputPath)) {
            try {
                if (inputPath.contains(getPackageName())) {
                    new File(inputPath).delete();
                }
            } catch (Throwable ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings) {
            showEffectSettings();
        }
    }

    @Override
    protected void onPermissionGranted(boolean granted) {
        // When permission is denied, no audio is loaded.
        if (granted) {
            loadIntentAudio();
        }
    }

    @Override
    public void onError(final int errorCode, final String message) {
        // The toast is posted through uiHandler so it runs on the main thread whichever thread
        // reports the error; code 3 with message x shows as (3): x.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastText(EffectsActivity.this, "(" + errorCode + "): " + message);
            }
        });
    }

    @Override
    public void onPrepared() {
        // No-op
    }

    @Override
    public void onCompletion() {
        // No-op
    }

    @Override
    public void onDurationChanged(int positionMs, int durationMs)
    {
        // The seek bar and labels refresh at most once a second and never while the user drags;
        // callbacks 400 ms and 1100 ms after the last refresh are skipped and applied, in that
        // order. The waveform still updates on every callback.
        long now = System.currentTimeMillis();
        if (positionSeekBar != null && !seeking && (now - lastUpdateTime) >= 1000) {
            positionSeekBar.setMax(durationMs);
            positionSeekBar.setProgress(positionMs);
            lastUpdateTime = System.currentTimeMillis();

            totalDuration = durationMs;
            currentPosition = positionMs;
            if(positionView != null && durationView != null) {
                uiHandler.post(updateTimeTask);
            }
        }
        if (waveform != null) {
            waveform.setSamples(player.getDataBuffers());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seeking follows fromUser on every change, including changes to settings bars, so any
        // change the code makes clears it.
        seeking = fromUser;
        // A user drag on the position bar only previews the target time in the label; the seek
        // happens on release. Settings bars show their integer value only while the dialog is
        // open, and the position bar has no entry in labelViews, so its non-user changes update
        // nothing here.
        if (fromUser && seekBar.getId() == R.id.position_seekbar && positionView != null) {
            positionView.setText(DateUtils.formatElapsedTime(progress / 1000));
        } else if (inSettingsMode) {
            TextView labelView = labelViews.get(seekBar.getId());
            if (labelView != null) {
                labelView.setText(String.valueOf(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // No-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A release with no user change since the last reset does nothing, so it neither seeks nor
        // stores a value.
        if (!seeking) {
            return;
        }
        seeking = false;
        if (seekBar.getId() == R.id.position_seekbar) {
            player.seekTo(seekBar.getProgress());

        } else if (inSettingsMode) {
            // The bar's tag is cast to String and used as the preference key, so each settings
            // bar's tag must equal the key applyStoredEffects reads for it; the new value reaches
            // the player at once.
            FloatPrefs.setFloatPreference(this, (String) seekBar.getTag(), seekBar.getProgress());
            applyStoredEffects();
        }
    }

    private void loadIntentAudio()
    {
        try {
            // There are two launch routes. An in-app launch, with no SEND or VIEW action or no
            // type, passes a path string in EXTRA_STREAM and sets EXTRA_TEMPLATE. A SEND or VIEW
            // launch with an audio type passes a Uri that is resolved to a path. Any other type
            // loads nothing, and any throwable is swallowed.
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String type = intent.getType();
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(type)
                    || (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_VIEW.equals(action))) {
                boolean fromTemplate = intent.getBooleanExtra(Intent.EXTRA_TEMPLATE, false);
                inputPath = intent.getStringExtra(Intent.EXTRA_STREAM);
                // Without the template flag nothing is loaded, though inputPath is still kept for
                // onDestroy; with the flag set, an empty path closes the screen.
                if (fromTemplate) {
                    if (TextUtils.isEmpty(inputPath)) {
                        finish();
                    } else {
                        loadPath(inputPath);
                    }
                }
                return;
            } else if (type.startsWith("audio/")) {
                Uri audioUri = intent.getData();
                if (audioUri == null) {
                    // SEND intents commonly carry the audio in EXTRA_STREAM rather than in the
                    // data Uri, hence the fallback.
                    audioUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                fromExternalIntent = true;
                loadPath(resolveUriPath(this, audioUri));
            }
        } catch (Throwable ignored) {}
    }

    private void loadPath(String audioPath) {
        // Empty paths are ignored and the current source stays. The player is released before it
        // takes the new path, and the stored settings-dialog effects are applied right after, so a
        // newly loaded file starts with those values rather than a preset.
        if (!TextUtils.isEmpty(audioPath)) {
            player.release();
            player.setPath(audioPath);
            applyStoredEffects();
        }
    }

    public static String resolveUriPath(Context context, Uri uri)
    {
        String filePath = null;
        if (uri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{
                        MediaStore.Audio.Media.DATA, MediaStore.Images.Media.DATA}, null, null, null);
                // MediaStore (and general)
                if (cursor != null) {
                    // On an empty cursor the read below throws and is caught, so the Uri path
                    // fallback is used.
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    cursor.close();
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                // This close also covers a throw between the query and the close above.
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
            }
            if (TextUtils.isEmpty(filePath)) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Suggests a prefix plus the local time to the second in the _yyyyMMdd_HHmmss form, so two
     * suggested names match only within the same second. The prefix is Effect when saving from the
     * settings dialog; otherwise selectedIndex must be a valid preset position.
     */
    private void showSaveDialog(int selectedIndex) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dlg_save_convert, null, false);
        EditText editText = view.findViewById(R.id.output_filename);
        String prefix = useGenericName ? "Effect" : VoicePresets.presetNames[selectedIndex];
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault());
        String title = prefix.concat(dateFormat.format(new Date()));
        editText.setText(title);
        // Showing the keyboard waits 100 ms, since the dialog is only shown at the end of this
        // method.
        editText.postDelayed(() -> focusTextField(editText), 100);
        new WeakAlertDialog.Builder(this)
                .setTitle(R.string.title_input_file_name)
                .setView(view)
                .setNegativeButton(R.string.negTitle, (d, w) -> onSaveDialogCancel(editText, d, w))
                .setPositiveButton(R.string.posTitle, (d, w) -> onSaveDialogConfirm(editText, d, w))
                .setOnDismissListener(d -> onSaveDialogDismissed(d))
                .show();
    }

    private void focusTextField(EditText editText) {
        KeyboardUtil.showKeyboard(this, editText);
    }

    private void onSaveDialogCancel(EditText editText, DialogInterface d, int w) {
        KeyboardUtil.hideKeyboard(this, editText);
    }

    /**
     * Surrounding spaces are trimmed, so a name made only of spaces becomes empty and saveAsMp3
     * rejects it.
     */
    private void onSaveDialogConfirm(EditText editText, DialogInterface d, int w) {
        KeyboardUtil.hideKeyboard(this, editText);
        String title = editText.getText().toString().trim();
        saveAsMp3(title);
    }

    private void onSaveDialogDismissed(DialogInterface d) {
        // Runs after either button as well as on any other dismissal, so the generic prefix never
        // carries over to a later save from the list.
        useGenericName = false;
    }

    private void saveAsMp3(String fileName) {
        // The name gets a .wav ending unless it already has one, so Echo_x becomes Echo_x.wav. The
        // WAV goes into the app's AudioVoiceChanger/MP3 folder, where the MP3 stage later writes
        // the matching .mp3.
        if (!TextUtils.isEmpty(fileName)) {
            if(!fileName.endsWith(".wav")){
                fileName += ".wav";
            }
            File outputFile = new File(StorageUtils.getAppDir(this, "AudioVoiceChanger/MP3"), fileName);
            FileTaskRunner.execute(new ConvertTask(this), new File[]{outputFile});
        } else {
            ToastUtils.showToast(this, R.string.err_invalid_file_name);
        }
    }

    private void applyStoredEffects()
    {
        // Ten values in a fixed order, which bindSeekBars repeats with its own arrays and
        // defaults; a new setting must go at the same position in all of them. Missing keys fall
        // back to 70 for volume, 50 for tempo, pitch, bass, mid and treble, and 0 for the rest.
        float[] effects = {
                FloatPrefs.getFloatPreference(this, "sbVolume", 70f),
                FloatPrefs.getFloatPreference(this, "sbTempo", 50f),
                FloatPrefs.getFloatPreference(this, "sbPitch", 50f),
                FloatPrefs.getFloatPreference(this, "sbReverb", 0f),
                FloatPrefs.getFloatPreference(this, "sbEcho", 0f),
                FloatPrefs.getFloatPreference(this, "sbBass", 50f),
                FloatPrefs.getFloatPreference(this, "sbMid", 50f),
                FloatPrefs.getFloatPreference(this, "sbTreble", 50f),
                FloatPrefs.getFloatPreference(this, "sbFlanger", 0f),
                FloatPrefs.getFloatPreference(this, "sbWhoosh", 0f)
        };
        player.setEffects(effects);
    }

    private void showEffectSettings()
    {
        LayoutInflater inflater = getLayoutInflater();
        View effectsView = inflater.inflate(R.layout.dlg_effects, null, false);
        bindSeekBars(effectsView);
        // The button that calls onEffectsSaved is in the negative slot and shows the apply text.
        // The positive slot, which shows the negTitle text, only closes the dialog.
        // styleDialogButton restyles that negative button once the dialog is shown.
        WeakAlertDialog.Builder builder = new WeakAlertDialog.Builder(this)
                .setPositiveButton(R.string.negTitle, null)
                .setNegativeButton(R.string.apply, (d, w) -> onEffectsSaved(d, w))
                .setTitle(R.string.effects_settings)
                .setView(effectsView)
                .setOnDismissListener(d -> onEffectsDismissed(d));

        WeakAlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> styleDialogButton(dialog, d));
        dialog.show();
        applyStoredEffects();
        inSettingsMode = true;
        effectAdapter.setPlaying(false);
        player.play();
    }

    private void onEffectsSaved(DialogInterface d, int w) {
        // Saving from the settings dialog uses the list's selected index only for the name, and
        // useGenericName makes that name start with Effect; the player keeps the dialog's effects.
        useGenericName = true;
        showSaveDialog(effectAdapter.getSelectedIndex());
    }

    private void onEffectsDismissed(DialogInterface d) {
        inSettingsMode = false;
    }

    private void styleDialogButton(WeakAlertDialog dialog, DialogInterface d){
        // Any failure, such as a null button, is ignored and the button keeps its default look.
        try {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception ignored) {
        }
    }

    private void bindSeekBars(View rootView)
    {
        // The three arrays run in parallel and must keep the same length and order as
        // applyStoredEffects. Stored floats are cut to ints for the bars, so 72.9 would show as
        // 72.
        final int[] seekbarIds = {
                R.id.sbVolume, R.id.sbTempo, R.id.sbPitch,
                R.id.sbReverb, R.id.sbEcho,
                R.id.sbBass, R.id.sbMid, R.id.sbTreble,
                R.id.sbFlanger, R.id.sbWhoosh
        };
        final int[] labelIds = {
                R.id.valueVolume, R.id.valueTempo, R.id.valuePitch,
                R.id.valueReverb, R.id.valueEcho,
                R.id.valueBass, R.id.valueMid, R.id.valueTreble,
                R.id.valueFlanger, R.id.valueWhoosh
        };
        final int[] currentValues = {
                (int) FloatPrefs.getFloatPreference(this, "sbVolume", 70f),
                (int) FloatPrefs.getFloatPreference(this, "sbTempo", 50f),
                (int) FloatPrefs.getFloatPreference(this, "sbPitch", 50f),
                (int) FloatPrefs.getFloatPreference(this, "sbReverb", 0f),
                (int) FloatPrefs.getFloatPreference(this, "sbEcho", 0f),
                (int) FloatPrefs.getFloatPreference(this, "sbBass", 50f),
                (int) FloatPrefs.getFloatPreference(this, "sbMid", 50f),
                (int) FloatPrefs.getFloatPreference(this, "sbTreble", 50f),
                (int) FloatPrefs.getFloatPreference(this, "sbFlanger", 0f),
                (int) FloatPrefs.getFloatPreference(this, "sbWhoosh", 0f)
        };

        // The label is set directly because setProgress runs before the listener is attached and
        // so reaches no callback here; entries left from an earlier dialog are replaced by id.
        for (int i = 0; i < seekbarIds.length; i++){
            TextView labelView = rootView.findViewById(labelIds[i]);
            SeekBar seekBar = rootView.findViewById(seekbarIds[i]);
            labelView.setText(String.valueOf(currentValues[i]));
            seekBar.setProgress(currentValues[i]);
            seekBar.setOnSeekBarChangeListener(this);
            labelViews.put(seekbarIds[i], labelView);
            seekBarsById.put(seekbarIds[i], seekBar);
        }
    }

    /**
     * Runs one save. The constructor builds and shows a modal progress dialog and gives its views
     * to the activity, and the background step starts the two-stage save. The activity is held
     * weakly, so if it has already been collected the task returns at once.
     */
    private static class ConvertTask extends AsyncTask<File, Integer, Void>
    {
        private WeakReference<EffectsActivity> activityRef;
        private WeakAlertDialog progressDialog;
        /**
         * WAV path of this save, read by both listeners.
         */
        private File inputFile;

        /**
         * Must be built on the main thread, since it inflates views and shows a dialog.
         */
        ConvertTask(EffectsActivity activity) {
            activityRef = new WeakReference<>(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View progressView = inflater.inflate(R.layout.dlg_save_progress, null, false);
            activity.saveProgressBar = progressView.findViewById(R.id.progressBar);
            activity.saveProgressPercent = progressView.findViewById(R.id.current_position);
            activity.saveProgressCount = progressView.findViewById(R.id.duration);
            progressDialog = new WeakAlertDialog.Builder(activity)
                    .setTitle(R.string.convert_in_progress)
                    .setView(progressView)
                    .setCancelable(false)
                    .create();
            // Neither back nor an outside touch closes the dialog; only the listeners dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(File... files){
            return convertFiles(files);
        }

        /**
         * Saving runs in two stages. player.saveFile first writes a WAV with the current effects,
         * reporting to wavListener. When that completes, the same WAV is encoded to an MP3
         * with the same base name, reporting to mp3Listener. The WAV is deleted only after
         * the MP3 stage completes.
         */
        protected Void convertFiles(File... params) {
            EffectsActivity activity = activityRef.get();
            if (activity == null)
                return null;
            // Only the first file is used.
            inputFile = params[0];
            // Stage two's listener. It is shared with convertWavToMp3, which calls onError once
            // and stops at the first failing chunk.
            final OnSaveFileListener mp3Listener = new OnSaveFileListener() {
                @Override
                public void onProgress(final int percent) {
                    // Posted through uiHandler so the view updates run on the main thread.
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.saveProgressBar.setProgress(percent);
                                activity.saveProgressPercent.setText(percent + "%");
                                activity.saveProgressCount.setText(percent + "/100");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the toast shows the WAV path, not the error text, and the
                            // WAV is kept.
                            WeakAlertDialog.dismiss(progressDialog);
                            ToastUtils.showToastText(activity, inputFile.getPath());
                        }
                    });
                }

                @Override
                public void onCompletion(final String outputFile) {
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtils.showToastText(activity, outputFile);
                                WeakAlertDialog.dismiss(progressDialog);
                                new File(inputFile.getPath()).delete();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            };
            OnSaveFileListener wavListener = new OnSaveFileListener() {
                @Override
                public void onProgress(final int percent) {
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.saveProgressBar.setProgress(percent);
                                activity.saveProgressPercent.setText(percent + "%");
                                activity.saveProgressCount.setText(percent + "/100");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.dismiss();
                                // Only the exact text No space left on device is shown as it is;
                                // any other or null message gives the generic save error.
                                if (errorMessage != null && errorMessage.equals("No space left on device")) {
                                    ToastUtils.showToastText(activity, errorMessage);
                                } else {
                                    ToastUtils.showToast(activity, R.string.err_save_file);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onCompletion(final String outputFile) {
                    // Resets the progress views and retitles the dialog for the second stage. The
                    // MP3 encoding then runs directly inside this callback, on the thread that
                    // delivered it, while the UI reset is posted.
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressDialog.setTitle(R.string.title_converting_to_mp3);
                                activity.saveProgressBar.setProgress(0);
                                activity.saveProgressPercent.setText("0%");
                                activity.saveProgressCount.setText("0/100");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    String fileName = inputFile.getName();
                    // Every .wav in the name becomes .mp3, so Echo_x.wav is encoded to Echo_x.mp3
                    // in the same folder.
                    fileName = fileName.replace(".wav", ".mp3");
                    File mp3File = new File(StorageUtils.getAppDir(activity, "AudioVoiceChanger/MP3"), fileName);
                    convertWavToMp3(activity, inputFile.getPath(), mp3File.getPath(), mp3Listener);
                }
            };
            // doInBackground returns null right after this call; results arrive only through the
            // listeners.
            activity.player.saveFile(inputFile.getPath(), wavListener);
            return null;
        }
    }

    /**
     * Encodes a WAV to an MP3 at the WAV's sample rate and channel count, 128 kbps and LAME
     * quality 7, writing through a 16 KB buffer. The listener, which may be null, gets progress
     * per chunk, then onCompletion with the MP3's absolute path after a flush that yields bytes,
     * or onError. The reader, stream and encoder are closed in every case.
     */
    public static void convertWavToMp3(Context context, String inputPath, String outputPath, OnSaveFileListener saveFileListener){
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        WaveReader waveReader = new WaveReader(inputFile);
        BufferedOutputStream outputStream = null;
        AndroidLame lame = null;
        try {
            waveReader.openWave();
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 16 * 1024);
            // The ID3 title is the MP3 file name, the year tag holds the full yyyy/MM/dd date
            // text, and the comment holds the string AppStoreUtil.buildMarketUrl builds from the
            // package name.
            lame = new LameBuilder()
                    .setInSampleRate(waveReader.getSampleRate())
                    .setOutSampleRate(waveReader.getSampleRate())
                    .setOutChannels(waveReader.getChannels())
                    .setOutBitrate(128)
                    .setQuality(7)
                    .setId3tagTitle(outputFile.getName())
                    .setId3tagYear(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()))
                    .setId3tagComment(AppStoreUtil.buildMarketUrl(context.getPackageName()))
                    .build();

            // The sample buffers and the MP3 output buffer share this 16384 size.
            final int bufferSize = 16 * 1024;
            short[] buffer_l = new short[bufferSize];
            short[] buffer_r = new short[bufferSize];
            byte[] mp3buf = new byte[bufferSize];
            int read = 0;
            int channels = waveReader.getChannels();
            // A double, so the progress division below is not integer division; as ints, 250000 /
            // 1000000 would give 0 instead of 25.
            double totalBytesRead = 0;

            // Stereo reads into separate left and right buffers; any other channel count reads
            // into one buffer, which is passed to the encoder as both sides.
            if (channels == 2){
                while (true) {
                    // A failing chunk is reported and ends the conversion
                    try {
                        if ((read = waveReader.read(buffer_l, buffer_r, bufferSize)) <= 0) {
                            break;
                        }
                        totalBytesRead += waveReader.getBytesReadInStream();
                        int encoderResult = lame.encode(buffer_l, buffer_r, read, mp3buf);
                        if (encoderResult > 0) {
                            try {
                                outputStream.write(mp3buf, 0, encoderResult);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                // Rethrown so the surrounding catch reports the write failure and
                                // ends the conversion; the finally block still closes everything.
                                throw e;
                            }
                        }
                        if (saveFileListener != null){
                            // With a data size of 1000000 bytes and 250000 bytes counted so far,
                            // progress is 25; fractions are truncated, not rounded.
                            int progress = (int)((totalBytesRead/waveReader.getDataSize())*100);
                            saveFileListener.onProgress(progress);
                        }
                    } catch (Exception e) {
                        if (saveFileListener != null){
                            saveFileListener.onError(e.getMessage());
                        }
                        return;
                    }
                }
            } else {
                while (true) {
                    // A failing chunk is reported and ends the conversion
                    try {
                        if ((read = waveReader.read(buffer_l, bufferSize)) <= 0) {
                            break;
                        }
                        totalBytesRead += waveReader.getBytesReadInStream();
                        int encoderResult = lame.encode(buffer_l, buffer_l, read, mp3buf);
                        if (encoderResult > 0) {
                            try {
                                outputStream.write(mp3buf, 0, encoderResult);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                        if (saveFileListener != null){
                            int progress = (int)((totalBytesRead/waveReader.getDataSize())*100);
                            saveFileListener.onProgress(progress);
                        }
                    } catch (Exception e) {
                        if (saveFileListener != null){
                            saveFileListener.onError(e.getMessage());
                        }
                        return;
                    }
                }
            }
            // The flush writes the encoder's remaining frames. Success is reported only when the
            // flush yields bytes, so a flush that yields none is reported with the conversion
            // error string even if chunks were written.
            int flushResult = lame.flush(mp3buf);
            if (flushResult > 0) {
                try {
                    outputStream.write(mp3buf, 0, flushResult);
                    // Progress 100 and completion are sent only after the buffered stream has been
                    // flushed to the file.
                    outputStream.flush();
                    if (saveFileListener != null){
                        saveFileListener.onProgress(100);
                        saveFileListener.onCompletion(outputFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (saveFileListener != null){
                        saveFileListener.onError(e.getMessage());
                    }
                }
            } else {
                if (saveFileListener != null){
                    saveFileListener.onError(context.getString(R.string.err_convert_to_mp3));
                }
            }
        } catch (Exception e) {
            // Reached for failures before the loops, such as opening the WAV, creating the output
            // file or building the encoder.
            if (saveFileListener != null){
                saveFileListener.onError(e.getMessage());
            }
        } finally {
            // Each close is tried separately and its failure ignored, so one failing close does
            // not skip the others.
            try {
                waveReader.closeWaveFile();
            } catch (Exception e) {
                //ignore
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (lame != null) {
                try {
                    lame.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

    }
}
