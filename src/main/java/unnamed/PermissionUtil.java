/*
 * Checks runtime permissions and records, in the default SharedPreferences, which permission sets
 * have been requested, so ensurePermissions can tell a set that was asked for and gets no
 * rationale apart from one never asked. The record is written only by handlePermissionResult, so
 * that method must run on each permission result for ensurePermissions to report false. A set is
 * identified by the MD5 of its joined names. Below API 23 (M), hasPermissions reports granted, and
 * ensurePermissions returns true because its rationale check never runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

/**
 * Permission resolution utility class.
 */
public class PermissionUtil {
    private static String buildPrefKey(String[] permissions) {
        // Names are joined with no separator, so the same permissions in a different order give a
        // different key.
        StringBuilder sb = new StringBuilder("");
        for (String permission : permissions) {
            sb.append(permission);
        }

        return StringUtils.md5(sb.toString());
    }

    /**
     * Check whether the permissions can still be asked for.
     *
     * @param permissions the permissions to check
     * @return "false" if no permission shows a rationale and the permissions were requested
     * before, "true" otherwise.
     */
    public static boolean ensurePermissions(Activity activity, String[] permissions) {
        boolean verbose = StringUtils.verbose;
        boolean showRationale = true;

        // With verbose false, the loop stops at the first permission that shows a rationale. With
        // verbose true, it checks every one, so the final value comes from the last permission.
        // Example: [A shows, B does not] gives true in the first case and false in the second. An
        // exception keeps the last value that was read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            int count = permissions.length;
            int index = 0;

            do {
                try {
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index]);
                } catch (Throwable e) {
                    break;
                }
                if (showRationale && !verbose) {
                    break;
                }
            } while (++index < count);
        }

        // False only when no rationale is shown and this exact set was recorded before.
        if (!showRationale && wasRequested(activity, permissions)) {
            return false;
        }

        return true;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int count = permissions.length;
            // An empty array counts as not granted.
            if (count < 1) {
                return false;
            }

            try {
                int index = 0;
                do {
                    int has = ActivityCompat.checkSelfPermission(context, permissions[index]);
                    // The first permission not granted ends the check with false.
                    if (has != PackageManager.PERMISSION_GRANTED) return false;

                } while (++index < count);
            } catch (Throwable e) {
                // a failed check counts as granted
            }
        }

        return true;
    }

    public static boolean handlePermissionResult(Context context, String[] permissions, int[] grantResults) {
        // The set is recorded before the results are judged, so a denied request still counts as
        // requested.
        markRequested(context, permissions);
        return allGranted(grantResults);
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as a denial.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check whether the permissions have been marked as requested.
     */
    private static boolean wasRequested(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.contains(buildPrefKey(permissions));
        }
        // Below M, every set counts as requested.
        return true;
    }

    /**
     * Mark the permissions as requested.
     */
    private static void markRequested(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The stored value 1 is never read; wasRequested only tests whether the key is
            // present. apply writes asynchronously.
            pref.edit().putInt(buildPrefKey(permissions), 1).apply();
        }
    }
}
