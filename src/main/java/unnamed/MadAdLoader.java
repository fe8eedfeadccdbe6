/*
 * Loads banner or native ads from the MAD network through MadAdBuilder, shows them in a container,
 * and pauses or resumes the shown view. Each of the six public load overloads ends in loadAd with
 * a MadAdType and a full-size flag. The short overloads fill in false, or null config and
 * callback. On load, the listener forwards the details in extended mode, uses the view the SDK
 * supplied, or inflates a layout picked by resolveSize and fills it with bindNativeView or
 * bindMediaView. Those binders register the listener itself for clicks. pauseAd and resumeAd look
 * only at the container's first child, which is where loadAd puts the ad view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appsupport.madnetwork.ads.MadAdBuilder;
import androidx.appsupport.madnetwork.ads.MadAdListener;
import androidx.appsupport.madnetwork.ads.MadAdType;
import androidx.appsupport.madnetwork.ads.MadImageLoader;
import androidx.appsupport.madnetwork.model.NativeMAdDetails;
import androidx.appsupport.madnetwork.widget.MediaView;
import androidx.appsupport.madnetwork.widget.NativeAdView;

import java.util.Arrays;

public class MadAdLoader {
    /**
     * Does nothing for a null or empty container or a first child that is not a NativeAdView.
     * Exceptions from pause are swallowed.
     */
    public static void pauseAd(ViewGroup adContainer){
        if(adContainer!=null && adContainer.getChildCount()>0){
            try{
                View adView = adContainer.getChildAt(0);
                if(adView instanceof NativeAdView){
                    ((NativeAdView)adView).pause();
                }
            }catch (Throwable ignored){}
        }
    }
    /**
     * Has the same guards as pauseAd; call it on the same container after a pause so the first
     * child resumes.
     */
    public static void resumeAd(ViewGroup adContainer){
        if(adContainer!=null && adContainer.getChildCount()>0){
            try{
                View adView = adContainer.getChildAt(0);
                if(adView instanceof NativeAdView){
                    ((NativeAdView)adView).resume();
                }
            }catch (Throwable ignored){}
        }
    }

    /**
     * Defaults to the non-full-size variant.
     */
    public static void loadBanner(Context context, final ViewGroup adContainer, @Nullable AdConfig config, @Nullable final AdCallback callback){
       loadBanner(context,adContainer,false,config,callback);
    }
    /**
     * Passes no config and no callback, so the outcome reaches only AdEventDispatcher with a null
     * callback and the default layouts apply.
     */
    public static void loadBanner(Context context, final ViewGroup adContainer, boolean isFullSize){
        loadBanner(context,adContainer,isFullSize,null,null);
    }
    public static void loadBanner(Context context, final ViewGroup adContainer, boolean isFullSize, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadAd(context,adContainer,MadAdType.TYPE_BANNER,isFullSize,config,callback);
    }
    public static void loadNative(Context context, final ViewGroup adContainer, @Nullable AdConfig config, @Nullable final AdCallback callback){
        loadNative(context,adContainer,false,config,callback);
    }
    public static void loadNative(Context context, final ViewGroup adContainer, boolean isFullSize){
        loadNative(context,adContainer,isFullSize,null,null);
    }
    public static void loadNative(Context context, final ViewGroup adContainer, boolean isFullSize, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        loadAd(context,adContainer,MadAdType.TYPE_NATIVE,isFullSize,config,callback);
    }
    /**
     * Unlike the DFP loaders, no unit id check is made here; AdConfig2.madUnitId is passed to the
     * builder as it is. Any exception while building is reported with a "MAD:" prefix.
     */
    private static void loadAd(final Context context, final ViewGroup adContainer, MadAdType adType, boolean isFullSize, @Nullable final AdConfig config, @Nullable final AdCallback callback){
        try
        {
            if(context==null || adContainer == null || adType ==null) {
                AdEventDispatcher.onAdFailed(AdNetwork.MAD,adContainer,"MAD: Context or AdContainer must not be null",callback);
                return;
            }
            // setBanner is true only for TYPE_BANNER. The public methods pass only TYPE_BANNER or
            // TYPE_NATIVE.
            new MadAdBuilder(context)
                    .setAdType(adType)
                    .setBanner(adType == MadAdType.TYPE_BANNER)
                    .setUnitId(AdConfig2.madUnitId)
                    .setFullSize(isFullSize)
                    .setListener(new MadAdListener() {
                        @Override
                        public void onAdClicked() {
                            AdEventDispatcher.onAdClicked(AdNetwork.MAD,adContainer,callback);
                        }

                        @Override
                        public void onAdFailed(String error) {
                            AdEventDispatcher.onAdFailed(AdNetwork.MAD,adContainer,error,callback);
                        }

                        @Override
                        public void onAdLoaded(NativeAdView adView, NativeMAdDetails nativeMAdDetails) {
                            // Extended mode forwards the NativeMAdDetails, not a view, and leaves
                            // the container untouched.
                            if(ExtendedAdSettings.isEnabledFor(config)) AdEventDispatcher.onAdLoaded(AdNetwork.MAD,adContainer,nativeMAdDetails,callback);
                            else{
                                try{
                                    // A view from the SDK is used as it is. Only without one is a
                                    // layout inflated here. TYPE_BANNER and TYPE_NATIVE_BANNER get
                                    // the compact layout, TYPE_NATIVE the large media layout.
                                    if(adView==null){
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        if(inflater!=null){
                                            if(adType == MadAdType.TYPE_BANNER || adType == MadAdType.TYPE_NATIVE_BANNER){
                                                adView = (NativeAdView) inflater.inflate(resolveSize(config,AppLayoutIds.layout.ap_ad_mad_native_banner),adContainer,false);
                                                // this is the anonymous listener, so clicks on the
                                                // registered views come back through onAdClicked and
                                                // reach the dispatcher.
                                                bindNativeView(adView,nativeMAdDetails,config,this);
                                            }else{
                                                // resolveSize gets the large layout as default and
                                                // the horizontal layout as the alternative offered
                                                // to a ResolvableAdConfig.
                                                adView = (NativeAdView) inflater.inflate(resolveSize(config,AppLayoutIds.layout.ap_ad_mad_native_large,AppLayoutIds.layout.ap_ad_mad_native_large_horizontal),adContainer,false);
                                                bindMediaView(adView,nativeMAdDetails,config,this);
                                            }
                                        }
                                    }
                                    // adView is still null here only when the SDK gave none and no
                                    // inflater was available.
                                    if(adView!=null){
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                        adContainer.setVisibility(View.VISIBLE);
                                        AdEventDispatcher.onAdLoaded(AdNetwork.MAD,adContainer,nativeMAdDetails,callback);
                                    }else{
                                        // The failure goes through the listener's own onAdFailed,
                                        // so it reaches the dispatcher with the type name as
                                        // prefix, for example "TYPE_NATIVE: adView is null".
                                        onAdFailed(adType.name()+": adView is null");
                                    }
                                }catch (Throwable throwable){
                                    AdEventDispatcher.onAdFailed(AdNetwork.MAD,adContainer,adType.name()+": "+throwable.getMessage(),callback);
                                }
                            }

                        }
                    }).load();
        }
        catch (Throwable throwable){
            AdEventDispatcher.onAdFailed(AdNetwork.MAD,adContainer,"MAD:"+throwable.getMessage(),callback);
        }
    }
    /**
     * Each view looked up must exist in the layout. A missing one throws when used, and loadAd's
     * catch reports that as a failure.
     */
    public static void bindNativeView(NativeAdView nativeAdView, NativeMAdDetails details, AdConfig config, MadAdListener listener){
        ImageView iconImage = nativeAdView.findViewById(AdResourceIds.id.mad_ad_icon);
        TextView title = nativeAdView.findViewById(AdResourceIds.id.mad_ad_title);
        TextView body = nativeAdView.findViewById(AdResourceIds.id.mad_ad_body);
        TextView callToAction = nativeAdView.findViewById(AdResourceIds.id.mad_ad_cta);
        // The icon is set from the bitmap returned by MadImageLoader for the icon URL.
        iconImage.setImageBitmap(MadImageLoader.loadBitmap(nativeAdView.getContext(),details.getIconUrl()));
        // A missing title or body clears the text to empty, while a missing call to action leaves
        // the view's existing text as it is.
        title.setText(details.hasTitle()?StringUtils.fromHtml(details.getTitle()):"");
        body.setText(details.hasBody()?StringUtils.fromHtml(details.getBody()):"");
        if(details.hasCallToAction()) callToAction.setText(StringUtils.fromHtml(details.getCallToAction()));
        // The argument order is container, icon, title, rating, social, badge, desc, desRate, btn.
        // The body goes in the desRate slot, so it takes the body color, and the call to action is
        // styled as the button.
        ViewBinder.applyStyle(config,nativeAdView,iconImage,title,null,null,null,null,body,callToAction);
        // Only the icon, title and call to action are registered for clicks; the body is not.
        nativeAdView.registerViews(Arrays.asList(iconImage,title,callToAction),details,listener);
    }
    /**
     * Has the same field handling as bindNativeView, plus a media view filled from the details'
     * image URL.
     */
    public static void bindMediaView(NativeAdView nativeAdView, NativeMAdDetails details, AdConfig config, MadAdListener listener){
        ImageView iconImage = nativeAdView.findViewById(AdResourceIds.id.mad_ad_icon);
        MediaView mediaView = nativeAdView.findViewById(AdResourceIds.id.mad_media_view);
        TextView title = nativeAdView.findViewById(AdResourceIds.id.mad_ad_title);
        TextView body = nativeAdView.findViewById(AdResourceIds.id.mad_ad_body);
        TextView callToAction = nativeAdView.findViewById(AdResourceIds.id.mad_ad_cta);
        iconImage.setImageBitmap(MadImageLoader.loadBitmap(nativeAdView.getContext(),details.getIconUrl()));

        // Recycling is enabled only when a config exists and turns it on.
        mediaView.setAdRecycler(config!=null&&config.isAdRecyclerEnabled());
        nativeAdView.setMediaView(mediaView, MadImageLoader.loadBitmap(nativeAdView.getContext(),details.getImageUrl()),details);
        title.setText(details.hasTitle()?StringUtils.fromHtml(details.getTitle()):"");
        body.setText(details.hasBody()?StringUtils.fromHtml(details.getBody()):"");
        if(details.hasCallToAction()) callToAction.setText(StringUtils.fromHtml(details.getCallToAction()));
        // This may raise the media view's height from the config; see applyMinHeight.
        ViewBinder.applyMinHeight(mediaView,config);
        ViewBinder.applyStyle(config,nativeAdView,iconImage,title,null,null,null,null,body,callToAction);
        // The media view is registered for clicks as well as the icon, title and call to action.
        nativeAdView.registerViews(Arrays.asList(iconImage,mediaView,title,callToAction),details,listener);
    }

    public static int resolveSize(AdConfig config, @LayoutRes int resId){
        // Passing the same id twice means, for example, that resolveSize(config, X) yields X
        // unless a ResolvableAdConfig returns some other non-zero layout.
        return resolveSize(config,resId,resId);
    }

    /**
     * A non-zero result from resolveQuinary wins. A 0 result, or a config that is not a
     * ResolvableAdConfig, falls back to defaultResId; fallbackResId is only offered to the config.
     */
    public static int resolveSize(AdConfig config, @LayoutRes int defaultResId, @LayoutRes int fallbackResId){
        int resLayoutId = 0;
        if(config instanceof ResolvableAdConfig){
            resLayoutId = ((ResolvableAdConfig) config).resolveQuinary(defaultResId,fallbackResId);
        }
        return resLayoutId==0?defaultResId:resLayoutId;
    }
}
