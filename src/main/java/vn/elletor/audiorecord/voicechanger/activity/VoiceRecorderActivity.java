/*
 * Records audio through a mixer, showing a live waveform and an elapsed-time counter, and passes
 * the finished recording to EffectsActivity. Recording starts as soon as the screen is created,
 * writing to two temp files in the app's storage directory. The start and stop buttons swap
 * visibility and restart or stop it. Mixer callbacks drive the UI: each output update redraws the
 * waveform and posts a timer update, and the stop callback posts stopTask. stopPending then
 * decides whether the mixer is released before opening effects, or the screen simply closes after
 * a back press.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.newventuresoftware.waveform.WaveformView;
import com.zallatix.mediaplayer.ZallatixMixer;
import com.zallatix.mediaplayer.listeners.OnRecorderListener;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.FileTaskRunner;
import unnamed.MadAdLoader;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import vn.elletor.audiorecord.voicechanger.R;

public class VoiceRecorderActivity extends SuperActivity implements
        View.OnClickListener, OnRecorderListener {
    private WaveformView waveformView;
    private View stopButton;
    private TextView chronometer;
    /**
     * Wall-clock start of the current recording in milliseconds. timerTask subtracts it from the
     * current time.
     */
    private long baseTime;
    /**
     * Tasks posted here run on the looper of the thread that constructed the activity, which lets
     * mixer callbacks update views. onDestroy removes all pending ones.
     */
    private Handler handler = new Handler();
    private View startButton;
    /**
     * Set by the stop button and cleared on start, on creation and on back. When true, stopTask
     * releases the mixer and then opens effects. When false, stopTask opens effects directly, and
     * a release task started from back finishes the screen.
     */
    private boolean stopPending;
    private ZallatixMixer mixer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_recorder);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.recorder_title);
        }

        chronometer = findViewById(R.id.text);
        waveformView = findViewById(R.id.wavefromView);
        startButton = findViewById(R.id.recordStartButton);
        stopButton = findViewById(R.id.recordStopButton);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        mixer = new ZallatixMixer(this);
        // Registered before startRecord so the callbacks below already apply to this first
        // recording.
        mixer.addOnRecorderListener(this);

        baseTime = System.currentTimeMillis();
        File outDir = StorageUtils.getDirectory(this, "");
        String outputPath1 = new File(outDir, "temp1").getAbsolutePath();
        String outputPath2 = new File(outDir, "temp2").getAbsolutePath();
        // Recording begins at once with the same two temp paths that the start button reuses
        // later.
        mixer.startRecord(outputPath1, outputPath2);
        mixer.setEffects(new float[] {
                70, 0, 0, 50, 50, 50
        });

        stopPending = false;

        final FrameAdLayout monetizeView = findViewById(R.id.monetizeView);
        // One native ad goes into the frame's template view and a second ad view into its other
        // slot.
        MadAdLoader.loadNative(this, monetizeView.getTemplateView(), true);
        loadAdView(monetizeView.getMonetizeView());
    }

    @Override
    protected void onDestroy() {
        // Also reached without the back or stop path, e.g. on rotation: the microphone is freed
        // and no timer or stop callback runs after this.
        mixer.release();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cleared so that, after the ad finishes, MixerReleaseTask closes the screen instead of
        // opening effects.
        stopPending = false;
        showAd(new AdShowListener() {
            @Override
            public void onAdFinished(AdNetwork network) {
                FileTaskRunner.execute(new MixerReleaseTask(VoiceRecorderActivity.this), new Void[0]);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.recordStartButton:
                // The pressed button hides and stop shows. The base time resets so the counter
                // starts again from zero.
                v.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);

                baseTime = System.currentTimeMillis();
                File outDir = StorageUtils.getDirectory(this, "");
                String outputPath1 = new File(outDir, "temp1").getAbsolutePath();
                String outputPath2 = new File(outDir, "temp2").getAbsolutePath();
                mixer.startRecord(outputPath1, outputPath2);

                stopPending = false;
                break;
            case R.id.recordStopButton:
                v.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                // Set before stopRecord so that stopTask, which runs once the mixer reports it has
                // stopped, sees the request.
                stopPending = true;
                mixer.stopRecord();
                break;
        }
    }

    @Override
    public void onRecordingOutVolume(int volume) {
    }

    @Override
    public void onOutputMixer(boolean isOutput) {
        if (waveformView != null) {
            // The waveform is redrawn from the mixer's current buffers each time the mixer reports
            // output.
            waveformView.setSamples(mixer.getDataBuffers());
        }

        // The counter text is changed through the handler, not directly in this callback.
        handler.post(timerTask);
    }

    @Override
    public void onRecorderStopped() {
        // Posted rather than run inline, so the stop decision runs on the handler's thread.
        handler.post(stopTask);
    }

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            if (stopPending) {
                FileTaskRunner.execute(new MixerReleaseTask(VoiceRecorderActivity.this), new Void[0]);
            } else {
                openEffects();
            }
        }
    };

    // Releases the mixer off the UI thread behind a blocking dialog, then opens the
    // recording for effects or closes the screen.
    private static class MixerReleaseTask extends AsyncTask<Void, Void, Void> {
        /**
         * Weak so a running task does not keep a closed activity alive. Both task steps stop early
         * once it has been cleared.
         */
        private WeakReference<VoiceRecorderActivity> activityRef;
        private AlertDialog progressDialog;

        MixerReleaseTask(VoiceRecorderActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The dialog is built and shown in the constructor, so the task has to be created on
            // the UI thread. Back presses and outside touches cannot dismiss it.
            progressDialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(activity.getLayoutInflater().inflate(R.layout.custom_dialog,
                            null, false)).setCancelable(false).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            VoiceRecorderActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }

            activity.mixer.release();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            VoiceRecorderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            try {
                // Wrapped because the dialog's window may already be gone. Any error here is
                // ignored so the branch below still runs.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }

            if (activity.stopPending) {
                activity.openEffects();
            } else {
                activity.finish();
            }
        }
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Elapsed milliseconds are cut to whole seconds before formatting. For example,
                // 75,400 ms gives 75 s, shown as 01:15.
                if (chronometer != null)
                    chronometer.setText(DateUtils.formatElapsedTime((System.currentTimeMillis() - baseTime) / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void openEffects() {
        // The mixer's target path with .wav appended. Only if that file exists is the effects
        // screen opened, with the path as the stream extra and the template flag set, and this
        // screen closed.
        String fullPath = mixer.getTargetPath() + ".wav";
        if (new File(fullPath).exists()) {
            Intent intent = new Intent(this, EffectsActivity.class);
            intent.putExtra(Intent.EXTRA_TEMPLATE, true);
            intent.putExtra(Intent.EXTRA_STREAM, fullPath);
            startActivity(intent);
            finish();
        } else {
            // When the file is missing, only a toast appears and this screen stays open.
            ToastUtils.showToastText(this, "Error, please try again.");
        }
    }
}
