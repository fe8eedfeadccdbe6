/*
 * Typed accessors over AdPreferenceStore: values are stored as strings and parsed by ParseUtil,
 * falling back to the given default. putPreferences copies a map into storage, skipping entries
 * with an empty key or value and, unless sdkFlag is set, any key in the excluded list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Storage helper for local preferences.
 */
public class PreferenceHelper {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        String value = getStoredString(context, key, "");
        return ParseUtil.parseBooleanOrDefault(value, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        String value = getStoredString(context, key, "");
        return ParseUtil.parseIntOrDefault(value, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        String value = getStoredString(context, key, "");
        return ParseUtil.parseLongOrDefault(value, defaultValue);
    }

    public static String getTrimmedString(Context context, String key, String defaultValue) {
        boolean flag = AdPreferenceStore.sdkFlag;
        String string = getStoredString(context, key, defaultValue);
        // A null from the store becomes defaultValue; other values lose surrounding whitespace.
        string = string != null ? string.trim() : defaultValue;

        // When sdkFlag was set on entry, each call increments ViewConstants.mode by one.
        if (flag) {
            int mode = ViewConstants.mode;
            ViewConstants.mode = mode + 1;
        }
        return string;
    }

    public static void putPreferences(Context context, Map<String, String> preferences, List<String> excludedKeys) {
        boolean flag = AdPreferenceStore.sdkFlag;
        String key;
        String value;

        // A null or empty map returns before any storage access.
        if (preferences == null || preferences.isEmpty()) {
            return;
        }

        try {
            Iterator<String> keys = preferences.keySet().iterator();
            if (keys == null) {
                return;
            }

            do {
                if (!flag && !keys.hasNext()) {
                    return;
                }

                key = keys.next();
                value = preferences.get(key);
                // Empty keys or values are always skipped; excluded keys are skipped only when
                // sdkFlag was false on entry.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || listContains(excludedKeys, key) && !flag) {
                    continue;
                }

                storeString(context, key, value);
            } while (keys.hasNext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean listContains(List<String> list, String value) {
        // A null or empty list is treated as containing nothing.
        return list != null && !list.isEmpty() && list.contains(value);
    }

    public static String getStoredString(Context context, String key, String defaultValue) {
        return AdPreferenceStore.getString(context, key, defaultValue);
    }

    public static void storeString(Context context, String key, String value) {
        AdPreferenceStore.putString(context, key, value);
    }
}
