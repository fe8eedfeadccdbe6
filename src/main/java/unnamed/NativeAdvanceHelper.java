/*
 * Loads one AdMob native ad, in either the content or the app-install format, into a caller's
 * container and reports the outcome through AdEventDispatcher. load starts the chain: loadAdUnit
 * picks the unit id and the medium flag, and requestAd checks its inputs and starts an
 * asynchronous AdLoader. Whichever format listener the SDK calls inflates a layout chosen by
 * resolveSizeRange or resolveSize and fills it with one of the four bind methods. That listener
 * then swaps the view into the container. Load errors, missing inflaters and thrown exceptions are
 * reported through onAdFailed instead of propagating to the caller.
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Simple helper class to hide AdMob content and app install Native Ad details.
 *
 */
@Deprecated
public class NativeAdvanceHelper {
    /**
     * Always passes NATIVE_LARGE, so through this entry point the medium-unit branch in loadAdUnit
     * is never taken and the large layouts are always inflated.
     */
    public static void load(Context context, final ViewGroup container, final AdConfig config, final AdRenderCallback callback) {
        loadAdUnit(context, container, NativeAdSize.NATIVE_LARGE, config, callback);
    }

    private static void loadAdUnit(Context context, final ViewGroup container, final NativeAdSize size, final AdConfig config, final AdRenderCallback callback) {
        String unitId = AdConfig2.nativeUnitId;
        boolean isConfiguredForMediumAd = false;

        // The medium unit id is used only when all of these hold: the global switch is on, a size
        // is given, that size is not large, and the medium id passes validation. Otherwise the
        // default nativeUnitId is kept and the medium flag stays false. Example: size
        // NATIVE_MEDIUM, switch on, invalid medium id gives the default unit and a non-medium
        // request, yet the listener still inflates the medium layout because size itself is
        // unchanged.
        if(AdConfig2.mediumUnitEnabled && size != null && size != NativeAdSize.NATIVE_LARGE && AdUnitValidator.isValid(AdConfig2.nativeMediumUnitId)) {
            unitId = AdConfig2.nativeMediumUnitId;
            isConfiguredForMediumAd = true;
        }

        requestAd(context, container, unitId, size, isConfiguredForMediumAd, config, callback);
    }

    private static void requestAd(final Context context, final ViewGroup container, final String unitId, final NativeAdSize size, final boolean isMediumAdRequested, final AdConfig config, final AdRenderCallback callback) {
        try {
            // Null and empty inputs are rejected before validation; container may itself be null
            // here and is still passed to onAdFailed.
            if(context == null || container == null || TextUtils.isEmpty(unitId)) {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeAdvance): Context or AdContainer or UnitID must not be null", callback);
                return;
            }

            // A non-empty id can still be refused by AdUnitValidator, which gets its own failure
            // message.
            if (!AdUnitValidator.isValid(unitId)) {
                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeAdvance): UnitID has not been configured", callback);
                return;
            }

            // Registers both a content and an app-install listener on one loader, so either format
            // may come back and only the matching listener renders it. A single AdListener handles
            // load errors and clicks. The listeners run later, after requestAd has returned.
            new AdLoader.Builder(context,
                    unitId)
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeAd) {

                            // With extended settings enabled for this config, the raw ad goes
                            // straight to the callback and the container is left untouched, so the
                            // caller must render it.
                            if(ExtendedAdSettings.isEnabledFor(config)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAd, callback);
                                return;
                            }

                            try {
                                // Uses the context captured at request time; a null service result
                                // is turned into a reported failure below instead of a crash.
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                if(inflater == null) {
                                    AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeContent): LayoutInflater is null for NativeContentAdView", callback);
                                    return;
                                }

                                NativeContentAdView ncadv;
                                // Only NATIVE_LARGE gets the two large layouts, chosen through
                                // resolveSecondary because isInstall is false. Every other size,
                                // including null, takes the single medium layout.
                                if(size == NativeAdSize.NATIVE_LARGE) {
                                    ncadv = (NativeContentAdView) inflater.inflate(
                                            resolveSizeRange(config, false,
                                                    AppLayoutIds.layout.ap_ad_adm_content_large,
                                                    AppLayoutIds.layout.ap_ad_adm_content_large_horizontal
                                            ), container, false);
                                    bindContentAd(nativeAd, ncadv, config);

                                } else {
                                    // Inflated with attachToRoot false so the view gets the
                                    // container's layout params but is added explicitly only after
                                    // the old content is removed.
                                    ncadv = (NativeContentAdView) inflater.inflate(
                                            resolveSize(config, false, AppLayoutIds.layout.ap_ad_adm_content_medium),
                                            container, false
                                    );
                                    // The body text is shown only for NATIVE_MEDIUM; any other
                                    // non-large size leaves the body empty.
                                    bindContentMediumAd(nativeAd, ncadv, config, size == NativeAdSize.NATIVE_MEDIUM);
                                }

                                // Clearing first keeps exactly one ad view in the container.
                                // Visibility is set before the loaded event, so the callback sees
                                // the container already shown.
                                container.removeAllViews();
                                container.addView(ncadv);
                                container.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAd, callback);
                            } catch (Throwable t) {
                                // Catches anything from inflation or binding, such as a layout
                                // root that is not a NativeContentAdView, and reports it with the
                                // content prefix.
                                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeContent): " + t.getMessage(), callback);
                            }
                        }
                    })
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {


                            // Same early hand-off as the content branch: the ad is delivered
                            // unrendered and the container is not changed.
                            if(ExtendedAdSettings.isEnabledFor(config)) {
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAppInstallAd, callback);
                                return;
                            }


                            try {
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                if(inflater == null) {
                                    AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeAppInstall): LayoutInflater is null for NativeAppInstallAdView", callback);
                                    return;
                                }

                                NativeAppInstallAdView naiadv;
                                // For app-install ads the large pair goes through resolvePrimary
                                // because isInstall is true.
                                if(size == NativeAdSize.NATIVE_LARGE) {
                                    naiadv = (NativeAppInstallAdView) inflater.inflate(
                                            resolveSizeRange(config, true,
                                                    AppLayoutIds.layout.ap_ad_adm_app_install_large,
                                                    AppLayoutIds.layout.ap_ad_adm_app_install_large_horizontal
                                            ), container, false);
                                    bindAppInstallAd(nativeAppInstallAd, naiadv, config);

                                } else {
                                    naiadv = (NativeAppInstallAdView) inflater.inflate(
                                            resolveSize(config, true, AppLayoutIds.layout.ap_ad_adm_app_install_medium),
                                            container, false
                                    );
                                    // As in the content branch, the body appears only when the
                                    // size is exactly NATIVE_MEDIUM.
                                    bindAppInstallMediumAd(nativeAppInstallAd, naiadv, config, size == NativeAdSize.NATIVE_MEDIUM);
                                }

                                // Replaces any previous ad view, then shows the container before
                                // reporting success.
                                container.removeAllViews();
                                container.addView(naiadv);
                                container.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.ADM, container, nativeAppInstallAd, callback);
                            } catch (Throwable t) {
                                // Reports any rendering exception, for example a failed cast of
                                // the inflated root, with the app-install prefix.
                                AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeAppInstall): " + t.getMessage(), callback);
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The SDK's numeric error code is turned into readable text by
                            // AdMobHelper before being reported.
                            AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (AdmNativeAdLoader): " + AdMobHelper.getErrorMessage(errorCode), callback);
                        }

                        @Override
                        public void onAdOpened() {
                            // The SDK opening the ad is reported as a click on this container.
                            AdEventDispatcher.onAdClicked(AdNetwork.ADM, container, callback);
                        }
                    })
                    .build()
                    .loadAd(AdMobHelper.createRequestWithExtras(isMediumAdRequested));

        } catch (Throwable t) {
            // Covers only exceptions thrown while building or starting the request; exceptions in
            // the later listener calls are caught inside each listener.
            AdEventDispatcher.onAdFailed(AdNetwork.ADM, container, "ADM (NativeUnified): " + t.getMessage(), callback);
        }
    }

    /**
     * Fills a large app-install view. It finds eight child views by fixed ids and registers them
     * with the SDK view. ViewBinder then fills them: a null star rating becomes 0 and the store
     * name is bound in parentheses. Next it applies the config's media minimum height and styling,
     * calls setNativeAd once every view is populated, and stores the ad as a tag on the view. The
     * casts assume the inflated layout holds views of these types under these ids.
     */
    public static void bindAppInstallAd(final NativeAppInstallAd nativeAd, final NativeAppInstallAdView adView, final AdConfig config) {
        // Get the views.
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        MediaView mvMedia = (MediaView) adView.findViewById(AppLayoutIds.id.native_ad_media);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvPrice = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_price);
        RatingBar rtStars = (RatingBar) adView.findViewById(AppLayoutIds.id.native_ad_stars);
        TextView tvStore = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_store);

        // Register the views.
        adView.setMediaView(mvMedia);
        adView.setHeadlineView(tvHeadline);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setIconView(ivIcon);
        adView.setPriceView(tvPrice);
        adView.setStarRatingView(rtStars);
        adView.setStoreView(tvStore);


        // Bind the data
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        // The icon falls back to the first image when the ad has no icon; see getIconImage.
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        // Empty body text is replaced by the social_context extra when present; see getBodyText.
        ViewBinder.bindText(tvBody, getBodyText(nativeAd));
        ViewBinder.bindText(tvPrice, nativeAd.getPrice());
        ViewBinder.bindParenthesizedText(tvStore, nativeAd.getStore());
        // The rating is a boxed Double, so the null check avoids an unboxing exception and shows 0
        // stars instead.
        ViewBinder.bindRating(rtStars, nativeAd.getStarRating() == null ? 0 : nativeAd.getStarRating().floatValue());

        ViewBinder.applyMinHeight(mvMedia, config);
        // The null arguments fill style slots for which this format has no view.
        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, null, tvPrice, tvStore, null, tvBody, tvCallToActionBtn);


        // Native ad is available and ready to be shown,
        // assuming all the precondition are met
        adView.setNativeAd(nativeAd);
        // Keep the ad reachable from its view.
        adView.setTag(
                268435458,
                nativeAd
        );
    }

    /**
     * Fills the medium app-install layout. It looks up no MediaView, so no media is registered or
     * sized. It fills the same text, icon, store and rating views as the large form. The body is
     * shown only when isSizeForRectangle is true, which requestAd passes for NATIVE_MEDIUM. The
     * method ends with setNativeAd and the same ad tag on the view.
     */
    public static void bindAppInstallMediumAd(final NativeAppInstallAd nativeAd, final NativeAppInstallAdView adView, final AdConfig config, final boolean isSizeForRectangle) {
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        TextView tvPrice = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_price);
        RatingBar rtStars = (RatingBar) adView.findViewById(AppLayoutIds.id.native_ad_stars);
        TextView tvStore = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_store);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);

        // Register the views.
        adView.setHeadlineView(tvHeadline);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setIconView(ivIcon);
        adView.setStarRatingView(rtStars);
        adView.setStoreView(tvStore);

        // Bind the data
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        // A null body for non-rectangle sizes lets ViewBinder treat the body as absent.
        ViewBinder.bindText(tvBody, isSizeForRectangle ? getBodyText(nativeAd) : null);
        ViewBinder.bindParenthesizedText(tvStore, nativeAd.getStore());
        // A null rating is shown as 0 to avoid unboxing a null Double.
        ViewBinder.bindRating(rtStars, nativeAd.getStarRating() == null ? 0 : nativeAd.getStarRating().floatValue());

        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, null, tvPrice, tvStore, null, tvBody, tvCallToActionBtn);


        // Native ad is available and ready to be shown,
        // assuming all the precondition are met
        adView.setNativeAd(nativeAd);
        // Keep the ad reachable from its view.
        adView.setTag(
                268435458,
                nativeAd
        );
    }


    /**
     * Fills a large content ad view. The icon view is registered as the SDK logo view, and
     * getIconImage gives it the ad's logo or, failing that, its first image. An advertiser view is
     * used instead of price, store and rating. The media view gets the config's minimum height
     * before styling, and setNativeAd comes last, after all views are filled.
     */
    public static void bindContentAd(final NativeContentAd nativeAd, final NativeContentAdView adView, final AdConfig config) {
        // Get the views.
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        MediaView mvMedia = (MediaView) adView.findViewById(AppLayoutIds.id.native_ad_media);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvAdvertiser = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_advertiser);

        // Register the views.
        adView.setMediaView(mvMedia);
        adView.setHeadlineView(tvHeadline);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setLogoView(ivIcon);
        adView.setAdvertiserView(tvAdvertiser);

        // Bind the data
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        // The advertiser name fills a view slot that app-install ads use for the store.
        ViewBinder.bindText(tvAdvertiser, nativeAd.getAdvertiser());
        ViewBinder.bindText(tvBody, getBodyText(nativeAd));

        ViewBinder.applyMinHeight(mvMedia, config);
        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, null, null, tvAdvertiser, null, tvBody, tvCallToActionBtn);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills the medium content layout with no media view, registering the icon as the logo view.
     * The body text appears only when isSizeForRectangle is true; otherwise it is bound as null.
     * setNativeAd is called after binding and styling.
     */
    public static void bindContentMediumAd(final NativeContentAd nativeAd, final NativeContentAdView adView, final AdConfig config, final boolean isSizeForRectangle) {
        TextView tvHeadline = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_headline);
        TextView tvBody = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_body);
        TextView tvCallToActionBtn = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_call_to_action);
        ImageView ivIcon = (ImageView) adView.findViewById(AppLayoutIds.id.native_ad_icon);
        TextView tvAdvertiser = (TextView) adView.findViewById(AppLayoutIds.id.native_ad_advertiser);

        // Register the views.
        adView.setHeadlineView(tvHeadline);
        adView.setLogoView(ivIcon);
        adView.setCallToActionView(tvCallToActionBtn);
        adView.setBodyView(tvBody);
        adView.setAdvertiserView(tvAdvertiser);


        // Bind the data
        ViewBinder.bindText(tvHeadline, nativeAd.getHeadline());
        ViewBinder.bindImage(ivIcon, getIconImage(nativeAd));
        ViewBinder.bindText(tvCallToActionBtn, nativeAd.getCallToAction());
        ViewBinder.bindText(tvAdvertiser, nativeAd.getAdvertiser());
        // Non-rectangle medium sizes get a null body instead of the ad text.
        ViewBinder.bindText(tvBody, isSizeForRectangle ? getBodyText(nativeAd) : null);

        ViewBinder.applyStyle(config, adView, ivIcon, tvHeadline, null, null, tvAdvertiser, null, tvBody, tvCallToActionBtn);

        // Native ad is available and ready to be shown,
        // assuming all the precondition are met
        adView.setNativeAd(nativeAd);
    }


    /**
     * Returns the logo for content ads and the icon for app-install ads, falling back to the first
     * listed image. It returns null when both are missing or the ad is of another type.
     */
    private static NativeAd.Image getIconImage(NativeAd nativeAd) {
        if(nativeAd instanceof NativeContentAd) {
            NativeContentAd nc = ((NativeContentAd)nativeAd);

            NativeAd.Image icon = nc.getLogo();
            List<NativeAd.Image> images = nc.getImages();
            if(icon == null) {
                // Example: no logo and images [a, b] gives a; no logo and an empty or null list
                // gives null.
                return images == null || images.isEmpty() ? null : images.get(0);
            }
            return icon;

        } else if(nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd na = ((NativeAppInstallAd)nativeAd);

            NativeAd.Image icon = na.getIcon();
            List<NativeAd.Image> images = na.getImages();
            if(icon == null) {
                return images == null || images.isEmpty() ? null : images.get(0);
            }
            return icon;
        }

        return null;

    }

    /**
     * Reads the body for either format, and for any other NativeAd type starts from null.
     */
    private static CharSequence getBodyText(NativeAd nativeAd) {
        CharSequence s = null;
        if(nativeAd instanceof NativeContentAd) {
            s =((NativeContentAd)nativeAd).getBody();
        } else if(nativeAd instanceof NativeAppInstallAd) {
            s = ((NativeAppInstallAd)nativeAd).getBody();
        }

        // A null or empty body falls back to the social_context extra, which may itself be null.
        if(TextUtils.isEmpty(s)) {
            return getSocialContext(nativeAd);
        }

        return s;
    }

    private static CharSequence getSocialContext(NativeAd nativeAd) {
        Bundle extras = null;
        if(nativeAd instanceof NativeContentAd) {
            extras = ((NativeContentAd)nativeAd).getExtras();
        } else if(nativeAd instanceof NativeAppInstallAd) {
            extras = ((NativeAppInstallAd)nativeAd).getExtras();
        }

        // The value is cast to CharSequence; a value of another type throws, and that is caught
        // and returned as null.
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
        Lets a ResolvableAdConfig pick the layout for the ad, separately for
        app install and content ads.
        Falls back to the first layout id when the config resolves nothing.

        @return R.layout.. (integer) for the ad
     */
    public static int resolveSize(AdConfig config, boolean isInstall, int anyResourceId) {
        // Passes the one id as both candidates, so the result is either what the config resolves
        // or that same id.
        return resolveSizeRange(config, isInstall, anyResourceId, anyResourceId);
    }

    /**
     * Picks a layout id: app-install requests ask the config's resolvePrimary and content requests
     * ask resolveSecondary, each given both candidates. A config that is not a ResolvableAdConfig,
     * or a resolved value of 0, yields bigAdId. Example: a plain AdConfig with ids L and H returns
     * L.
     */
    public static int resolveSizeRange(AdConfig config, boolean isInstall, int bigAdId, int smallAdId) {
        int ret = 0;

        if(config instanceof ResolvableAdConfig) {
            if(isInstall) {
                ret = ((ResolvableAdConfig) config).resolvePrimary(
                        bigAdId,
                        smallAdId
                );
            } else {
                ret = ((ResolvableAdConfig) config).resolveSecondary(
                        bigAdId,
                        smallAdId
                );
            }
        }

        // 0 is treated as "nothing resolved", so a resolver can never select resource id 0 itself.
        return ret == 0 ? bigAdId : ret;
    }
}
