// Stand-in for Google Mobile Ads: the base of the old native ad formats (no ad is ever loaded here).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
