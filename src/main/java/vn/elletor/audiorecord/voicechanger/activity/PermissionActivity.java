package vn.elletor.audiorecord.voicechanger.activity;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import unnamed.PermissionUtil;

/**
 * Asks for the storage permissions the app reads and writes audio with, and reports the answer
 * to onPermissionGranted.
 */
public class PermissionActivity extends SuperActivity {
    private static final int REQUEST_STORAGE = 101;
    private static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reports at once when the permissions are already granted, otherwise after the user answers.
     */
    protected void checkPermissions() {
        if (PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
            onPermissionGranted(true);
        } else {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            onPermissionGranted(PermissionUtil.handlePermissionResult(this, permissions, grantResults));
        }
    }

    protected void onPermissionGranted(boolean granted) {
    }
}
