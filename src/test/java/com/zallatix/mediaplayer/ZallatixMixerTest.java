/*
 * Records the microphone through ZallatixMixer, with Robolectric's static AudioRecord source
 * standing in for the hardware. feedTone installs a source that hands out one sine tone and then
 * nothing, and registers a listener that counts stop callbacks. The tests wait until the whole
 * tone has been read before stopping or releasing, then check the WAV's header and length, or its
 * samples against the tone. A separate test checks headphone detection with only a built-in
 * microphone attached.
 */
package com.zallatix.mediaplayer;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioSystem;

import com.zallatix.mediaplayer.lame.WaveReader;
import com.zallatix.mediaplayer.listeners.OnRecorderListener;
import com.zallatix.mediaplayer.util.AudioUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder takes the microphone (fed by Robolectric's AudioRecord source) into a WAV. */
@RunWith(RobolectricTestRunner.class)
public class ZallatixMixerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One second of 440 Hz, so 44100 mono samples.
     */
    private final short[] tone = ZallatixPlayerTest.tone(440, 44100, 8000);
    /**
     * Released once the source has handed out the last sample.
     */
    private final CountDownLatch fed = new CountDownLatch(1);
    /**
     * Counts onRecorderStopped calls.
     */
    private final AtomicInteger stopped = new AtomicInteger();
    private final ZallatixMixer mixer = new ZallatixMixer(RuntimeEnvironment.getApplication());

    @After
    public void clearSource() {
        // The source is static, so it is cleared so it cannot feed a later test.
        ShadowAudioRecord.clearSource();
    }

    /** Feeds the tone once, then nothing. */
    private void feedTone() {
        AtomicInteger at = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Hands out what remains up to the buffer size: with 4096-sample reads that is ten
                // full reads (40960), then 3140, then 0 from then on.
                int count = Math.min(size, tone.length - at.get());
                System.arraycopy(tone, at.getAndAdd(count), buffer, offset, count);
                // Reaching the exact end means the whole tone is in the recorder.
                if (at.get() == tone.length) {
                    fed.countDown();
                }
                return count;
            }
        });
        mixer.addOnRecorderListener(new OnRecorderListener() {
            public void onRecorderStopped() {
                stopped.incrementAndGet();
            }

            public void onOutputMixer(boolean isOk) {
                assertTrue(isOk);
            }

            public void onRecordingOutVolume(int decibels) {
            }
        });
    }

    @Test
    public void recordsATakeIntoTheTargetWav() throws Exception {
        feedTone();
        mixer.startRecord(new File(folder.getRoot(), "temp1").getPath(), new File(folder.getRoot(), "temp2").getPath());
        mixer.setEffects(new float[] {70, 0, 0, 50, 50, 50});
        // Stop only after the full tone is read, so the WAV holds all of it.
        assertTrue(fed.await(10, TimeUnit.SECONDS));
        mixer.stopRecord();

        // stopRecord reports exactly one stop.
        assertEquals(1, stopped.get());
        WaveReader reader = new WaveReader(new File(mixer.getTargetPath() + ".wav"));
        reader.openWave();
        assertEquals(44100, reader.getSampleRate());
        assertEquals(1, reader.getChannels());
        // One slot more than the tone, so a count of tone.length proves no extra samples were
        // written.
        short[] samples = new short[tone.length + 1];
        assertEquals(tone.length, reader.read(samples, samples.length));
        assertArrayEquals(tone, java.util.Arrays.copyOf(samples, tone.length));
        assertTrue(mixer.getDataBuffers().length > 0);
    }

    @Test
    public void releaseEndsATakeWithoutReportingAStop() throws Exception {
        feedTone();
        mixer.startRecord(new File(folder.getRoot(), "a").getPath(), new File(folder.getRoot(), "b").getPath());
        assertTrue(fed.await(10, TimeUnit.SECONDS));
        mixer.release();

        assertEquals(0, stopped.get());
        // A 44-byte header plus 2 bytes per 16-bit mono sample: 44 + 88200 = 88244.
        assertEquals(44 + 2 * tone.length, new File(mixer.getTargetPath() + ".wav").length());
    }

    @Test
    public void theBuiltInMicrophoneAloneIsNoHeadphone() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo mic = AudioDeviceInfoBuilder.newBuilder().build();
        // The builder maps output types only, so the port is given the built-in microphone's type.
        ReflectionHelpers.setField(ReflectionHelpers.getField(mic, "mPort"), "mType", AudioSystem.DEVICE_IN_BUILTIN_MIC);
        shadowOf(audio).setInputDevices(Collections.singletonList(mic));
        // Confirms the port type now reads as the built-in microphone before the headphone check.
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_MIC, audio.getDevices(AudioManager.GET_DEVICES_INPUTS)[0].getType());
        assertFalse(AudioUtil.isPlugedHeadPhone(RuntimeEnvironment.getApplication()));
    }
}
