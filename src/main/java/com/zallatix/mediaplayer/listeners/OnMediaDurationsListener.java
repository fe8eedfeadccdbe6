/*
 * Callback reporting the current seek position alongside the total media duration.
 */
package com.zallatix.mediaplayer.listeners;

public interface OnMediaDurationsListener {
    void onDurationChanged(int seekPos, int totalDuration);
}
