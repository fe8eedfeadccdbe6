// Stand-in for Google Mobile Ads: one load of the stand-ins, which answers "no fill" posted on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFillLoad {
    private boolean loading;

    void start(final AdListener adListener) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    boolean isLoading() {
        return loading;
    }
}
