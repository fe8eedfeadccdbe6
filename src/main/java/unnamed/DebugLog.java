/*
 * Writes verbose and error messages to Logcat under a fixed tag, only while AdConfig2.debug is
 * true.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    /**
     * Tag is this class's simple name followed by a fixed suffix.
     */
    private static final String TAG = DebugLog.class.getSimpleName() + "@appdev";

    public static void logVerbose(String message) {
        if (isDebugEnabled()) {
            Log.v(TAG, message);
        }
    }

    public static void logError(String message) {
        if (isDebugEnabled()) {
            Log.e(TAG, message);
        }
    }

    public static boolean isDebugEnabled() {
        return AdConfig2.debug;
    }
}
