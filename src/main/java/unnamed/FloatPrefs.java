/*
 * Writes and reads float values by caller-chosen key in the default SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class FloatPrefs {

    public static void setFloatPreference(Context context, String key, float value) {
        // apply() saves asynchronously, so no write result is returned.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static float getFloatPreference(Context context, String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
    }
}
