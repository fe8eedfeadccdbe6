package com.zallatix.mediaplayer.lame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the header and the 16-bit samples of a PCM WAV file, mono or stereo.
 */
public class WaveReader {

    private final File file;
    private DataInputStream input;
    private int sampleRate;
    private int channels;
    private int dataSize;
    private int remaining;
    private int bytesRead;
    private byte[] buffer = new byte[0];

    public WaveReader(File file) {
        this.file = file;
    }

    /** Reads the header up to the data chunk; throws if the file is not a 16-bit PCM WAV. */
    public void openWave() throws IOException {
        input = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        int format = 0;
        int bits = 0;
        try {
            boolean riff = readTag().equals("RIFF");
            readInt();
            String chunk = riff && readTag().equals("WAVE") ? readTag() : "";
            for (; !chunk.isEmpty() && !chunk.equals("data"); chunk = readTag()) {
                int size = readInt();
                if (chunk.equals("fmt ")) {
                    format = readShort();
                    channels = readShort();
                    sampleRate = readInt();
                    input.skipBytes(6);
                    bits = readShort();
                    input.skipBytes(size - 16);
                } else {
                    input.skipBytes(size + (size & 1));
                }
            }
            dataSize = remaining = chunk.isEmpty() ? 0 : readInt();
        } catch (EOFException e) {
            format = 0;
        }
        if (format != 1 || bits != 16 || channels < 1 || channels > 2) {
            throw new IOException("Not a 16-bit PCM WAV file: " + file);
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Size of the sample data in bytes, as the header gives it. */
    public int getDataSize() {
        return dataSize;
    }

    /** Bytes taken from the file by the last read. */
    public int getBytesReadInStream() {
        return bytesRead;
    }

    public int read(short[] buffer, int numSamples) throws IOException {
        return read(buffer, null, numSamples);
    }

    /**
     * Reads up to numSamples frames; the right buffer gets the second channel (the first one again
     * for a mono file). Returns the frames read, 0 at the end of the data.
     */
    public int read(short[] left, short[] right, int numSamples) throws IOException {
        int frameBytes = 2 * channels;
        int wanted = Math.min(numSamples * frameBytes, remaining);
        if (buffer.length < wanted) {
            buffer = new byte[wanted];
        }
        int got = 0;
        int count;
        while (got < wanted && (count = input.read(buffer, got, wanted - got)) > 0) {
            got += count;
        }
        remaining = got < wanted ? 0 : remaining - got;
        bytesRead = got;
        int frames = got / frameBytes;
        for (int i = 0; i < frames; i++) {
            int at = i * frameBytes;
            left[i] = (short) ((buffer[at + 1] << 8) | (buffer[at] & 0xff));
            if (right != null) {
                at += frameBytes - 2;
                right[i] = (short) ((buffer[at + 1] << 8) | (buffer[at] & 0xff));
            }
        }
        return frames;
    }

    public void closeWaveFile() throws IOException {
        if (input != null) {
            input.close();
        }
    }

    private String readTag() throws IOException {
        byte[] tag = new byte[4];
        input.readFully(tag);
        return new String(tag, "US-ASCII");
    }

    private int readInt() throws IOException {
        return Integer.reverseBytes(input.readInt());
    }

    private int readShort() throws IOException {
        return Short.reverseBytes(input.readShort());
    }
}
