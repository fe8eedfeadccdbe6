// Stand-in for Facebook Audience Network: an interstitial that never loads; every load answers "no fill".
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        config.postNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Only a loaded ad can go stale. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
