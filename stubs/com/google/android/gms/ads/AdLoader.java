// Stand-in for Google Mobile Ads: the native ad loader; every load answers "no fill" once, posted on the
// main looper, so no per-format listener is ever called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Hands each load to one shared NoFillLoad; unlike Google Mobile Ads, the ad unit id is ignored.
 */
public class AdLoader {
    private final AdListener adListener;
    private final NoFillLoad load = new NoFillLoad();

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /**
     * maxNumberOfAds and the request are ignored.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        load.start(adListener);
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
