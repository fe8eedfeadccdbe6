/*
 * Callbacks for recorder stop, output mixer result and recording output volume.
 */
package com.zallatix.mediaplayer.listeners;

public interface OnRecorderListener {

    void onRecorderStopped();

    void onOutputMixer(boolean isOk);

    void onRecordingOutVolume(int decibels);
}
