// Stand-in for Facebook Audience Network: a batch loader of native ads; every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void disableAutoRefresh() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real manager, which requests ads, this stub only posts NO_FILL to a listener
     * already set.
     */
    public void loadAds() {
        final Listener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdError(AdError.NO_FILL));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
