package androidx.appsupport.madnetwork.ads;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;
import androidx.appsupport.madnetwork.widget.NativeAdView;

/**
 * Hears a house-ad load: the ad (with no view when the caller is to inflate one) or why none came.
 */
public interface MadAdListener {
    void onAdClicked();

    void onAdFailed(String error);

    void onAdLoaded(NativeAdView adView, NativeMAdDetails details);
}
