/*
 * Reports the premium flag stored as a boolean in a private preferences file; a null context, a
 * missing flag or any read failure all give false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PremiumChecker {

    /**
     * Returns null for a null context or a failure, which isPremium treats as not premium.
     */
    private static SharedPreferences getPreferences(Context context) {
        try {
            return context != null ? context.getSharedPreferences("ap_ads_preferences", Context.MODE_PRIVATE) : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPremium(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            return preferences != null && preferences.getBoolean("key_ad_premium", false);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
