/*
 * Converts strings to int, long or boolean after trimming surrounding whitespace, and returns the
 * caller's default for null or empty input and, for the numeric parsers, for text that does not
 * parse.
 */
package unnamed;

public class ParseUtil {
    public static int parseIntOrDefault(String s, int defaultNumber) {
        // A whitespace-only string passes this check, trims to empty, fails in parseInt, and
        // yields the default through the catch; "  7 " gives 7.
        if (s == null || s.length() <= 0) {
            return defaultNumber;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defaultNumber;
    }

    public static long parseLongOrDefault(String s, long defaultNumber) {
        if (s == null || s.length() <= 0) {
            return defaultNumber;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defaultNumber;
    }

    public static boolean parseBooleanOrDefault(String s, boolean defaultBoolean) {
        if (s == null || s.length() <= 0) {
            return defaultBoolean;
        }
        try {
            // Boolean.parseBoolean never throws: any text other than "true", in any letter case,
            // gives false, so "yes" returns false, not the default.
            return Boolean.parseBoolean(s.trim());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defaultBoolean;
    }
}
