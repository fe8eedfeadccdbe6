/*
 * Requests Google Mobile Ads native content and app-install ads for the native unit and renders
 * whichever format arrives into the container. The public entry fixes the size to NATIVE_LARGE,
 * and the private overloads add the unit id and the size. The AdLoader gets one listener per
 * format plus an AdListener for failures and opens. Each format listener either forwards the raw
 * ad when ExtendedAdSettings is enabled, or inflates a layout chosen by NativeAdvanceHelper, binds
 * the ad to it and swaps it into the container. Every outcome goes to AdEventDispatcher under
 * AdNetwork.DFP.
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

@Deprecated
public class DfpNativeAdvanceLoader {
    /**
     * Because the size is always NATIVE_LARGE on this path, the request never receives Facebook
     * native-banner extras.
     */
    public static void loadNativeAdvance(Context context, final ViewGroup adContainer, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadNativeAdvance(context,adContainer, NativeAdSize.NATIVE_LARGE, config, callback);
    }
    private static void loadNativeAdvance(Context context, final ViewGroup adContainer, NativeAdSize size, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadNativeAdvance(context, adContainer, AdConfig2.nativeUnitId, size, config, callback);
    }

    /**
     * The only caller passes AdConfig2.nativeUnitId as unitId, so the configuration check below
     * and the AdLoader use the same id.
     */
    private static void loadNativeAdvance(Context context, final ViewGroup adContainer, String unitId, NativeAdSize size, @Nullable final AdConfig config, @Nullable final AdCallback callback){
       try {
           if(context==null || adContainer == null || TextUtils.isEmpty(unitId)){
               AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeAdvance): Context or AdContainer or UnitID must not be null",callback);
               return;
           }
           if(!AdUnitValidator.isConfigured(AdConfig2.nativeUnitId)){
               AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeAdvance): UnitID has not been configured",callback);
               return;
           }
           // The request built at the end of this chain adds Facebook native-banner extras only
           // when AdConfig2.facebookNativeBanner is set and the size is non-null and not
           // NATIVE_LARGE. For example, NATIVE_MEDIUM with the flag on gets extras, while
           // NATIVE_LARGE always gets the plain request.
           AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
           builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
               @Override
               public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                   // In extended mode the NativeContentAd object itself is forwarded, and no view
                   // is inflated or attached.
                   if(ExtendedAdSettings.isEnabledFor(config)) AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,nativeContentAd,callback);
                   else{
                       try {
                           // The inflater comes from the context that started the load. A null
                           // inflater is reported as a failure rather than thrown.
                           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                           if(inflater!=null){
                               NativeContentAdView adView;
                               // For the large size, resolveSizeRange with false (content ad)
                               // chooses between the large and large horizontal content layouts.
                               // Any other size uses the medium layout, and bindContentMediumAd
                               // gets true only for NATIVE_MEDIUM. Inflating with attachToRoot
                               // false gives the view the container's layout params without adding
                               // it, so it can be added after the container is cleared.
                               if(size == NativeAdSize.NATIVE_LARGE){
                                   adView = (NativeContentAdView)inflater.inflate(NativeAdvanceHelper.resolveSizeRange(config,false, AppLayoutIds.layout.ap_ad_adm_content_large, AppLayoutIds.layout.ap_ad_adm_content_large_horizontal),adContainer,false);
                                   NativeAdvanceHelper.bindContentAd(nativeContentAd,adView,config);
                               }
                               else{
                                   adView = (NativeContentAdView)inflater.inflate(NativeAdvanceHelper.resolveSize(config,false,AppLayoutIds.layout.ap_ad_adm_content_medium),adContainer,false);
                                   NativeAdvanceHelper.bindContentMediumAd(nativeContentAd,adView,config,size==NativeAdSize.NATIVE_MEDIUM);
                               }
                               // The old contents are removed before the add, so the container
                               // holds only this ad view.
                               adContainer.removeAllViews();
                               adContainer.addView(adView);
                               adContainer.setVisibility(View.VISIBLE);
                               AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,nativeContentAd,callback);
                           }else{
                               AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeContent): LayoutInflater is null for NativeContentAdView",callback);
                           }
                       }catch (Throwable throwable){
                           AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeContent): "+throwable.getMessage(),callback);
                       }
                   }
               }
           }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
               @Override
               public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                   // In extended mode the NativeAppInstallAd is forwarded unrendered, mirroring
                   // the content-ad branch.
                   if(ExtendedAdSettings.isEnabledFor(config)) AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,nativeAppInstallAd,callback);
                   else{
                       try {
                           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                           if(inflater!=null){
                               NativeAppInstallAdView adView;
                               // This is the same size selection as for content ads, but with true
                               // passed to resolveSizeRange and the app-install layouts and
                               // binders.
                               if(size == NativeAdSize.NATIVE_LARGE){
                                   adView = (NativeAppInstallAdView)inflater.inflate(NativeAdvanceHelper.resolveSizeRange(config,true, AppLayoutIds.layout.ap_ad_adm_app_install_large, AppLayoutIds.layout.ap_ad_adm_app_install_large_horizontal),adContainer,false);
                                   NativeAdvanceHelper.bindAppInstallAd(nativeAppInstallAd,adView,config);
                               }
                               else{
                                   adView = (NativeAppInstallAdView)inflater.inflate(NativeAdvanceHelper.resolveSize(config,true,AppLayoutIds.layout.ap_ad_adm_app_install_medium),adContainer,false);
                                   NativeAdvanceHelper.bindAppInstallMediumAd(nativeAppInstallAd,adView,config,size==NativeAdSize.NATIVE_MEDIUM);
                               }
                               adContainer.removeAllViews();
                               adContainer.addView(adView);
                               adContainer.setVisibility(View.VISIBLE);
                               AdEventDispatcher.onAdLoaded(AdNetwork.DFP,adContainer,nativeAppInstallAd,callback);
                           }else{
                               AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeAppInstall): LayoutInflater is null for NativeAppInstallAdView",callback);
                           }
                       }catch (Throwable throwable){
                           AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeAppInstall): "+throwable.getMessage(),callback);
                       }

                   }
               }
           }).withAdListener(new AdListener() {
               @Override
               public void onAdFailedToLoad(int errorCode) {
                   // The numeric error code is turned into text by AdMobHelper before it is
                   // reported.
                   AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (Native): "+AdMobHelper.getErrorMessage(errorCode),callback);
               }

               @Override
               public void onAdOpened() {
                   // An opened ad is reported as a click.
                   AdEventDispatcher.onAdClicked(AdNetwork.DFP,adContainer,callback);
               }
           }).build().loadAd(DfpBannerLoader.buildRequest(AdConfig2.facebookNativeBanner && size != null && size != NativeAdSize.NATIVE_LARGE));
       }
       catch (Throwable throwable){
           AdEventDispatcher.onAdFailed(AdNetwork.DFP,adContainer,"DFP (NativeUnified): "+throwable.getMessage(),callback);
       }
    }
}
