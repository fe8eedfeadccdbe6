// Stand-in for Google Mobile Ads: a content native ad (no ad is ever loaded here, so its listener is never called).
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public abstract NativeAd.Image getLogo();

    public abstract List<NativeAd.Image> getImages();

    public abstract Bundle getExtras();

    public abstract void destroy();
}
