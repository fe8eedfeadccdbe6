/*
 * Reads version codes and install times from PackageManager and starts activities from intents
 * whose actions, categories, class names and URL prefixes come from a string table built in the
 * static initializer. The launch methods form a fallback chain: openWithFallback tries the primary
 * URL and then hands the fallback URL to openUri, which on failure retries through
 * openUriWithComponent. That method pins the intent to a component chosen by resolveComponent: the
 * first of two candidate packages that is installed, or else an activity found by
 * setResolvedComponent's query. Every failure is caught and printed, never rethrown. The table is
 * built the same way as in KeyboardUtil, but from two source blocks into nineteen slots.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class PackageUtil {
    public static int getVersionCode(Context context, int defaultValue) {
        // context.getPackageName() runs outside any try, so a null context throws
        // NullPointerException here instead of returning the default.
        return getVersionCode(context, context.getPackageName(), defaultValue);
    }

    public static String buildFallbackUrl(String key) {
        // The key is appended as is; a null key becomes the text "null".
        return strings[12] + key;
    }

    public static void resolveComponent(Context context, Intent intent) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // control to the next candidate; the returned info is not used.
            context.getPackageManager().getPackageInfo(strings[4], PackageManager.GET_ACTIVITIES);
            intent.setClassName(strings[14], strings[6]);
        } catch (Throwable e) {
            try {
                context.getPackageManager().getPackageInfo(strings[15], PackageManager.GET_ACTIVITIES);
                intent.setClassName(strings[11], strings[16]);
                // Only the second candidate also carries an extra, whose value is the same table
                // entry used as its package name.
                intent.putExtra(strings[2], strings[11]);
            } catch (Throwable e2) {
                // Reached only when neither candidate package is installed.
                setResolvedComponent(context, intent);
            }
        }
    }

    public static void openWithFallback(Context context, String key) {
        try {
            Intent intent = new Intent(strings[5], Uri.parse(buildPrimaryUrl(key)));
            // NEW_TASK allows a start from a non-activity context; CLEAR_TASK clears any existing
            // task of the target before it starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        } catch (Throwable e1) {
            // Any failure of the primary launch, including ActivityNotFoundException, moves on to
            // the fallback URL with its own further fallback.
            openUri(context, buildFallbackUrl(key));
        }
    }

    public static String buildPrimaryUrl(String key) {
        return strings[9] + key;
    }

    public static void setResolvedComponent(Context context, Intent intent) {
        // When verbose is false, the first non-null match wins. When it is true, the loop visits
        // every entry and each one overwrites the component, so the last non-null match wins.
        // Example: for [A, null, B], false picks A and true picks B.
        boolean verbose = StringUtils.verbose;
        try {

            Intent i = new Intent(strings[18]);
            i.addCategory(strings[10]);

            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                    i, PackageManager.MATCH_DEFAULT_ONLY);
            // With no match, the intent keeps whatever component it already had.
            if (list == null || list.isEmpty()) {
                return;
            }

            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo == null) {
                    continue;
                }

                // A null activityInfo would throw NullPointerException here, which the outer catch
                // absorbs; the loop stops at that point.
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                if (!verbose) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context, String packageName, int defaultValue) {
        try {
            int versionCode = defaultValue;
            PackageManager pm = context.getPackageManager();
            // The info comes back or NameNotFoundException is thrown; the null check only guards
            // against a null result.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
            return versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void openUri(Context context, String url) {
        try {
            Intent intent = new Intent(strings[5], Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        } catch (Throwable e1) {
            // The second attempt keeps the same URL but fixes the target component first.
            openUriWithComponent(context, url);
        }
    }

    /**
     * Opens the url with the first prefix, and with the second one if that fails.
     *
     * @param context
     */
    public static void openWithPrefixes(Context context, String url) {
        try {
            // Entry 0 and entry 7 are both prefixes for the same url; the second is tried only if
            // starting the first throws.
            Intent i = new Intent(strings[5], Uri.parse(strings[0] + url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);

        } catch (Throwable ignore) {
            try {
                Intent i = new Intent(strings[5], Uri.parse(strings[7] + url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void openUriWithComponent(Context context, String uri) {
        try {
            Intent intent = new Intent(strings[5], Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The component must be set before startActivity; if the chosen activity cannot handle
            // the data, the start throws and the error is only printed.
            resolveComponent(context, intent);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void openPrefixedUri(Context context, String uri) {
        try {
            // Unlike the other launch methods, this one uses the action in entry 8 and puts entry
            // 13 in front of the uri.
            Uri data = Uri.parse(strings[13] + uri);
            Intent intent = new Intent(strings[8], data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 인자로 입력받은 패키지가 실행가능한지 여부를 확인한다.
     */
    public static boolean hasLaunchIntent(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher entry, which gives false.
            return intent != null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get the timestamp of the first install of the package.
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        // getInstallTimes always returns a two-element array, so index 0 exists; 0 means the time
        // could not be read.
        return getInstallTimes(context, packageName)[0];
    }

    /**
     * Get the first-time installation time, and last updated time of a package.
     *
     * @return [0] the install time, [1] the last updated time
     */
    public static long[] getInstallTimes(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            // A new long[2] holds {0, 0}, so every failure path returns zeros, never null.
            return new long[2];
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return new long[]{packageInfo.firstInstallTime, packageInfo.lastUpdateTime};
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new long[2];
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[19];
        // Chunks from both blocks go into one array in order through the shared count, so together
        // they may produce at most 19 entries.
        String[] sources = {"", ""};
        int count = 0;
        for (int part = 0; part < sources.length; part++) {
            String source = sources[part];
            if (source.isEmpty()) { // a blank block ends the table with empty strings
                // Once a block is blank, the remaining slots are filled and later blocks are
                // skipped.
                java.util.Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            // each chunk is followed by the length of the next one; the first length is fixed
            int chunkLength = part == 0 ? 22 : 26;
            int end = -1;
            do {
                int start = end + 1;
                decoded[count++] = decode(source.substring(start, start + chunkLength));
                end = start + chunkLength;
                if (end < source.length()) {
                    chunkLength = source.charAt(end);
                }
            } while (end < source.length());
        }
        strings = decoded;
    }

    /**
     * Same scheme as KeyboardUtil.decode with a different seven-key cycle; the input must hold at
     * least one character.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 42;
                    break;
                case 4:
                    key = 117;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        } while (++index < chars.length);
        return new String(chars).intern();
    }
}
