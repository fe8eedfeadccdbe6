/*
 * Loads one AdMob unified native ad into a caller's container and reports the outcome through
 * AdEventDispatcher. load starts the chain: loadAdUnit picks the unit id and the medium flag, and
 * requestAd checks its inputs and starts an asynchronous AdLoader with a single unified-ad
 * listener. That listener inflates a layout chosen through the config's resolveTertiary and fills
 * it with bindAdViews or bindMediumAdViews. It then replaces the container's content and reports
 * success. Load errors and thrown exceptions are reported through onAdFailed instead of
 * propagating.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Simple helper class to hide AdMob Unified Native Ad details.
 *
 */
public class UnifiedNativeAdHelper {
    /**
     * Always requests NATIVE_LARGE, so from here the medium unit is never used and the large
     * layouts are inflated.
     */
    public static void load(Context context, final ViewGroup container, final AdConfig config, final AdRenderCallback callback) {
        loadAdUnit(context, container, NativeAdSize.NATIVE_LARGE, config, callback);
    }

    private static void loadAdUnit(Context context, final ViewGroup container, final NativeAdSize size, final AdConfig config, final AdRenderCallback callback) {
        String unitId = AdConfig2.nativeUnitId;
        boolean isConfiguredForMediumAd = false;

        // Switches to the medium unit only when the switch is on, the size is given and not large,
        // and the medium id validates. Otherwise the default unit is kept, although the rendering
        // still follows the size.
        if(AdConfig2.mediumUnitEnabled && size != null && size != NativeAdSize.NATIVE_LARGE && AdUnitValidator.isValid(AdConfig2.nativeMediumUnitId)) {
            unitId = AdConfig2.nativeMediumUnitId;
            isConfiguredForMediumAd = true;
        }

        requestAd(context, container, unitId, size, isConfiguredForMediumAd, config, callback);
    }

    private static void requestAd(final Context context, final ViewGroup container, final String unitId, final NativeAdSize size, final boolean isMediumAdRequested, final AdConfig config, final AdRenderCallback callback) {
        try {
            // Rejects a null context, a null container or an empty id before validation; the
            // possibly null container is still passed to onAdFailed.
            if(context == null || container == null || TextUtils.isEmpty(unitId)) {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): Context or AdContainer or UnitID must not be null", callback);
                return;
            }

            // A non-empty id may still fail AdUnitValidator and is reported separately.
            if (!AdUnitValidator.isValid(unitId)) {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): UnitID has not been configured", callback);
                return;
            }

            // Only the unified format is requested, so one listener handles every successful load;
            // the AdListener below covers errors and clicks.
            AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                    // With extended settings enabled, the ad is handed over unrendered and the
                    // container is left as it was.
                    if(ExtendedAdSettings.isEnabledFor(config)) {
                        AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAd, callback);
                        return;
                    }

                    try {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if(inflater == null) {
                            AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): LayoutInflater is null for UnifiedNativeAd", callback);
                            return;
                        }

                        UnifiedNativeAdView nadv;
                        // Only NATIVE_LARGE chooses between the large and horizontal layouts; any
                        // other size, including null, uses the medium layout.
                        if(size == NativeAdSize.NATIVE_LARGE) {
                            nadv = (UnifiedNativeAdView) inflater.inflate(
                                    resolveSizeRange(config,
                                            AppLayoutIds.layout.ap_ad_unified_large,
                                            AppLayoutIds.layout.ap_ad_unified_large_horizontal
                                    ), container, false);
                            bindAdViews(nativeAd, nadv, config);

                        } else {
                            // Inflated without attaching, so it can be added after the old views
                            // are removed.
                            nadv = (UnifiedNativeAdView) inflater.inflate(
                                    resolveSize(config, AppLayoutIds.layout.ap_ad_unified_medium),
                                    container, false
                            );
                            // The body is shown only when the size is exactly NATIVE_MEDIUM.
                            bindMediumAdViews(nativeAd, nadv, size == NativeAdSize.NATIVE_MEDIUM, config);
                        }

                        // Removing old views first leaves only the new ad; the container is made
                        // visible before the loaded event fires.
                        container.removeAllViews();
                        container.addView(nadv);
                        container.setVisibility(View.VISIBLE);
                        AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAd, callback);

                    } catch (Throwable t) {
                        // Reports any rendering exception, such as an inflated root that is not a
                        // UnifiedNativeAdView.
                        AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): " + t.getMessage(), callback);
                    }
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Converts the SDK error code to readable text before reporting the failure.
                    AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): " + AdMobHelper.getErrorMessage(errorCode), callback);
                }

                @Override
                public void onAdOpened() {
                    // The SDK opening the ad is reported as a click.
                    AdEventDispatcher.onAdClicked(AdNetwork.ADM, container, callback);
                }
            }).build().loadAd(
                    AdMobHelper.createRequestWithExtras(isMediumAdRequested)
            );
        } catch (Throwable t) {
            // Covers exceptions raised while building or starting the request; the later listener
            // callbacks catch their own.
            AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): " + t.getMessage(), callback);
        }
    }

    /**
     * Fills a large unified ad view. It finds nine child views by fixed ids, registers them with
     * the SDK view, and sets the media content. ViewBinder fills text, icon, price, store and
     * rating, with a null rating shown as 0 and the store in parentheses. Media minimum height and
     * styling come next, then setNativeAd, then the ad is stored as a tag on the view. The casts
     * assume the layout provides these view types under these ids.
     */
    public static void bindAdViews(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView, final AdConfig config) {
        // Locate the adView components.
        MediaView mvMedia = (MediaView) adView.findViewById(AppLayoutIds.id.native_ad_media);
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvPrice = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_price);
        RatingBar rtStars = (RatingBar) adView.findViewById(AppLayoutIds.id.native_ad_stars);
        TextView tvStore = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_store);
        TextView tvAdvertiser = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_advertiser);

        // Register the adView components.
        adView.setMediaView(mvMedia);
        adView.setHeadlineView(tvHeadline);
        adView.setIconView(ivIcon);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setBodyView(tvBody);
        adView.setPriceView(tvPrice);
        adView.setStarRatingView(rtStars);
        adView.setStoreView(tvStore);
        adView.setAdvertiserView(tvAdvertiser);

        // Bind the ad assets to the adView components.
        mvMedia.setMediaContent(nativeAd.getMediaContent());
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        // The icon falls back to the first image when missing; see getIconImage.
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        // Empty body text falls back to the social_context extra.
        ViewBinder.bindText(tvBody, getBodyText(nativeAd));
        ViewBinder.bindText(tvAdvertiser, nativeAd.getAdvertiser());
        ViewBinder.bindText(tvPrice, nativeAd.getPrice());
        ViewBinder.bindParenthesizedText(tvStore, nativeAd.getStore());
        // Guards against unboxing a null Double by showing 0 stars.
        ViewBinder.bindRating(rtStars, nativeAd.getStarRating() == null ? 0 : nativeAd.getStarRating().floatValue());

        ViewBinder.applyMinHeight(mvMedia, config);
        // Unlike the older formats, the advertiser view fills its own style slot here.
        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, tvAdvertiser, tvPrice, tvStore, null, tvBody, tvCallToActionBtn);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
        // Keep the ad reachable from its view.
        adView.setTag(
                268435458,
                nativeAd
        );
    }

    /**
     * Fills the medium unified layout. It registers the same views as the large form except the
     * media view, which is neither looked up nor given content. The body is bound only when
     * isSizeForRectangle is true. The method finishes with setNativeAd.
     */
    public static void bindMediumAdViews(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView, final boolean isSizeForRectangle, final AdConfig config) {
        // Locate the adView components.
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvPrice = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_price);
        RatingBar rtStars = (RatingBar) adView.findViewById(AppLayoutIds.id.native_ad_stars);
        TextView tvStore = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_store);
        TextView tvAdvertiser = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_advertiser);

        // Register the adView components.
        adView.setHeadlineView(tvHeadline);
        adView.setIconView(ivIcon);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setBodyView(tvBody);
        adView.setPriceView(tvPrice);
        adView.setStarRatingView(rtStars);
        adView.setStoreView(tvStore);
        adView.setAdvertiserView(tvAdvertiser);

        // Bind the ad assets to the adView components.
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        ViewBinder.bindText(tvAdvertiser, nativeAd.getAdvertiser());
        ViewBinder.bindText(tvPrice, nativeAd.getPrice());
        // A null body for non-rectangle sizes marks the body as absent.
        ViewBinder.bindText(tvBody, isSizeForRectangle ? getBodyText(nativeAd) : null);
        ViewBinder.bindParenthesizedText(tvStore, nativeAd.getStore());
        ViewBinder.bindRating(rtStars, nativeAd.getStarRating() == null ? 0 : nativeAd.getStarRating().floatValue());

        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, tvAdvertiser, tvPrice, tvStore, null, tvBody, tvCallToActionBtn);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Returns the ad's icon, or else the first image, or null when neither exists. Example: no
     * icon and images [a] gives a.
     */
    private static NativeAd.Image getIconImage(UnifiedNativeAd nativeAd) {
        NativeAd.Image icon = nativeAd.getIcon();
        List<NativeAd.Image> images = nativeAd.getImages();
        if(icon == null) {
            return images == null || images.isEmpty() ? null : images.get(0);
        }
        return icon;
    }

    /**
     * Returns the body, or the social_context extra when the body is null or empty; the result may
     * be null.
     */
    private static CharSequence getBodyText(UnifiedNativeAd nativeAd) {
        String s = nativeAd.getBody();
        if(TextUtils.isEmpty(s)) {
            return getSocialContext(nativeAd);
        }
        return s;
    }

    /**
     * Returns the social_context extra as a CharSequence. A missing bundle or key gives null, and
     * a value of another type fails the cast, which is caught and returned as null.
     */
    private static CharSequence getSocialContext(UnifiedNativeAd nativeAd) {
        Bundle extras = nativeAd.getExtras();
        if(extras != null && extras.containsKey("social_context")) {
            try {
                return (CharSequence) extras.get("social_context");
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }


    //// HELPERS
    /*
        Lets a ResolvableAdConfig pick the layout for the ad.
        Falls back to the first layout id when the config resolves nothing.

        @return R.layout.. (integer) for the ad
     */
    public static int resolveSize(AdConfig config, int anyResourceId) {
        // The same id is offered as both candidates, so the result is either what the config
        // resolves or this id.
        return resolveSizeRange(config, anyResourceId, anyResourceId);
    }

    /**
     * Asks a ResolvableAdConfig's resolveTertiary to choose between the two layout ids. A result
     * of 0, or a config of any other type, falls back to bigAdId. Example: a plain AdConfig with
     * ids L and H yields L.
     */
    public static int resolveSizeRange(AdConfig config, int bigAdId, int smallAdId) {
        int ret = 0;

        if(config instanceof ResolvableAdConfig) {
            ret = ((ResolvableAdConfig) config).resolveTertiary(
                    bigAdId,
                    smallAdId
            );
        }

        // 0 means "nothing resolved", so resource id 0 itself can never be chosen.
        return ret == 0 ? bigAdId : ret;
    }
}
