// Stand-in for ExoPlayer 2: the track choice; the stand-in player lets android.media.MediaPlayer choose.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
