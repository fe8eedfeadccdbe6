/*
 * Stores and reads launch flags in the app's default SharedPreferences under fixed keys; each
 * method returns false for a null context without touching storage, and the setters use commit(),
 * so their result reports whether the write was persisted.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppLaunchPrefs {

    public static boolean setLaunchFirstTime(Context context, long time) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("launch_first_time", time).commit();
    }

    public static boolean setAppOpened(Context context, boolean opened) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("app_opened", opened).commit();
    }

    public static boolean isAppOpened(Context context) {
        if (context == null) {
            return false;
        }
        // Reads false until setAppOpened has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_opened", false);
    }
}
