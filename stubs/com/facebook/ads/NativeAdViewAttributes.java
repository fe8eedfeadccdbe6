// Stand-in for Facebook Audience Network: the look of the native ad template (unused, as nothing renders).
package com.facebook.ads;

import android.content.Context;

/**
 * Every setter here ignores its argument and returns this; the real class records the value for
 * rendering.
 */
public class NativeAdViewAttributes {
    public NativeAdViewAttributes() {
    }

    public NativeAdViewAttributes(Context context) {
    }

    public NativeAdViewAttributes setAutoplay(boolean autoplay) {
        return this;
    }

    public NativeAdViewAttributes setAutoplayOnMobile(boolean autoplay) {
        return this;
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }
}
