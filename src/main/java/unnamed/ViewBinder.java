/*
 * Holds static helpers that fill ad views and apply AdConfig styling for the ad loaders. The bind
 * helpers hide a view when its data is missing and show it otherwise, and skip null views. The
 * styling helpers change only what the config explicitly sets and swallow exceptions, so a styling
 * error never aborts a bind. buildAttributes and applyOptions turn the same config into settings
 * for the Facebook ads library's views.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.formats.NativeAd;

public class ViewBinder {

    /**
     * A null view is ignored, and a null image hides the view.
     */
    public static  void bindImage(ImageView view, NativeAd.Image image){
        if(view!=null){
            if(image==null) view.setVisibility(View.GONE);
            else{
                view.setImageDrawable(image.getDrawable());
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void bindRating(RatingBar view, float rate){
        if(view!=null){
            // Zero or negative ratings hide the bar; they are not raised to 4.1. A rating of 3.2
            // displays as 4.1, while 4.5 displays unchanged.
            if(rate<=0) view.setVisibility(View.GONE);
            else{
                // Ratings below 4 are shown as 4.1
                if(rate<4f) rate = 4.1f;
                view.setRating(rate);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty or null text hides the view.
     */
    public static void bindText(TextView textView, CharSequence text){
        bindTextOptional(textView,text,true);
    }

    /**
     * With gone false, empty text leaves the view's visibility and previous text untouched. A
     * reused view can therefore keep old content.
     */
    public static void bindTextOptional(TextView textView, CharSequence text, boolean gone){
        if(textView!=null){
            if(TextUtils.isEmpty(text)){
                if(gone) textView.setVisibility(View.GONE);
            }
            else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * For example, "120" is shown as "(120)", and empty text hides the view.
     */
    public static void bindParenthesizedText(TextView textView, CharSequence text){
        if(textView!=null){
            if(TextUtils.isEmpty(text)) textView.setVisibility(View.GONE);
            else {
                textView.setText("("+text+")");
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Applies the configured height only when it exceeds 125dp
    public static void applyMinHeight(View view, @Nullable AdConfig config){
        // Nothing changes without a config, a view, or a configured media height.
        if(config==null || view==null || !config.hasMediaHeight()) return;
        try{
            int min = 0;
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            if(dm!=null){
                // Converts 125dp to pixels. At density 2.0 the threshold is 250px, so a media
                // height of 300 is applied and 200 is ignored. If display metrics are null, the
                // threshold stays 0 and any positive height applies.
                min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,125,dm);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The media height is compared with a pixel value and assigned directly as layout
            // height, so it is treated as pixels. Nothing happens without existing layout params.
            if(config.getMediaHeight()>min && lp!=null){
                lp.height = config.getMediaHeight();
                view.requestLayout();
            }
        }catch (Throwable ignored){}
    }

    /**
     * Each view is styled only if it is non-null and the config defines the matching value, and a
     * null config changes nothing. A background resource takes precedence over a background color.
     * An exception stops the remaining steps but keeps the changes already made.
     */
    public static void applyStyle(AdConfig config, View container, View icon, TextView title, TextView rating,
                                   TextView social, TextView badge, TextView desc, TextView desRate, TextView btn){
        if(config==null) return;
        try{
            if(container!=null){
                if(config.hasBackgroundResource()){
                    container.setBackgroundResource(config.getBackgroundResource());
                }
                else if(config.hasBackgroundColor()){
                    container.setBackgroundColor(config.getBackgroundColor());
                }
            }
            if(title!=null && config.hasTitleColor()){
                title.setTextColor(config.getTitleColor());
            }
            if(rating!=null && config.hasRatingColor()){
                rating.setTextColor(config.getRatingColor());
            }
            if(social!=null && config.hasSocialColor()){
                social.setTextColor(config.getSocialColor());
            }
            if(badge!=null && config.hasBadgeColor()){
                badge.setTextColor(config.getBadgeColor());
            }
            if(desc!=null && config.hasDescColor())
            {
                desc.setTextColor(config.getDescColor());
            }
            if(desRate!=null && config.hasBodyColor()){
                desRate.setTextColor(config.getBodyColor());
            }
            // An icon size applies only to configs that are AdSettingsOverride, and only when it
            // is positive. It sets width and height to the same value in the existing layout
            // params.
            if(icon!=null && config instanceof AdSettingsOverride){
                AdSettingsOverride override = (AdSettingsOverride) config;
                if(override.hasIconSize() && override.getIconSize()>0){
                    ViewGroup.LayoutParams ivLp = icon.getLayoutParams();
                    ivLp.width = override.getIconSize();
                    ivLp.height = override.getIconSize();
                }
            }
            if(btn!=null){
                if(config.hasButtonTextColor()){
                    btn.setTextColor(config.getButtonTextColor());
                }
                // A zero button background resource is skipped even when the config reports one.
                if(config.hasButtonBackground() && config.getButtonBackground()!=0){
                    btn.setBackgroundResource(config.getButtonBackground());
                }
            }
        }catch (Throwable ignored){}
    }
    /**
     * Returns null for a null config, or if building the attributes throws. Otherwise autoplay is
     * always on and only the colors the config defines are set. The button color is used for both
     * the border and the fill.
     */
    public static NativeAdViewAttributes buildAttributes(Context context, AdConfig config){
        NativeAdViewAttributes attributes = null;
        if(config!=null){
            try {
                // Without a context, the no-argument constructor is used.
                if(context==null) attributes = new NativeAdViewAttributes().setAutoplay(true).setAutoplayOnMobile(true);
                else attributes = new NativeAdViewAttributes(context).setAutoplay(true).setAutoplayOnMobile(true);
                if(config.hasBackgroundColor()){
                    attributes.setBackgroundColor(config.getBackgroundColor());
                }
                if(config.hasTitleColor()){
                    attributes.setTitleTextColor(config.getTitleColor());
                }
                if(config.hasBodyColor()){
                    attributes.setDescriptionTextColor(config.getBodyColor());
                }
                if(config.hasButtonColor()){
                    attributes.setButtonBorderColor(config.getButtonColor()).setButtonColor(config.getButtonColor());
                }
                if(config.hasButtonTextColor()){
                    attributes.setButtonTextColor(config.getButtonTextColor());
                }
            }catch (Throwable ignored){}
        }
        return attributes;
    }
    /**
     * Does nothing for a null config. A null optionsView throws inside the try, and the exception
     * is swallowed.
     */
    public static void applyOptions(AdOptionsView optionsView, AdConfig config){
        if(config!=null){
            try{
                if(config.hasAdOptionsColor()){
                    optionsView.setIconColor(config.getAdOptionsColor());
                }
                if(config.isSingleAdOptionsIcon()){
                    optionsView.setSingleIcon(true);
                }
            }catch (Throwable ignored){}
        }
    }

}
