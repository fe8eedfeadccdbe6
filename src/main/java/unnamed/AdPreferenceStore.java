/*
 * Reads and writes ad values in one SharedPreferences file whose name and fixed keys come from a
 * table built once in the static initializer. getString and putString take caller keys, while
 * getTimestamp and saveTimestamp use a fixed key from that table. Every public method catches any
 * Throwable, prints it and falls back to a default, so callers never get an exception. putString
 * reads the current value through getString before writing, and writes only when the new value
 * counts as a change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Storage helper for ad-related values.
 */
public class AdPreferenceStore {

    /**
     * Read by PreferenceHelper; getString inverts it on each call while ViewConstants.mode is
     * nonzero.
     */
    public static boolean sdkFlag;

    /**
     * Filled by the static block; index 0 names the preferences file, and indexes 2, 3 and 5 back
     * the fields below.
     */
    private static final String[] preferenceKeys;

    private static final String timestampKey;
    private static final String dataKey;
    private static final String storageKey;

    static {
        String[] keys = new String[6];
        // Keys are XOR-encoded and packed as length-prefixed chunks in two blocks
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; after each chunk, the char that follows it gives the next
        // chunk's length.
        char chunkLength = '\u0015';
        int count = 0;
        int position = -1;
        boolean secondBlock = false;
        while (true) {
            if (packed.isEmpty()) { // a blank block ends the table with empty strings
                java.util.Arrays.fill(keys, count, keys.length, "");
                break;
            }
            // Each chunk begins one past the length char before it, which is why position starts
            // at -1.
            int start = position + 1;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                int xorKey;
                // Each char is XORed with a key chosen by its index within the chunk, cycling
                // through seven values.
                switch (index % 7) {
                    case 0:
                        xorKey = 20;
                        break;
                    case 1:
                        xorKey = 125;
                        break;
                    case 2:
                        xorKey = 104;
                        break;
                    case 3:
                        xorKey = 24;
                        break;
                    case 4:
                        xorKey = 6;
                        break;
                    case 5:
                        xorKey = 18;
                        break;
                    default:
                        xorKey = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ xorKey);
                index++;
            } while (index < chars.length);
            // Interned so that equal keys share one String instance.
            keys[count++] = new String(chars).intern();
            position = start + chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the second block the table is complete; otherwise reading restarts on the
            // second block with a first chunk length of 12.
            if (secondBlock) {
                break;
            }
            packedLength = "".length();
            packed = "";
            position = -1;
            chunkLength = '\f';
            secondBlock = true;
        }
        preferenceKeys = keys;
        timestampKey = preferenceKeys[2];
        dataKey = preferenceKeys[5];
        storageKey = preferenceKeys[3];
    }

    /**
     * Returns the saved time in milliseconds, or 0 when the context is null, nothing is stored or
     * reading throws.
     */
    public static long getTimestamp(Context context) {
        try {
            long defaultTimestamp = 0;
            SharedPreferences prefs = getPreferences(context);
            return prefs != null ? prefs.getLong(timestampKey, defaultTimestamp) : defaultTimestamp;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Falls back to defaultValue when the context is null, the key is empty, the stored value is
     * missing or empty, or reading throws.
     */
    public static String getString(Context context, String key, String defaultValue) {
        // Captured on entry, so the inversion below is based on the flag's value before this call.
        boolean flag = sdkFlag;
        String val = null;

        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                SharedPreferences prefs = getPreferences(context);
                val = prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(val)) {
            val = defaultValue;
        }

        if (ViewConstants.mode != 0) {
            sdkFlag = !flag;
        }

        return val;
    }

    public static void saveTimestamp(Context context) {
        try {
            SharedPreferences.Editor edit = getEditor(context);
            if (edit != null) {
                edit.putLong(timestampKey, System.currentTimeMillis()).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void putString(Context context, String key, String value) {
        try {
            if (context != null && !TextUtils.isEmpty(key)) {
                // A null default makes master null both for a missing key and for an empty stored
                // value.
                String master = getString(context, key, null);
                // Writes when nothing usable is stored yet, or when the new value is non-empty and
                // differs ignoring case. Example: stored "Abc" and value "abc" gives no write, and
                // an empty value never replaces a stored one.
                if (master == null || !TextUtils.isEmpty(value) && !value.equalsIgnoreCase(master)) {
                    SharedPreferences.Editor edit = getEditor(context);
                    if (edit != null) {
                        edit.putString(key, value).apply();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the file name is the table's first entry.
     */
    private static SharedPreferences getPreferences(Context context) {
        try {
            return context != null ? context.getSharedPreferences(preferenceKeys[0], 0) : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when no preferences could be opened, which the write methods treat as nothing
     * to do.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.edit() : null;
    }
}
