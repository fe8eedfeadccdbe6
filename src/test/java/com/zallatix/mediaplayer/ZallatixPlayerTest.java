/*
 * Tests ZallatixPlayer by playing and saving generated tones, then measuring length, frequency and
 * peak of what comes out. wav() writes test input through the player's own createWav and
 * finishWav, and load() registers a listener and sets the path. save() applies an effects array,
 * waits for saveFile to finish, and reads the result back with WaveReader. Other tests feed MP3
 * input encoded with AndroidLame and media decoded through ShadowMediaCodec, and check WaveReader
 * on mono, stereo and non-WAV files.
 */
package com.zallatix.mediaplayer;

import android.media.MediaFormat;

import com.zallatix.mediaplayer.lame.AndroidLame;
import com.zallatix.mediaplayer.lame.LameBuilder;
import com.zallatix.mediaplayer.lame.WaveReader;
import com.zallatix.mediaplayer.listeners.OnMediaPlaybackListener;
import com.zallatix.mediaplayer.listeners.OnSaveFileListener;
import com.zallatix.mediaplayer.util.AudioUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The player plays and saves WAV and MP3 input with its effects; the MP3 encoder and WaveReader. */
@RunWith(RobolectricTestRunner.class)
public class ZallatixPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ZallatixPlayer player = new ZallatixPlayer(RuntimeEnvironment.getApplication());
    /**
     * Shared with ZallatixMixerTest: 44100 samples, amplitude 8000.
     */
    private final short[] tone = tone(440, 44100, 8000);
    private final List<String> errors = new ArrayList<>();
    /**
     * Released by the playback listener's onCompletion.
     */
    private final CountDownLatch completed = new CountDownLatch(1);

    /** One second of a sine. */
    static short[] tone(double frequency, int rate, int amplitude) {
        short[] samples = new short[rate];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * frequency * i / rate));
        }
        return samples;
    }

    /**
     * Interleaves equal-length channels: element i takes frame i / n from channel i % n, so for
     * stereo the order is L0, R0, L1, R1.
     */
    private File wav(String name, short[]... channels) throws IOException {
        File file = new File(folder.getRoot(), name);
        RandomAccessFile out = ZallatixPlayer.createWav(file.getPath());
        short[] interleaved = new short[channels.length * channels[0].length];
        for (int i = 0; i < interleaved.length; i++) {
            interleaved[i] = channels[i % channels.length][i / channels.length];
        }
        out.write(AudioUtil.short2byte(interleaved));
        // finishWav writes the header with the rate and channel count once the data is in place.
        ZallatixPlayer.finishWav(out, 44100, channels.length);
        return file;
    }

    /**
     * Collects error messages, releases the latch on completion, then loads the path.
     */
    private void load(File file) {
        player.addOnMediaPlaybackListener(new OnMediaPlaybackListener() {
            public void onError(int seekPos, String msg) {
                errors.add(msg);
            }

            public void onPrepared() {
            }

            public void onCompletion() {
                completed.countDown();
            }
        });
        player.setPath(file.getPath());
    }

    /** Saves the loaded audio with the given effects and reads back the WAV's samples. */
    private short[] save(float... effects) throws Exception {
        player.setEffects(effects);
        String path = new File(folder.getRoot(), "out.wav").getPath();
        List<Integer> progress = new ArrayList<>();
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        player.saveFile(path, new OnSaveFileListener() {
            public void onProgress(int percent) {
                progress.add(percent);
            }

            public void onError(String msg) {
                fail(msg);
            }

            public void onCompletion(String fileSt) {
                result[0] = fileSt;
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(path, result[0]);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        return read(new File(path))[0];
    }

    private static short[][] read(File file) throws IOException {
        WaveReader reader = new WaveReader(file);
        reader.openWave();
        // The frame count is the data bytes divided by 2 per sample and by the channel count; a
        // mono file leaves the second array zeroed.
        short[][] channels = new short[2][reader.getDataSize() / 2 / reader.getChannels()];
        int frames = reader.read(channels[0], reader.getChannels() == 2 ? channels[1] : null, channels[0].length);
        // The whole data chunk must have been read.
        assertEquals(reader.getDataSize(), reader.getBytesReadInStream());
        reader.closeWaveFile();
        return new short[][] {Arrays.copyOf(channels[0], frames), Arrays.copyOf(channels[1], frames)};
    }

    /** Frequency from the upward zero crossings of the middle 80 %. */
    private static double frequency(short[] samples) {
        int crossings = 0;
        for (int i = samples.length / 10 + 1; i < samples.length * 9 / 10; i++) {
            crossings += samples[i - 1] < 0 && samples[i] >= 0 ? 1 : 0;
        }
        return crossings * 44100.0 / (samples.length * 0.8);
    }

    private static int peak(short[] samples) {
        int peak = 0;
        for (short sample : samples) {
            peak = Math.max(peak, Math.abs(sample));
        }
        return peak;
    }

    @Test
    public void neutralPlaybackWritesTheInputToTheAudioTrack() throws Exception {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Synchronized because the track may write from the playback thread.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> {
            synchronized (played) {
                played.write(bytes, 0, bytes.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        int[] lastDurations = new int[2];
        player.addOnMediaDurationsListener((seekPos, totalDuration) -> {
            lastDurations[0] = seekPos;
            lastDurations[1] = totalDuration;
        });
        load(wav("in.wav", tone));
        player.play();
        assertTrue(completed.await(30, TimeUnit.SECONDS));
        // The listener is static, so it is removed before it can see other tests.
        ShadowAudioTrack.removeAudioDataListener(listener);

        // With neutral effects the exact input samples reach the track.
        assertArrayEquals(tone, AudioUtil.bytesToShorts(played.toByteArray()));
        // One second of input, so position and total both end at 1000.
        assertArrayEquals(new int[] {1000, 1000}, lastDurations);
    }

    @Test
    public void pitchUpRaisesTheFrequencyAtEqualLength() throws Exception {
        load(wav("in.wav", tone));
        short[] out = save(70, 50, 90, 0, 0, 50, 50, 50, 0, 0);
        // Pitch keeps the length to within 5 %, 2205 samples.
        assertEquals(tone.length, out.length, tone.length * 0.05);
        // Expects 440·2^0.8, about 766 Hz, within 22 Hz.
        assertEquals(440 * Math.pow(2, 0.8), frequency(out), 440 * 0.05);
    }

    @Test
    public void slowTempoLengthensAtEqualFrequency() throws Exception {
        load(wav("in.wav", tone));
        short[] out = save(70, 25, 50, 0, 0, 50, 50, 50, 0, 0);
        // Length grows by √2, to about 62367 samples, while the pitch stays at 440 Hz.
        assertEquals(tone.length * Math.sqrt(2), out.length, tone.length * 0.05);
        assertEquals(440, frequency(out), 440 * 0.03);
    }

    @Test
    public void volumeScalesTheSamples() throws Exception {
        load(wav("in.wav", tone));
        // The peak of about 8000 should drop to half, within one unit.
        assertEquals(peak(tone) / 2.0, peak(save(35, 50, 50, 0, 0, 50, 50, 50, 0, 0)), 1);
    }

    @Test
    public void otherTypesAreDecodedByTheMediaCodec() throws Exception {
        File m4a = new File(folder.getRoot(), "in.m4a");
        // The extractor serves the tone's bytes as one "audio/test" track, and the decoder copies
        // input to output, so the saved samples must equal the tone.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(m4a.getPath()),
                MediaFormat.createAudioFormat("audio/test", 44100, 1), AudioUtil.short2byte(tone.clone()));
        ShadowMediaCodec.addDecoder("audio/test", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        load(m4a);
        assertArrayEquals(tone, save(70, 50, 50, 0, 0, 50, 50, 50, 0, 0));
    }

    @Test
    public void unreadablePathIsReported() {
        load(new File(folder.getRoot(), "missing.m4a"));
        // A missing file gives exactly one error.
        assertEquals(1, errors.size());
    }

    @Test
    public void mp3EncodedThroughLameDecodesToAboutTheSameLength() throws Exception {
        File mp3 = new File(folder.getRoot(), "in.mp3");
        AndroidLame lame = new LameBuilder().setInSampleRate(44100).setOutSampleRate(44100).setOutChannels(1)
                .setOutBitrate(128).setQuality(7).setId3tagTitle("in.mp3").setId3tagYear("2024/05/01").build();
        byte[] buffer = new byte[16 * 1024];
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            // The tone is passed for both the left and right inputs to a mono encoder.
            out.write(buffer, 0, lame.encode(tone, tone, tone.length, buffer));
            // flush drains the frames the encoder still holds.
            int flushed = lame.flush(buffer);
            assertTrue(flushed > 0);
            out.write(buffer, 0, flushed);
        }
        lame.close();

        load(mp3);
        short[] decoded = save(70, 50, 50, 0, 0, 50, 50, 50, 0, 0);
        // Encoder and decoder padding may add or drop samples, so the length is checked to within
        // a tenth of a second, 4410 samples.
        assertEquals(tone.length, decoded.length, 44100 * 0.1);
        assertEquals(440, frequency(decoded), 440 * 0.05);
    }

    @Test
    public void waveReaderReadsMonoAndStereoAndRejectsOtherFiles() throws Exception {
        short[] other = tone(1000, 44100, 4000);
        assertArrayEquals(tone, read(wav("mono.wav", tone))[0]);
        short[][] stereo = read(wav("stereo.wav", tone, other));
        assertArrayEquals(tone, stereo[0]);
        assertArrayEquals(other, stereo[1]);

        File text = new File(folder.getRoot(), "notes.txt");
        // A RIFF prefix without a valid WAV header must make openWave throw IOException.
        new FileOutputStream(text).write("RIFF but no wave".getBytes("US-ASCII"));
        try {
            new WaveReader(text).openWave();
            fail();
        } catch (IOException expected) {
        }
    }
}
