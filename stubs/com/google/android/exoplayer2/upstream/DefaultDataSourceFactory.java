// Stand-in for ExoPlayer 2: where media data comes from; the stand-in player lets android.media.MediaPlayer
// fetch it, sending this user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
