// Stand-in for ExoPlayer 2 (no registry serves it), with the member names MAdActivity calls: the player events.
// The one-letter events are never sent by the stand-in; onPlayerStateChanged is sent with STATE_READY and
// STATE_ENDED, and onPlayerError for any failure.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void a(boolean value);

        void b(boolean value);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void a(int value);

        void b(int value);

        void onPlayerError(ExoPlaybackException error);

        void onSeekProcessed();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
