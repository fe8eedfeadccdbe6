/*
 * Wraps one LAME encoder state for constant-bitrate MP3 encoding and also offers a one-shot
 * MP3-to-PCM decoder. The private constructor wires the library's modules to each other and
 * creates the shared flags; the builder constructor then fills those flags and validates them. An
 * encoder is used as encode repeatedly, then flush, then close. Decoding builds its own instance,
 * reads frames through GetAudio and gathers them into growing per-channel arrays.
 */
package com.zallatix.mediaplayer.lame;

import java.io.IOException;
import java.util.Arrays;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.Enc;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * MP3 encoder and decoder on the pure-Java LAME port jump3r, through its classes that need no
 * javax.sound.
 */
public class AndroidLame {

    private final Lame lame = new Lame();
    private final GetAudio getAudio = new GetAudio();
    private final Parse parse = new Parse();
    private final ID3Tag id3 = new ID3Tag();
    private final LameGlobalFlags flags;
    /**
     * Scratch buffers reused by encode; they grow to the largest sample count seen and never
     * shrink.
     */
    private int[] left = new int[0], right = new int[0];

    private AndroidLame() {
        GainAnalysis gainAnalysis = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePVT = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpgLib = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        // Every module gets its collaborators before lame_init runs, because the library calls
        // across these references.
        lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3, mpgLib);
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
        id3.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
        quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePVT);
        vbrTag.setModules(lame, bitStream, version);
        getAudio.setModules(parse, mpgLib);
        parse.setModules(version, id3, presets);
        mpgLib.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);
        flags = lame.lame_init();
    }

    AndroidLame(LameBuilder builder) {
        this();
        flags.num_channels = builder.outChannels;
        flags.in_samplerate = builder.inSampleRate;
        flags.out_samplerate = builder.outSampleRate;
        // Only a channel count of 1 gives mono; any other value encodes joint stereo.
        flags.mode = builder.outChannels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        flags.VBR = VbrMode.vbr_off;
        flags.brate = builder.outBitrate;
        flags.quality = builder.quality;
        id3.id3tag_init(flags);
        if (builder.id3tagTitle != null) {
            id3.id3tag_set_title(flags, builder.id3tagTitle);
        }
        // Like LAME's atoi, the year is the leading digits (a date such as 2024/05/01 gives 2024).
        if (builder.id3tagYear != null && builder.id3tagYear.matches("\\d+.*")) {
            id3.id3tag_set_year(flags, builder.id3tagYear.replaceFirst("\\D.*", ""));
        }
        if (builder.id3tagComment != null) {
            id3.id3tag_set_comment(flags, builder.id3tagComment);
        }
        // A negative result means LAME rejected the combination of rates, bitrate and channels, so
        // the encoder is never handed out half-configured.
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalArgumentException("Unsupported MP3 settings");
        }
    }

    /**
     * Encodes n samples of each channel; returns the MP3 bytes written to mp3buf, negative on
     * an error (-1: mp3buf too small).
     */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        // Both scratch arrays must hold at least samples entries. Both input arrays must too: the
        // right channel is read even for mono, where the same array can be passed twice.
        if (left.length < samples) {
            left = new int[samples];
            right = new int[samples];
        }
        for (int i = 0; i < samples; i++) {
            // The shift scales 16-bit samples to the full int range that lame_encode_buffer_int
            // takes. For example, 1 becomes 65536 and -32768 becomes Integer.MIN_VALUE.
            left[i] = bufferLeft[i] << 16;
            right[i] = bufferRight[i] << 16;
        }
        return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    public int flush(byte[] mp3buf) {
        // Writes the frames still buffered inside LAME. Call it once after the last encode and
        // before close, with mp3buf sized for the final frames.
        return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
    }

    public void close() {
        lame.lame_close(flags);
    }

    /**
     * Decodes a whole MP3 file to 16-bit samples, one array a channel; format[0] receives the
     * sample rate.
     */
    public static short[][] decode(String path, int[] format) throws IOException {
        AndroidLame decoder = new AndroidLame();
        // No tag is written, since this instance only reads.
        decoder.flags.write_id3tag_automatic = false;
        decoder.lame.lame_init_params(decoder.flags);
        decoder.parse.silent = 10;
        decoder.parse.input_format = GetAudio.sound_file_format.sf_mp3;
        try {
            decoder.getAudio.init_infile(decoder.flags, path, new Enc());
            format[0] = decoder.flags.in_samplerate;
            // Rows follow the file's channel count, while frame always has two rows.
            short[][] data = new short[decoder.flags.num_channels][1152];
            short[][] frame = new short[2][1152];
            int length = 0;
            int read;
            while ((read = decoder.getAudio.get_audio16(decoder.flags, frame)) > 0) {
                for (int c = 0; c < data.length; c++) {
                    // Capacity doubles past the needed length. For example, with 1152 held and
                    // 1152 more read, 2304 is needed, so the row grows to 4608.
                    if (data[c].length < length + read) {
                        data[c] = Arrays.copyOf(data[c], 2 * (length + read));
                    }
                    System.arraycopy(frame[c], 0, data[c], length, read);
                }
                length += read;
            }
            for (int c = 0; c < data.length; c++) {
                // Trims the spare capacity so each row's length is exactly the number of decoded
                // samples.
                data[c] = Arrays.copyOf(data[c], length);
            }
            return data;
        } catch (RuntimeException e) {
            // Library failures on a bad or truncated file surface as IOException. The finally
            // block still closes the input.
            throw new IOException("Can't decode MP3: " + path, e);
        } finally {
            decoder.getAudio.close_infile();
        }
    }
}
