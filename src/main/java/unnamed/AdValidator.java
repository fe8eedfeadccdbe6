/*
 * Decides whether an ad may be shown by checking global ad flags, the premium state and network
 * connectivity, logging the reason for each refusal while debug logging is on.
 */
package unnamed;

import android.content.Context;

/**
 * Validates whether ads can be displayed
 */
public class AdValidator {

    /**
     * Returns true if the ad must be blocked
     */
    public static boolean shouldBlockAd(Context context) {
        // The local checks run first, so a disabled or premium app never queries connectivity.
        if (isAdDisabled(context)) {
            return true;
        }
        if (!NetworkStatus.isConnected(context)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("Invalid: No internet connection.");
            }
            return true;
        }
        return false;
    }

    public static boolean isAdDisabled(Context context) {
        // Checks run in the order limit, release, premium; the first that fails decides the result
        // and the later ones are skipped.
        if (AdConfig.adLimited) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("Invalid: AD_LIMIT is true.");
            }
            return true;
        }
        if (!AdConfig.adsReleased) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("Invalid: AD_RELEASE is false.");
            }
            return true;
        }
        if (PremiumChecker.isPremium(context)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("Invalid: The application has been upgraded.");
            }
            return true;
        }
        return false;
    }
}
