/*
 * Requests a Google Mobile Ads unified native ad for AdConfig2.nativeUnitId and renders it in the
 * container with a layout picked from the requested size. The single listener either forwards the
 * ad unrendered when ExtendedAdSettings is enabled, or inflates a layout, binds it through
 * UnifiedNativeAdHelper and replaces the container's contents. Failures are reported to
 * AdEventDispatcher under AdNetwork.DFP with a "DFP (NativeUnified): " prefix, and opens are
 * reported as clicks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

@Deprecated
public class DfpUnifiedNativeLoader {

    /**
     * Defaults to NATIVE_LARGE, which also means the request is sent without Facebook extras.
     */
    public static void loadUnifiedNative(Context context, final ViewGroup adContainer, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadUnifiedNative(context,adContainer, NativeAdSize.NATIVE_LARGE, config, callback);
    }
    /**
     * size may be null. In that case the plain large layout is used without resolution, and the
     * request omits Facebook extras.
     */
    public static void loadUnifiedNative(Context context, final ViewGroup adContainer, NativeAdSize size, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        try {
            // Both checks look at the global AdConfig2.nativeUnitId; there is no unit id
            // parameter.
            if(context==null || adContainer == null || TextUtils.isEmpty(AdConfig2.nativeUnitId)){
                AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): Context or AdContainer or UnitID must not be null",callback);
                return;
            }
            if(!AdUnitValidator.isConfigured(AdConfig2.nativeUnitId)){
                AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): UnitID has not been configured",callback);
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(context, AdConfig2.nativeUnitId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // This listener runs only after loadAd produces an ad, typically after this
                    // method has returned.
                    if(ExtendedAdSettings.isEnabledFor(config)) AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,unifiedNativeAd,callback);
                    else{
                        try{
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if(inflater!=null){
                                UnifiedNativeAdView nativeAdView;
                                // There are three outcomes. NATIVE_LARGE resolves between the
                                // large and large horizontal layouts. Any other non-null size
                                // takes the medium layout, with the medium flag true only for
                                // NATIVE_MEDIUM. A null size takes the fixed large layout.
                                if(size!=null){
                                    if(size == NativeAdSize.NATIVE_LARGE){
                                        nativeAdView = (UnifiedNativeAdView)inflater.inflate(UnifiedNativeAdHelper.resolveSizeRange(config, AppLayoutIds.layout.ap_ad_unified_large, AppLayoutIds.layout.ap_ad_unified_large_horizontal),adContainer,false);
                                        UnifiedNativeAdHelper.bindAdViews(unifiedNativeAd,nativeAdView,config);
                                    }
                                    else{
                                        nativeAdView = (UnifiedNativeAdView) inflater.inflate(UnifiedNativeAdHelper.resolveSize(config,AppLayoutIds.layout.ap_ad_unified_medium),adContainer,false);
                                        UnifiedNativeAdHelper.bindMediumAdViews(unifiedNativeAd,nativeAdView,size==NativeAdSize.NATIVE_MEDIUM,config);
                                    }
                                }
                                else{
                                    nativeAdView = (UnifiedNativeAdView)inflater.inflate(AppLayoutIds.layout.ap_ad_unified_large,adContainer,false);
                                    UnifiedNativeAdHelper.bindAdViews(unifiedNativeAd,nativeAdView,config);
                                }
                                // The container is cleared first so the inflated view, created
                                // with attachToRoot false, becomes its only child.
                                adContainer.removeAllViews();
                                adContainer.addView(nativeAdView);
                                adContainer.setVisibility(View.VISIBLE);
                                AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,unifiedNativeAd,callback);
                            }else{
                                AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): LayoutInflater is null for UnifiedNativeAd",callback);
                            }
                        }catch (Throwable throwable){
                            AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): "+throwable.getMessage(),callback);
                        }
                    }
                }
            });
            // Failures carry the error code mapped to text, and an opened ad counts as a click.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): "+ AdMobHelper.getErrorMessage(errorCode),callback);
                }

                @Override
                public void onAdOpened() {
                    AdEventDispatcher.onAdClicked(AdNetwork.DFP,adContainer,callback);
                }
            }).build().loadAd(DfpBannerLoader.buildRequest(AdConfig2.facebookNativeBanner && size != null && size != NativeAdSize.NATIVE_LARGE));
        }
        catch (Throwable throwable){
            AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): "+throwable.getMessage(),callback);
        }
    }
}
