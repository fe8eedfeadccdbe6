package androidx.appsupport.madnetwork.ads;

public interface MadInterstitialListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String message);
}
