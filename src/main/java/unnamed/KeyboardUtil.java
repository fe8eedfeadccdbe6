/*
 * Shows or hides the soft keyboard for a given view through the system input method service, whose
 * service name is read from a string table built once in the static initializer. Both public
 * methods return quietly on a null context or view, and they print any failure rather than rethrow
 * it, so callers get no signal that the keyboard did not change. The table is filled by cutting
 * one source string into length-prefixed chunks and passing each chunk through decode.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        try {
            // Entry 0 of the table names the service; if the returned object is not an
            // InputMethodManager, the cast throws and the catch below absorbs it.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(strings[0]);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                // decline to show it.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        try {
            // Entry 1 of the table is used here instead of entry 0, so the two methods can look up
            // different service names.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(strings[1]);
            if (imm != null) {
                // Hiding goes through the view's window token, not the view itself; flag 0 adds no
                // extra conditions on when to hide.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        String source = "";
        // each chunk is followed by the length of the next one; the first length is fixed
        int chunkLength = 12;
        // end points at the length character after the previous chunk, so -1 makes the first chunk
        // start at index 0.
        int end = -1;
        int count = 0;
        java.util.Arrays.fill(decoded, ""); // a blank block ends the table with empty strings
        if (!source.isEmpty()) do {
            int start = end + 1;
            // Example: with a first length of 12, the first chunk is characters 0 to 11, the
            // character at index 12 gives the next length n, and the next chunk runs from 13 to 12
            // + n. The array has only two slots, so a third chunk would throw
            // ArrayIndexOutOfBoundsException.
            decoded[count++] = decode(source.substring(start, start + chunkLength));
            end = start + chunkLength;
            if (end < source.length()) {
                chunkLength = source.charAt(end);
            }
        } while (end < source.length());
        strings = decoded;
    }

    /**
     * XORs each character with a key that repeats every seven positions, so index 7 uses the same
     * key as index 0. The do-while touches chars[0] before it checks the length, so the input must
     * hold at least one character. The result is interned, so equal results share one pooled
     * instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        } while (++index < chars.length);
        return new String(chars).intern();
    }
}
