/*
 * Package-private static starters, one per network, called by AdApplication. The AdMob and
 * Audience Network starters catch any Throwable, so one failing SDK does not stop the ones after
 * it.
 */
package androidx.appsupport.internal.ads.app;

import android.content.Context;

import androidx.appsupport.madnetwork.ads.MadNetworkAds;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

class AdNetworkInitializer {

    static void initMadCache(Context context) {
        MadNetworkAds.initialize(context, 300000L);
    }

    static void initFacebookAds(Context context) {
        try {
            // The guard makes a repeat call a no-op, so the autoplay settings are applied only
            // with the first initialization.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
                AdSettings.setVideoAutoplay(true);
                AdSettings.setVideoAutoplayOnMobile(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so concurrent callers run MobileAds.initialize one at a time;
     * errors are dropped silently.
     */
    static synchronized void initAdMob(Context context) {
        try {
            MobileAds.initialize(context);
        } catch (Throwable th) {
        }
    }
}
