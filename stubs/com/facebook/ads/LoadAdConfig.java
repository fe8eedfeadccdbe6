// Stand-in for Facebook Audience Network: the load settings that buildLoadAdConfig() starts. A load with
// them answers "no fill" to their listener, posted on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    private L adListener;

    public LoadAdConfig<L> withAdListener(L adListener) {
        this.adListener = adListener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    void postNoFill(final Ad ad) {
        final L listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }
}
