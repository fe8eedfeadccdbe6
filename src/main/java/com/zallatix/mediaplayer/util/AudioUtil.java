/*
 * Static, stateless helpers that convert between 16-bit PCM sample arrays and byte arrays, and ask
 * the Android audio service and package manager for the output sample rate, frames per buffer,
 * low-latency support and connected headsets. Other helpers read a media duration through
 * MediaMetadataRetriever and resolve a content URI to a file path through the content resolver.
 * The metadata and cursor helpers catch every Throwable, so a failure returns 0 or falls back to
 * the URI's path instead of propagating.
 */
package com.zallatix.mediaplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import unnamed.ParseUtil;

public class AudioUtil {

    // Converts to little-endian bytes and clears the source samples.
    public static byte[] short2byte(short[] samples) {
        // The output holds two bytes per sample, e.g. 3 samples give 6 bytes.
        int size = samples.length;
        byte[] bytes = new byte[(size * 2)];
        for (int i = 0; i < size; i++) {
            // Low byte first: a sample of 0x1234 gives 0x34 then 0x12; the shift is arithmetic, so
            // -1 gives 0xFF, 0xFF.
            bytes[2 * i] = (byte) (samples[i] & 255);
            bytes[(2 * i) + 1] = (byte) (samples[i] >> 8);
            samples[i] = 0;
        }
        return bytes;
    }

    // Reads little-endian 16-bit samples.
    public static short[] bytesToShorts(byte[] bytes) {
        // Odd-length input drops its last byte, since length / 2 rounds down.
        short[] shorts = new short[bytes.length / 2];

        for (int i = 0; i < shorts.length; i++) {
            // The mask keeps a low byte such as 0x80 from sign-extending over the high byte; bytes
            // 0x34, 0x12 give 0x1234.
            shorts[i] = (short) ((bytes[2 * i + 1] << 8) | (bytes[2 * i] & 0xff));
        }

        return shorts;
    }


    /**
     * Returns {sampleRate, framesPerBuffer}, defaulting to {44100, 512} below API 17 or when no
     * AudioManager is available.
     */
    public static int[] getSampleRateAndBufferSize(Context context) {
        int sampleRate = 44100;
        int bufferSize = 512;
        // AudioManager.getProperty exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int nativeSampleRate = ParseUtil.parseIntOrDefault(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 44100);
                // A reported rate outside 4000–48000 is replaced, e.g. 96000 becomes 44100.
                if (nativeSampleRate < 4000 || nativeSampleRate > 48000) {
                    sampleRate = 44100;
                } else {
                    sampleRate = nativeSampleRate;
                }

                // Unlike the rate, the buffer size is taken without a range check.
                bufferSize = ParseUtil.parseIntOrDefault(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER), 512);
            }
        }

        return new int[]{sampleRate, bufferSize};
    }

    /**
     * Either feature flag is enough; a null context gives false.
     */
    public static boolean supportsLowLatency(Context context) {
        if (context != null) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY) || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        }
        return false;
    }

    /**
     * Returns 512 for a null context, API below 17, no AudioManager, or no reported property.
     */
    public static int getOutputBlockSize(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 17) {
            return 512;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 512;
        }

        String framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        if (framesPerBuffer == null) {
            return 512;
        }

        return Integer.parseInt(framesPerBuffer);
    }

    /**
     * The context must be non-null, since getSystemService is called on it directly.
     */
    public static boolean isPlugedHeadPhone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Below API 23, getDevices is unavailable, so the legacy A2DP and wired-headset flags
            // are used.
            if (Build.VERSION.SDK_INT < 23) {
                return audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn();
            }

            // Only input devices are listed, so a headset matches only through an input it
            // registers.
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(
                    AudioManager.GET_DEVICES_INPUTS);
            if (audioDevices != null && audioDevices.length > 0) {
                for (AudioDeviceInfo device : audioDevices) {
                    if (device == null) {
                        continue;
                    }

                    switch (device.getType()) {
                        case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        case AudioDeviceInfo.TYPE_USB_HEADSET:
                        case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                            // The first A2DP, USB-headset or wired-headset device ends the scan;
                            // other types are ignored.
                            return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns the duration in milliseconds, or 0 when the source cannot be opened or the duration
     * key is absent or unparsable.
     */
    public static int getDurationMs(Context context, String uri) {
        int duration = 0;

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(uri));
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Throwable e) {
        } finally {
            // Release runs in finally so the retriever is freed even after a failure; errors from
            // release are ignored.
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Throwable e) {
            }
        }
        return duration;
    }


    /**
     * Returns an empty string for a null URI; otherwise tries the DATA column first.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {

        String path = "";
        if (contentUri != null) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    // On an empty cursor, moveToFirst fails and getString throws; the throw is
                    // caught, leaving path empty for the fallback below.
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Throwable e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                }
            }
            // Fall back to the URI's own path when the resolver gives none.
            if(TextUtils.isEmpty(path)){
                path = contentUri.getPath();
            }
        }
        return path;
    }

}
