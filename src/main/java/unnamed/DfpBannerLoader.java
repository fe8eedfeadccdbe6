/*
 * Loads Google Mobile Ads PublisherAdView banners of two fixed sizes into a caller's container and
 * reports each outcome through AdEventDispatcher under AdNetwork.DFP. Both public loaders differ
 * only in unit id and size and funnel into loadBannerAd. That method validates its inputs, builds
 * the view, attaches a listener and starts the request. When the ad arrives, the view is either
 * handed over unattached, if ExtendedAdSettings is enabled for the config, or swapped into the
 * container. The buildRequest overloads are also used by the native loaders to build their
 * requests.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DfpBannerLoader {
    public static PublisherAdRequest buildRequest(){
       return new PublisherAdRequest.Builder().build();
    }
    /**
     * With true, the request carries Facebook mediation extras asking for the native banner
     * format; with false it is identical to the plain request.
     */
    public static PublisherAdRequest buildRequest(boolean facebook){
        if(facebook){
            Bundle bundle = new FacebookExtras().setNativeBanner(true).build();
            return new PublisherAdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookAdapter.class,bundle)
                    .build();
        }
        else return buildRequest();
    }
    public static void loadBanner(Context context, final ViewGroup adContainer, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadBannerAd(context,adContainer, AdConfig2.bannerUnitId, AdSize.BANNER, config, callback);
    }
    public static void loadMediumRectangle(Context context, final ViewGroup adContainer, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadBannerAd(context,adContainer, AdConfig2.mediumRectangleUnitId, AdSize.MEDIUM_RECTANGLE, config, callback);
    }

    /**
     * Every failure is reported through onAdFailed with a "DFP (Banner): " prefix and nothing is
     * thrown to the caller: null context or container, empty unit id, unconfigured unit id, and
     * any exception while building. adContainer may be null in that call.
     */
    private static void loadBannerAd(Context context, final ViewGroup adContainer, String unitId, AdSize adSize, final AdConfig config, final AdCallback callback){
        try {
            if(context==null || adContainer == null || TextUtils.isEmpty(unitId)){
                AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Banner): The Context or ViewGroup or Ad Unit Id must not be null",callback);
                return;
            }
            // A non-empty id can still be rejected here when the validator does not consider it
            // configured.
            if(!AdUnitValidator.isConfigured(unitId)){
                AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Banner): UnitId is not used",callback);
                return;
            }
            final PublisherAdView adView = new PublisherAdView(context);
            adView.setAdUnitId(unitId);
            adView.setAdSizes(adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // In extended mode the container is left untouched and the dispatcher receives
                    // the detached adView to place itself.
                    if(ExtendedAdSettings.isEnabledFor(config)) AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,adView,callback);
                    else{
                        try{
                            // Clearing first keeps the new banner as the container's only child.
                            // An exception here, such as the view already having a parent, is
                            // reported as a failure instead of a load.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,adView,callback);
                        }catch (Throwable throwable){
                            AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Banner): "+throwable.getMessage(),callback);
                        }
                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Banner): "+AdMobHelper.getErrorMessage(errorCode),callback);
                }
                @Override
                public void onAdOpened() {
                    // An opened ad is reported as a click.
                    AdEventDispatcher.onAdClicked(AdNetwork.DFP,adContainer,callback);
                }
            });
            // The request carries no Facebook extras. Results arrive later through the listener,
            // so this method returns before any callback fires.
            adView.loadAd(buildRequest());
        }
        catch (Throwable e){
            AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Banner): "+e.getMessage(),callback);
        }
    }
}
