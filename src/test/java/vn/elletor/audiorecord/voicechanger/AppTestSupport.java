/*
 * Holds steps shared by the app tests: a bounded wait that steps the main looper, a dialog button
 * press, a WAV file writer and a real-time fake microphone, and reflective access to private
 * fields. The file writer and the microphone produce the same 440 Hz sine. RATE is the sample rate
 * of all generated audio, and tests use it to size expected output.
 */
package vn.elletor.audiorecord.voicechanger;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app tests: waiting for background work, test audio, private fields. */
public final class AppTestSupport {
    public static final int RATE = 44100;

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 6000 rounds of idle plus a 10 ms sleep give background threads about 60 seconds
        // before the assertion fails.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Presses a dialog button and lets the dialog handle it. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mono 16-bit WAV of a 440 Hz tone. */
    public static File writeWav(File file, double seconds) throws IOException {
        // For one second, frames = 44100 and the buffer holds 44 + 88200 bytes.
        int frames = (int) (RATE * seconds);
        ByteBuffer data = ByteBuffer.allocate(44 + 2 * frames).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte little-endian WAV header. It has the RIFF size 36 + data bytes, a
        // 16-byte fmt chunk with PCM format 1, one channel, RATE, a byte rate of 2 * RATE, a block
        // align of 2 and 16 bits, then the data chunk size.
        data.put("RIFF".getBytes()).putInt(36 + 2 * frames).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(2 * RATE)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * frames);
        for (int i = 0; i < frames; i++) {
            // An amplitude of 8000 stays well inside the 16-bit range.
            data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }

    /** The microphone plays a 440 Hz tone in real time. */
    public static void feedMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // frame is kept per source, so the tone continues across reads without a phase jump.
            private long frame;

            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, frame++) {
                    audioData[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / RATE));
                }
                try {
                    // Sleeping size / RATE seconds makes each read take as long as real audio
                    // would, for example 100 ms for 4410 samples.
                    Thread.sleep(1000L * size / RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, so a field inherited from a
            // superclass is not found and the lookup fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
