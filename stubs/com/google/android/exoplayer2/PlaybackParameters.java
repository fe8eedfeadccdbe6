// Stand-in for ExoPlayer 2: a type of the player events; the stand-in never sends the events that carry it.
package com.google.android.exoplayer2;

public abstract class PlaybackParameters {
}
