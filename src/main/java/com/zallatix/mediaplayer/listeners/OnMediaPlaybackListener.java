/*
 * Callbacks for playback errors with seek position, readiness and completion.
 */
package com.zallatix.mediaplayer.listeners;

public interface OnMediaPlaybackListener {
    void onError(int seekPos, String msg);

    void onPrepared();

    void onCompletion();
}
