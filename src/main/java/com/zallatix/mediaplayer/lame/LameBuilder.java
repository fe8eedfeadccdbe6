/*
 * Holds encoder settings with defaults of a 44100 Hz input, stereo output, 128 kbps and quality 5,
 * and no tags. The setters chain, and build hands the object to AndroidLame, which copies each
 * value into the LAME flags.
 */
package com.zallatix.mediaplayer.lame;

/**
 * Settings of an MP3 encoder. A zero output rate keeps the input rate.
 */
public class LameBuilder {

    int inSampleRate = 44100;
    int outSampleRate;
    int outChannels = 2;
    /**
     * Bitrate in kbps, used as a constant rate because the encoder turns VBR off.
     */
    int outBitrate = 128;
    int quality = 5;
    String id3tagTitle;
    String id3tagYear;
    String id3tagComment;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public LameBuilder setId3tagTitle(String title) {
        this.id3tagTitle = title;
        return this;
    }

    public LameBuilder setId3tagYear(String year) {
        this.id3tagYear = year;
        return this;
    }

    public LameBuilder setId3tagComment(String comment) {
        this.id3tagComment = comment;
        return this;
    }

    /**
     * Each call creates an independent encoder. It throws IllegalArgumentException when LAME
     * rejects the settings.
     */
    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
