package unnamed;

import android.content.Context;

public class AdsHelper {

    /** The watermark goes only for a paid (premium) app. */
    public static boolean disableWaterMark(Context context) {
        return PremiumChecker.isPremium(context);
    }
}
