/*
 * Forwards ad outcomes from the network helpers to an AdRenderCallback, logging each through
 * DebugLog when debug is on and doing nothing when the callback is null. When
 * AdConfig2.clickTrackingEnabled is set, onAdClicked records a clicked flag as a tag on the ad's
 * container, and onAdFailed consults it. A failure for a container whose first child is still an
 * ad view is dropped until that ad has been clicked; after that, the flag is cleared and the
 * failure passes through.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdEventDispatcher {
    private static boolean isClickTrackingEnabled() {
        return AdConfig2.clickTrackingEnabled;
    }

    private static boolean hasAdChild(ViewGroup viewGroup) {
        // Only the first child is examined, and only AdMob, Publisher and Facebook banner views
        // count, so a native ad view in that slot lets failures through.
        return viewGroup != null && viewGroup.getChildCount() > 0 && isAdView(viewGroup.getChildAt(0));
    }

    private static boolean isAdView(View view) {
        return (view instanceof AdView) || (view instanceof PublisherAdView) || (view instanceof com.facebook.ads.AdView);
    }

    // the container's tag records whether its current ad was clicked
    private static boolean isClicked(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                // Tag key 268435459 holds the clicked flag; any other tag value, including null,
                // reads as not clicked.
                Object tag = viewGroup.getTag(268435459);
                if ((tag instanceof Boolean) && ((Boolean) tag).booleanValue()) {
                    return true;
                }
                return false;
            } catch (Throwable th) {
            }
        }
        return false;
    }

    private static void setClicked(ViewGroup viewGroup, Boolean bool) {
        if (viewGroup != null) {
            try {
                viewGroup.setTag(268435459, bool);
            } catch (Throwable th) {
            }
        }
    }

    public static void onAdFailed(AdNetwork adNetwork, ViewGroup viewGroup, String message, AdRenderCallback callback) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logError("Ad Failed, msg: " + message);
        }
        if (callback != null) {
            // Example with tracking on and a banner already shown: a refresh fails, nothing
            // reaches the callback, and the banner stays. After the user clicks it, the next
            // failure resets the flag and is forwarded.
            if (!isClickTrackingEnabled() || !hasAdChild(viewGroup)) {
                callback.onAdFailed(adNetwork, viewGroup, message);
            } else if (isClicked(viewGroup)) {
                setClicked(viewGroup, Boolean.valueOf(false));
                callback.onAdFailed(adNetwork, viewGroup, message);
            } else if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("View already has an ad and it not yet clicked. It's not throw any an error as onNAdError()");
            }
        }
    }

    public static void onAdLoaded(AdNetwork adNetwork, ViewGroup viewGroup, Object ad, AdRenderCallback callback) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("Ad Loaded: " + adNetwork.name());
        }
        if (callback != null) {
            callback.onAdLoaded(adNetwork, viewGroup, ad);
        }
    }

    public static void onAdClicked(AdNetwork adNetwork, ViewGroup viewGroup, AdRenderCallback callback) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("Ad Clicked: " + adNetwork.name());
        }
        if (callback != null) {
            if (isClickTrackingEnabled()) {
                // The flag is recorded only when a callback exists, so with a null callback a
                // click leaves the flag untouched.
                setClicked(viewGroup, Boolean.valueOf(true));
            }
            callback.onAdClicked(adNetwork);
        }
    }
}
