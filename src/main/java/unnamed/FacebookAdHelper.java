/*
 * Loads Facebook Audience Network banners and native ads into a caller's container and reports
 * outcomes through AdEventDispatcher. Banners are built off-screen and swapped in only from
 * onAdLoaded. Native ads are bound into an inflated app layout by bindNativeAd, and if anything in
 * that path throws, the SDK's NativeAdView template is rendered instead. Each native view carries
 * its ad under tag 268435458, which destroyAdView reads in order to unregister and destroy the ad.
 * Placement ids come from AdConfig2, and a ResolvableAdConfig can steer the layout choice through
 * resolveStyleValue.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.Arrays;

public class FacebookAdHelper {
    /**
     * A banner child is destroyed directly. Any other first child is handled only if its tag holds
     * a NativeAdBase, which is unregistered from its views before being destroyed. In both cases
     * the child stays in the container.
     */
    public static void destroyAdView(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            try {
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    // the loaded native ad is kept as a tag on its view
                    Object tag = childAt.getTag(268435458);
                    if (childAt instanceof AdView) {
                        ((AdView) childAt).destroy();
                    } else if (tag instanceof NativeAdBase) {
                        NativeAdBase adInternal = (NativeAdBase) tag;
                        adInternal.unregisterView();
                        adInternal.destroy();
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    public static void loadBanner(Context context, ViewGroup viewGroup, AdConfig adConfig, AdRenderCallback adRenderCallback) {
        // Always requests the 50-high banner size with AdConfig2.fanBannerPlacementId.
        loadBannerForPlacement(context, viewGroup, AdConfig2.fanBannerPlacementId, AdSize.BANNER_HEIGHT_50, adConfig, adRenderCallback);
    }

    /**
     * Returns as soon as the load starts, and the listener later reports the load, click or error.
     * A missing context, container or id, or an unconfigured id, fails synchronously instead.
     */
    private static void loadBannerForPlacement(final Context context, final ViewGroup viewGroup, String placementId, AdSize adSize, final AdConfig adConfig, final AdRenderCallback adRenderCallback) {
        try {
            if (context != null && viewGroup != null && !TextUtils.isEmpty(placementId)) {
                if (AdUnitValidator.isConfigured(placementId)) {
                    final AdView adView = new AdView(context, placementId, adSize);

                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                            AdEventDispatcher.onAdClicked(AdNetwork.FAN, viewGroup, adRenderCallback);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // In extended mode, the banner view rather than the Ad object goes to
                            // the callback and stays unattached; the normal path below passes the
                            // Ad object.
                            if (ExtendedAdSettings.isEnabledFor(adConfig)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.FAN, viewGroup, adView, adRenderCallback);
                                return;
                            }
                            try {
                                // The container is cleared only after a new banner has loaded, so
                                // the old one stays until then; it is destroyed, unless this is
                                // a refresh of the same banner.
                                if (viewGroup.getChildAt(0) != adView) destroyAdView(viewGroup);
                                viewGroup.removeAllViews();
                                viewGroup.addView(adView);
                                viewGroup.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.FAN, viewGroup, ad, adRenderCallback);
                            } catch (Throwable th) {
                                AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (Banner): " + th.getMessage(), adRenderCallback);
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A null error still produces a failure, using a fixed message.
                            AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup,
                                    adError != null ? "FAN (Banner): " + adError.getErrorMessage() : "FAN (Banner): null message",
                                    adRenderCallback);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    }).build());
                } else {
                    AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (Banner): PlacementID has not been configured", adRenderCallback);
                }
            } else {
                AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (Banner): Context or AdContainer or PlacementID must not be null", adRenderCallback);
            }
        } catch (Throwable th) {
            AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (Banner): " + th.getMessage(), adRenderCallback);
        }
    }

    /**
     * This is the native counterpart of the banner loader. It validates input the same way, then
     * on load inflates either the vertical or the horizontal layout, binds it and swaps it into
     * the container.
     */
    public static void loadCustomNative(final Context context, final ViewGroup viewGroup, final AdConfig adConfig, final AdRenderCallback adRenderCallback) {
        try {
            if (context != null && viewGroup != null && !TextUtils.isEmpty(AdConfig2.fanNativePlacementId)) {
                if (AdUnitValidator.isConfigured(AdConfig2.fanNativePlacementId)) {
                    final NativeAd nativeAd = new NativeAd(context, AdConfig2.fanNativePlacementId);

                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                            AdEventDispatcher.onAdClicked(AdNetwork.FAN, viewGroup, adRenderCallback);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // With ExtendedAdSettings, the Ad is handed over unbound, and no view
                            // is inflated or attached.
                            if (ExtendedAdSettings.isEnabledFor(adConfig)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.FAN, viewGroup, ad, adRenderCallback);
                                return;
                            }
                            try {
                                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                if (layoutInflater != null) {
                                    // resolveStyleValue picks the layout: ap_ad_fan_native, unless
                                    // the config's quaternary slot or its fallback supplies
                                    // another id. The container is passed without attaching, so
                                    // the view is not added here.
                                    View view = layoutInflater.inflate(FacebookAdHelper.resolveStyleValue(adConfig, AppLayoutIds.layout.ap_ad_fan_native, AppLayoutIds.layout.ap_ad_fan_native_horizontal), viewGroup, false);
                                    // The view is bound before the container is cleared, so an
                                    // exception here, such as a layout lacking an expected view,
                                    // skips the swap and goes to the template fallback.
                                    FacebookAdHelper.bindNativeAd(context, nativeAd, viewGroup, view, adConfig);
                                    viewGroup.removeAllViews();
                                    viewGroup.addView(view);
                                    viewGroup.setVisibility(View.VISIBLE);
                                    AdEventDispatcher.onAdLoaded(AdNetwork.FAN, viewGroup, ad, adRenderCallback);
                                } else {
                                    // A missing inflater is reported as a failure without trying
                                    // the template fallback.
                                    AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (CustomNative): LayoutInflater is null for NativeAd", adRenderCallback);
                                }
                            } catch (Throwable th) {
                                // fall back to the SDK's own native ad template
                                try {
                                    // The template is styled from the config through
                                    // ViewBinder.buildAttributes. Tagging the rendered view with
                                    // the ad lets destroyAdView release it later.
                                    View render = NativeAdView.render(context, nativeAd, ViewBinder.buildAttributes(context, adConfig));
                                    render.setTag(268435458, nativeAd);
                                    viewGroup.removeAllViews();
                                    viewGroup.addView(render, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    viewGroup.setVisibility(View.VISIBLE);
                                    AdEventDispatcher.onAdLoaded(AdNetwork.FAN, viewGroup, ad, adRenderCallback);
                                } catch (Throwable th2) {
                                    // The load is reported as failed only when both the custom
                                    // layout and the template have failed.
                                    AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN onAdLoaded: (CustomNative): " + th2.getMessage(), adRenderCallback);
                                }
                            }
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Unlike the banner message, this one appends the numeric error code
                            // after the text.
                            AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup,
                                    adError != null
                                    ? "FAN (CustomNative): " + adError.getErrorMessage() + ", " + adError.getErrorCode()
                                    : "FAN (CustomNative): null message", adRenderCallback);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    }).build());
                } else {
                    AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (CustomNative): PlacementID has not been configured", adRenderCallback);
                }
            } else {
                AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN (CustomNative): Context or AdContainer or PlacementID must not be null", adRenderCallback);
            }
        } catch (Throwable th) {
            AdEventDispatcher.onAdFailed(AdNetwork.FAN, viewGroup, "FAN Throwable (CustomNative): " + th.getMessage(), adRenderCallback);
        }
    }

    /**
     * Fills the inflated layout from the ad and registers it for interaction. A layout without the
     * ad choices container or the call-to-action view makes this throw, because those views are
     * used without null checks. The ad is first unregistered so that it can be registered again
     * with this view.
     */
    public static void bindNativeAd(Context context, NativeAd nativeAd, ViewGroup viewGroup, View view, AdConfig adConfig) {
        nativeAd.unregisterView();
        ImageView iconView = view.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView titleView = view.findViewById(AppLayoutIds.id.native_ad_title);
        MediaView mediaView = (MediaView) view.findViewById(AppLayoutIds.id.native_ad_media);
        TextView socialContextView = view.findViewById(AppLayoutIds.id.native_ad_social_context);
        TextView bodyView = view.findViewById(AppLayoutIds.id.native_ad_body);
        TextView sponsoredLabelView = view.findViewById(AppLayoutIds.id.native_ad_sponsored_label);
        TextView callToActionView = view.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        // The AdOptionsView needs a NativeAdLayout: the container when it is one, otherwise the
        // view with id native_ad_layout inside the inflated layout.
        NativeAdLayout nativeAdLayout = viewGroup instanceof NativeAdLayout ? (NativeAdLayout) viewGroup : (NativeAdLayout) view.findViewById(AppLayoutIds.id.native_ad_layout);
        LinearLayout adChoicesContainer = view.findViewById(AppLayoutIds.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The container is cleared before the view is added at index 0, so a rebind never leaves
        // two option views.
        adChoicesContainer.addView(adOptionsView, 0);
        ViewBinder.bindText(titleView, nativeAd.getAdvertiserName());
        ViewBinder.bindText(socialContextView, nativeAd.getAdSocialContext());
        ViewBinder.bindText(bodyView, nativeAd.getAdBodyText());
        ViewBinder.bindText(sponsoredLabelView, nativeAd.getSponsoredTranslation());
        ViewBinder.bindText(callToActionView, nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout.
        callToActionView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        ViewBinder.applyOptions(adOptionsView, adConfig);
        ViewBinder.applyMinHeight(mediaView, adConfig);
        ViewBinder.applyStyle(adConfig, view, iconView, titleView, sponsoredLabelView, null, null, socialContextView, bodyView,
                callToActionView);
        // Only the icon, media, title and call-to-action views are registered as clickable; the
        // body, social context and sponsored label are not.
        nativeAd.registerViewForInteraction(view, mediaView, iconView,
                Arrays.asList(new View[]{iconView, mediaView, titleView, callToActionView}));
        // Tag key 268435458 is where destroyAdView looks for the ad to unregister and destroy.
        view.setTag(268435458, nativeAd);
    }

    /**
     * Returns the config's quaternary layout value, or fallback when the config is not resolvable
     * or resolves to 0. Example with fallback A and alternate B: a plain AdConfig gives A,
     * quaternary 0 with fallback disabled gives A, quaternary 0 with fallback enabled gives B, and
     * quaternary set to C gives C.
     */
    public static int resolveStyleValue(AdConfig adConfig, int fallback, int alternate) {
        int resolved;
        if (adConfig instanceof ResolvableAdConfig) {
            resolved = ((ResolvableAdConfig) adConfig).resolveQuaternary(fallback, alternate);
        } else {
            resolved = 0;
        }
        if (resolved == 0) {
            return fallback;
        }
        return resolved;
    }
}
