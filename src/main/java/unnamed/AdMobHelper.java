/*
 * Creates and manages AdMob banner views inside a caller's container and reports each outcome
 * through AdEventDispatcher. A load builds an AdView off-screen, and only its listener's
 * onAdLoaded swaps it into the container, so an earlier ad stays visible until a replacement
 * arrives. The pause, resume and destroy helpers act on the container's first child and dispatch
 * on its type; for native ad views they read the ad object from tag 268435458. The unit id and the
 * banner mode come from the static AdConfig2 settings. The load paths turn the exceptions they
 * catch into onAdFailed calls, while the lifecycle helpers swallow them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobHelper {
    public static AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * When nativeBanner is true, the request carries Facebook mediation extras that mark the ad as
     * a native banner. Otherwise it is the plain request.
     */
    public static AdRequest createRequestWithExtras(boolean nativeBanner) {
        if (nativeBanner) {
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookAdapter.class, new FacebookExtras().setNativeBanner(true).build())
                    .build();
        }
        return createRequest();
    }

    /**
     * Only the AdMob view types that have a pause method are handled; a native or other first
     * child, an empty container or null does nothing, and errors are swallowed.
     */
    public static void pauseAdView(ViewGroup viewGroup) {
        View childAt;
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            try {
                childAt = viewGroup.getChildAt(0);
                if (childAt instanceof AdView) {
                    ((AdView) childAt).pause();
                } else if (childAt instanceof NativeExpressAdView) {
                    ((NativeExpressAdView) childAt).pause();
                } else if (childAt instanceof PublisherAdView) {
                    ((PublisherAdView) childAt).pause();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * This mirrors pauseAdView: it handles the same types and treats empty, null and failing input
     * silently in the same way.
     */
    public static void resumeAdView(ViewGroup viewGroup) {
        View childAt;
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            try {
                childAt = viewGroup.getChildAt(0);
                if (childAt instanceof AdView) {
                    ((AdView) childAt).resume();
                } else if (childAt instanceof NativeExpressAdView) {
                    ((NativeExpressAdView) childAt).resume();
                } else if (childAt instanceof PublisherAdView) {
                    ((PublisherAdView) childAt).resume();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Releases the ad in the container's first child without removing it from the container. The
     * banner loaders call removeAllViews right after this, before attaching the new view.
     */
    public static void destroyAdView(ViewGroup viewGroup) {
        View childAt;
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            try {
                childAt = viewGroup.getChildAt(0);
                if (childAt instanceof AdView) {
                    ((AdView) childAt).destroy();
                } else if (childAt instanceof NativeExpressAdView) {
                    ((NativeExpressAdView) childAt).destroy();
                } else if (childAt instanceof PublisherAdView) {
                    ((PublisherAdView) childAt).destroy();
                } else if (childAt instanceof NativeAdView) {
                    NativeAdView nativeAdView = (NativeAdView) childAt;
                    // the loaded native ad is kept as a tag on its view
                    Object tag = childAt.getTag(268435458);
                    // The ad object is destroyed only when both the tag and the view are of the
                    // app-install kind, and its media view is detached first if the ad has video
                    // content. The view itself is destroyed in every case.
                    if ((tag instanceof NativeAppInstallAd) && (nativeAdView instanceof NativeAppInstallAdView)) {
                        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) nativeAdView;
                        NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) tag;
                        VideoController videoController = nativeAppInstallAd.getVideoController();
                        if (videoController != null && videoController.hasVideoContent()) {
                            nativeAppInstallAdView.setMediaView(null);
                        }
                        nativeAppInstallAd.destroy();
                    }
                    nativeAdView.destroy();
                } else if (childAt instanceof UnifiedNativeAdView) {
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) childAt;
                    Object tag = childAt.getTag(268435458);
                    // Unified native ads go through the same steps. Here only the tag's type is
                    // checked, because the view's type is already known from the enclosing branch.
                    if (tag instanceof UnifiedNativeAd) {
                        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) tag;
                        VideoController videoController = unifiedNativeAd.getVideoController();
                        if (videoController != null && videoController.hasVideoContent()) {
                            unifiedNativeAdView.setMediaView(null);
                        }
                        unifiedNativeAd.destroy();
                    }
                    unifiedNativeAdView.destroy();
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * AdConfig2.useAdaptiveBanner selects a width-based adaptive size; otherwise the SMART_BANNER
     * size is used. Both paths share the same listener logic.
     */
    public static void loadBanner(final Context context, final ViewGroup viewGroup, final AdConfig adConfig, final AdRenderCallback adRenderCallback) {
        if (AdConfig2.useAdaptiveBanner) {
            loadAdaptiveBanner(context, viewGroup, adConfig, adRenderCallback);
        } else {
            loadBannerWithSize(context, viewGroup, AdSize.SMART_BANNER, adConfig, adRenderCallback);
        }
    }

    public static void loadMediumRectangle(Context context, ViewGroup viewGroup, AdConfig adConfig, AdRenderCallback adRenderCallback) {
        loadBannerWithSize(context, viewGroup, AdSize.MEDIUM_RECTANGLE, adConfig, adRenderCallback);
    }

    /**
     * Fails synchronously through onAdFailed when the context, container or unit id is missing, or
     * when the id is not configured; otherwise the result arrives later through the listener. Each
     * call creates a new AdView, so overlapping calls run independent loads against the same
     * container.
     */
    private static void loadBannerWithSize(final Context context, final ViewGroup viewGroup, final AdSize adSize, final AdConfig adConfig, final AdRenderCallback adRenderCallback) {
        try {
            if (context != null && viewGroup != null && !TextUtils.isEmpty(AdConfig2.admobBannerUnitId)) {
                if (AdUnitValidator.isConfigured(AdConfig2.admobBannerUnitId)) {
                    final AdView adView = new AdView(context);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AdConfig2.admobBannerUnitId);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // With ExtendedAdSettings, the loaded view is handed to the callback
                            // without being added to the container, which leaves placement to the
                            // caller.
                            if (ExtendedAdSettings.isEnabledFor(adConfig)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, viewGroup, adView, adRenderCallback);
                                return;
                            }
                            try {
                                // The old content is replaced only after a successful load, so the
                                // previous ad stays visible until a new one is ready. A previous
                                // banner is destroyed first; a refresh of this one is kept.
                                if (viewGroup.getChildAt(0) != adView) destroyAdView(viewGroup);
                                viewGroup.removeAllViews();
                                viewGroup.addView(adView);
                                viewGroup.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, viewGroup, adView, adRenderCallback);
                            } catch (Throwable th) {
                                // A failure while attaching is reported like a load failure, with
                                // the exception message in place of an error code.
                                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (Banner): " + th.getMessage(), adRenderCallback);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A banner that never joined a container is of no further use.
                            if (adView.getParent() == null) adView.destroy();
                            // Example: errorCode 3 produces the message "ADM (Banner): No fill,
                            // errorCode= 3".
                            AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (Banner): " + AdMobHelper.getErrorMessage(errorCode), adRenderCallback);
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening the ad is the event treated as a click here; with tracking
                            // on, it also sets the container's clicked flag.
                            AdEventDispatcher.onAdClicked(AdNetwork.ADM, viewGroup, adRenderCallback);
                        }
                    });
                    // The request carries no extras, and the return skips the failure reports
                    // below.
                    adView.loadAd(createRequest());
                    return;
                }
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (Banner): UnitID has not been configured", adRenderCallback);
            } else {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (Banner): Context or AdContainer or UnitID must not be null", adRenderCallback);
            }
        } catch (Throwable th) {
            AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (Banner): " + th.getMessage(), adRenderCallback);
        }
    }

    /**
     * Follows the same flow as loadBannerWithSize, but computes the size from the current screen
     * width and tags its messages AdaptiveBanner.
     */
    private static void loadAdaptiveBanner(final Context context, final ViewGroup viewGroup, final AdConfig adConfig, final AdRenderCallback adRenderCallback) {
        try {
            if (context != null && viewGroup != null && !TextUtils.isEmpty(AdConfig2.admobBannerUnitId)) {
                if (AdUnitValidator.isConfigured(AdConfig2.admobBannerUnitId)) {
                    final AdView adView = new AdView(context);
                    adView.setAdUnitId(AdConfig2.admobBannerUnitId);
                    // Falls back to SMART_BANNER when no adaptive size can be computed.
                    adView.setAdSize(getAdaptiveBannerSize(context));
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (ExtendedAdSettings.isEnabledFor(adConfig)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, viewGroup, adView, adRenderCallback);
                                return;
                            }
                            try {
                                if (viewGroup.getChildAt(0) != adView) destroyAdView(viewGroup);
                                viewGroup.removeAllViews();
                                viewGroup.addView(adView);
                                viewGroup.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, viewGroup, adView, adRenderCallback);
                            } catch (Throwable th) {
                                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (AdaptiveBanner): " + th.getMessage(), adRenderCallback);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A banner that never joined a container is of no further use.
                            if (adView.getParent() == null) adView.destroy();
                            AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (AdaptiveBanner): " + AdMobHelper.getErrorMessage(errorCode), adRenderCallback);
                        }

                        @Override
                        public void onAdOpened() {
                            AdEventDispatcher.onAdClicked(AdNetwork.ADM, viewGroup, adRenderCallback);
                        }
                    });
                    adView.loadAd(createRequest());
                    return;
                }
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (AdaptiveBanner): UnitID has not been configured", adRenderCallback);
            } else {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (AdaptiveBanner): Context or AdContainer or UnitID must not be null", adRenderCallback);
            }
        } catch (Throwable th) {
            AdEventDispatcher.onAdFailed(AdNetwork.ADM, viewGroup, "ADM (AdaptiveBanner): " + th.getMessage(), adRenderCallback);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units before asking the SDK for
     * an anchored adaptive size in the current orientation. Example: 1080 pixels at density 2.625
     * gives (int) 411.43, which is 411. A null resources object, null metrics, an exception or an
     * INVALID result each yield SMART_BANNER.
     */
    public static AdSize getAdaptiveBannerSize(Context context) {
        AdSize adSize = null;
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                            (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                }
            }
        } catch (Throwable th) {
        }
        if (adSize != null && adSize != AdSize.INVALID) {
            return adSize;
        }
        return AdSize.SMART_BANNER;
    }

    /**
     * Maps the four known codes to a label and keeps the number in every message; any other code,
     * negative ones included, becomes "Unknown error".
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error, errorCode= " + errorCode;
            case 1:
                return " Invalid ad request, errorCode= " + errorCode;
            case 2:
                return "Network error, errorCode= " + errorCode;
            case 3:
                return "No fill, errorCode= " + errorCode;
            default:
                return "Unknown error, errorCode= " + errorCode;
        }
    }
}
