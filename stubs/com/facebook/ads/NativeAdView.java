// Stand-in for Facebook Audience Network: the ready-made native ad template; it renders only loaded ads,
// and none is ever loaded here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        throw new IllegalStateException("Native ad is not loaded");
    }
}
