// Stand-in for ExoPlayer 2, under the name MAdActivity uses: a media source, the address of one media file,
// made by its factory i.a with a(Uri).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class i {
    public final Uri uri;
    public final String userAgent;

    private i(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public static class a {
        private final DefaultDataSourceFactory dataSourceFactory;

        public a(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public i a(Uri uri) {
            return new i(uri, dataSourceFactory.userAgent);
        }
    }
}
