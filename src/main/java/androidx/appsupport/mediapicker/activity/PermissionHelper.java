/*
 * Checks runtime permissions and records which permission sets have been requested. The record is
 * a marker in default shared preferences, so canRequest can tell a never-asked set from one the
 * system will no longer prompt for. Below Android M, hasPermissions and canRequest both return
 * true and nothing is recorded.
 */
package androidx.appsupport.mediapicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import unnamed.StringUtils;

class PermissionHelper {

    static boolean checkRequestResult(Context context, String[] permissions, int[] grantResults) {
        markRequested(context, permissions);

        return allGranted(grantResults);
    }


    private static boolean allGranted(int[] grantResults) {

        // An empty grant array, as delivered when the request is cancelled, counts as not granted.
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


    static boolean hasPermissions(Context context, String[] permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (permissions.length < 1) {
                return false;
            }

            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    static boolean canRequest(Activity activity, String[] permissions) {
        boolean canRequest = true;

        // True as soon as any permission would show a rationale. Before the first request no
        // rationale is shown, so the never-requested check decides. After a blocked prompt both
        // are false, and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            canRequest = true;
            for (String permission : permissions) {
                canRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                if (canRequest) break;
            }
        }
        return canRequest || !wasRequested(activity, permissions);
    }


    private static boolean wasRequested(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .contains(permissionKey(permissions));
        }
        return true;
    }


    static void markRequested(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(permissionKey(permissions), 1)
                    .apply();
        }
    }


    /**
     * The key is p followed by the permission names in array order, passed through
     * StringUtils.md5; only its presence is read, the stored value is not.
     */
    private static String permissionKey(String[] permissions) {
        StringBuilder key = new StringBuilder("p");

        for (String permission : permissions) {
            key.append(permission);
        }

        return StringUtils.md5(key.toString());
    }

}
