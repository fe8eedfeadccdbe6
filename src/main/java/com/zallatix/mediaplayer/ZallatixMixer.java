package com.zallatix.mediaplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zallatix.mediaplayer.listeners.OnRecorderListener;
import com.zallatix.mediaplayer.util.AudioUtil;

import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the microphone as 16-bit mono PCM with six live effect values, each 0 to 100:
 * [volume, reverb, echo, bass, mid, treble]. startRecord(rawPath, targetPath) writes the raw
 * take to rawPath + ".wav" and the mixed one to targetPath + ".wav". Listeners are called from
 * the recording thread, except onRecorderStopped, which stopRecord calls.
 */
public class ZallatixMixer {

    private final Context context;
    private final List<OnRecorderListener> listeners = new CopyOnWriteArrayList<>();
    private volatile float[] effects = {70, 50, 50, 0, 0, 50, 50, 50, 0, 0};
    private volatile short[] dataBuffers = new short[1];
    private volatile boolean recording;
    private Thread recordThread;
    private String targetPath;

    public ZallatixMixer(Context context) {
        this.context = context;
    }

    public void addOnRecorderListener(OnRecorderListener listener) {
        listeners.add(listener);
    }

    public void setEffects(float[] values) {
        effects = new float[] {values[0], 50, 50, values[1], values[2], values[3], values[4], values[5], 0, 0};
    }

    /** Starts a new take, overwriting the files of the last one. */
    public synchronized void startRecord(String rawPath, String targetPath) {
        finish(false);
        this.targetPath = targetPath;
        recording = true;
        recordThread = new Thread(() -> record(rawPath + ".wav", targetPath + ".wav"), "ZallatixMixer");
        recordThread.start();
    }

    /** Ends the take, completes its files and then reports onRecorderStopped. */
    public void stopRecord() {
        finish(true);
    }

    /** Ends the take and frees the microphone without reporting onRecorderStopped. */
    public void release() {
        finish(false);
    }

    /** The last mixed block. */
    public short[] getDataBuffers() {
        return dataBuffers;
    }

    /** The mixed take's path without the ".wav" extension. */
    public String getTargetPath() {
        return targetPath;
    }

    private synchronized void finish(boolean notify) {
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (notify) {
            for (OnRecorderListener listener : listeners) {
                listener.onRecorderStopped();
            }
        }
    }

    private void record(String rawPath, String mixedPath) {
        int[] rateAndBlock = AudioUtil.getSampleRateAndBufferSize(context);
        int rate = rateAndBlock[0];
        int block = rateAndBlock[1];
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4 * block);
        AudioRecord recorder = null;
        try (RandomAccessFile raw = ZallatixPlayer.createWav(rawPath);
             RandomAccessFile mixed = ZallatixPlayer.createWav(mixedPath)) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            ZallatixPlayer.Effects chain = new ZallatixPlayer.Effects(rate);
            short[] input = new short[block];
            int read;
            while (recording && (read = recorder.read(input, 0, block)) >= 0) {
                if (read == 0) {
                    continue;
                }
                int length = chain.process(input, 0, read, effects);
                short[] output = Arrays.copyOf(chain.out, length);
                raw.write(AudioUtil.short2byte(Arrays.copyOf(input, read)));
                double sum = 0;
                for (short sample : output) {
                    sum += sample * sample;
                }
                dataBuffers = output.clone();
                mixed.write(AudioUtil.short2byte(output));
                int volume = (int) (20 * Math.log10(1 + Math.sqrt(sum / Math.max(1, length))));
                for (OnRecorderListener listener : listeners) {
                    listener.onOutputMixer(true);
                    listener.onRecordingOutVolume(volume);
                }
            }
            ZallatixPlayer.finishWav(raw, rate, 1);
            ZallatixPlayer.finishWav(mixed, rate, 1);
        } catch (Exception e) {
            for (OnRecorderListener listener : listeners) {
                listener.onOutputMixer(false);
            }
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }
}
