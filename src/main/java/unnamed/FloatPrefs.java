package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class FloatPrefs {

    public static void setFloatPreference(Context context, String str, float f) {
        // apply() writes in the background and reports no result.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(str, f).apply();
    }

    /**
     * Returns f when the key is absent.
     */
    public static float getFloatPreference(Context context, String str, float f) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(str, f);
    }
}
