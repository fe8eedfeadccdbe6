package unnamed;

import android.app.Activity;

/**
 * One check under the names its callers use: true when the activity is gone, i.e. null, finishing
 * or destroyed, so that a callback arriving late does nothing.
 */
public class ActivityStateChecker {

    public static boolean isInactive(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isUnavailable(Activity activity) {
        return isInactive(activity);
    }

    public static boolean isFinished(Activity activity) {
        return isInactive(activity);
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return isInactive(activity);
    }
}
