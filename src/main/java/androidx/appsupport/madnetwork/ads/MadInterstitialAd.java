package androidx.appsupport.madnetwork.ads;

import android.content.Context;
import android.content.Intent;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;
import androidx.appsupport.madnetwork.widget.NativeAdView;

/**
 * A full-screen house ad: loadAd picks a cached feed ad, show() opens MAdActivity with it, and the
 * activity reports display, click and close back through the instance it shows.
 */
public class MadInterstitialAd {
    /** The ad MAdActivity is showing; set by show() before the activity starts. */
    public static MadInterstitialAd instance;
    private final Context context;
    private MadInterstitialListener listener;
    private NativeMAdDetails details;
    private boolean loading;

    public MadInterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdListener(MadInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loading = true;
        MadNetworkAds.loadAd(context, new MadAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(String error) {
                loading = false;
                if (listener != null) listener.onAdFailed(error);
            }

            @Override
            public void onAdLoaded(NativeAdView adView, NativeMAdDetails loaded) {
                loading = false;
                details = loaded;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return details != null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Each loaded ad shows once. */
    public void show() {
        if (details == null) {
            throw new IllegalStateException("MAD: no ad loaded");
        }
        instance = this;
        Intent intent = new Intent(context, MAdActivity.class).putExtra("data", details).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        details = null;
        context.startActivity(intent);
    }

    public void notifyDisplayed() {
        if (listener != null) listener.onAdOpened();
    }

    public void notifyClicked() {
        if (listener != null) listener.onAdClicked();
    }

    public void notifyClosed() {
        if (listener != null) listener.onAdClosed();
    }
}
