/*
 * Forwards lifecycle events for ad views held in a container to network helpers, and destroys ad
 * objects from several ad SDKs by testing their runtime type. Resume and pause go to the AdMob and
 * Mad helpers, while destroying a container goes to the AdMob and Facebook helpers and then to a
 * NativeAdView in its first child.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.appsupport.madnetwork.widget.NativeAdView;

import com.facebook.ads.NativeAd;

import java.util.List;

public class AdViewReleaser {

    public static void resumeViews(ViewGroup activeViews) {
        AdMobHelper.resumeAdView(activeViews);
        MadAdLoader.resumeAd(activeViews);
    }

    public static void pauseViews(ViewGroup activeViews) {
        AdMobHelper.pauseAdView(activeViews);
        MadAdLoader.pauseAd(activeViews);
    }

    public static void destroyAllViews(ViewGroup activeViews) {
        AdMobHelper.destroyAdView(activeViews);
        FacebookAdHelper.destroyAdView(activeViews);
        // Only the first child is checked, so a NativeAdView at any other position is not
        // destroyed here.
        if (activeViews != null && activeViews.getChildAt(0) instanceof NativeAdView) {
            ((NativeAdView) activeViews.getChildAt(0)).destroy();
        }
    }

    public static void destroyAds(List<?> ads) {
        // Returns early when CollectionUtils reports the list as empty.
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }
        for (Object ad : ads) {
            destroyAd(ad);
        }
    }

    /**
     * Tests the object against each supported ad type in turn and calls destroy for the first
     * match; objects of any other type are ignored.
     */
    public static void destroyAd(Object object) {
        // The try wraps every branch, so a throwing destroy is swallowed and destroyAds moves on
        // to the next object.
        try {
            if (object instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) object;
                // The ad is detached from its registered view before it is destroyed.
                nativeAd.unregisterView();
                nativeAd.destroy();
            } else if (object instanceof com.facebook.ads.NativeBannerAd) {
                ((com.facebook.ads.NativeBannerAd) object).destroy();
            } else if (object instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) object).destroy();
            } else if (object instanceof com.google.android.gms.ads.formats.UnifiedNativeAd) {
                ((com.google.android.gms.ads.formats.UnifiedNativeAd) object).destroy();
            } else if (object instanceof com.google.android.gms.ads.formats.NativeContentAd) {
                ((com.google.android.gms.ads.formats.NativeContentAd) object).destroy();
            } else if (object instanceof com.google.android.gms.ads.formats.NativeAppInstallAd) {
                ((com.google.android.gms.ads.formats.NativeAppInstallAd) object).destroy();
            } else if (object instanceof com.google.android.gms.ads.AdView) {
                ((com.google.android.gms.ads.AdView) object).destroy();
            } else if (object instanceof com.google.android.gms.ads.doubleclick.PublisherAdView) {
                ((com.google.android.gms.ads.doubleclick.PublisherAdView) object).destroy();
            } else if (object instanceof NativeAdView) {
                ((NativeAdView) object).destroy();
            }
        } catch (Throwable ignored) {
        }
    }
}
