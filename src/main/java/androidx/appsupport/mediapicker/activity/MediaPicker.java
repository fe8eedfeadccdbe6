/*
 * Builds the intent for a media picker screen and launches it once both storage permissions are
 * held. Each builder subclass seeds a shared Bundle with a media type (1 image, 2 video, 3 audio)
 * and offers setters for the options that type supports. The launch methods copy that Bundle into
 * the intent and start either the given picker class or MediaPickerActivity. Without the
 * permissions, a launch asks for them under request code 9009. When the system would no longer
 * show that prompt, it shows a dialog leading to the app's settings page instead. In both cases
 * the picker is not started.
 */
package androidx.appsupport.mediapicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.WeakAlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import unnamed.R;

public final class MediaPicker {

    public static void cancel(Activity activity) {
        setResultAndFinish(activity, 2);
    }

    public static void setResultAndFinish(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }

    public static class PickerBuilder {

        /**
         * Options gathered by the setters. buildIntent merges them into the reused intent, so a
         * builder launched twice carries everything set on it so far.
         */
        Bundle extras;
        Intent intent;
        Class<?> pickerClass;

        private final String[] PERMISSIONS = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };

        /**
         * Package-private, so callers elsewhere start from one of the typed subclasses below.
         */
        PickerBuilder() {
            extras = new Bundle();
            intent = new Intent();
        }

        public PickerBuilder setPickerClass(Class<?> pickerClass) {
            this.pickerClass = pickerClass;
            return this;
        }

        public PickerBuilder setResultClass(Class<?> resultClass) {
            extras.putSerializable("CLASS_NAME_3", resultClass);
            return this;
        }

        private Intent buildIntent(Context context) {

            // Without setPickerClass the default MediaPickerActivity is started. Extras are merged
            // in only here, so setters called after a launch affect only the next one.
            intent.setClass(context, pickerClass == null ? MediaPickerActivity.class : pickerClass);
            intent.putExtras(extras);
            return intent;
        }

        public void launchForResult(Activity activity, int requestCode) {

            // With both permissions the picker starts at once and its result returns under
            // requestCode. Only the class set through setResultClass travels along.
            if (PermissionHelper.hasPermissions(activity, PERMISSIONS)) {
                activity.startActivityForResult(buildIntent(activity), requestCode);
            } else {
                // The settings dialog appears only after this app has asked at least once and
                // PermissionHelper reports that asking again would not show the system prompt.
                // Trace: on the first launch the flag is absent, so the permissions are requested.
                // After a plain denial a rationale is due, canRequest is true, and they are
                // requested again. Once the user blocks the prompt, canRequest turns false and the
                // dialog appears instead.
                boolean showSettings = PreferenceManager.getDefaultSharedPreferences(activity)
                        .contains("firstRequestPermission")
                        && !PermissionHelper.canRequest(activity, PERMISSIONS);
                if (showSettings) {
                    showSettingsDialog(activity);
                } else {
                    // Both markers are stored before the request so the next launch can tell a
                    // first attempt from a repeated one. The caller has to launch again once the
                    // permissions are granted.
                    markRequested(activity);
                    // Request permissions
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, 9009);
                }
            }

        }

        public void launch(Activity activity, Class<?> resultClass) {
            launchWithClasses(activity, resultClass, resultClass);
        }

        public void launchWithClasses(Activity activity, Class<?> singleResultClass, Class<?> multiResultClass) {

            // The result classes are stored only when the picker actually starts; launch passes
            // the same class for both.
            if (PermissionHelper.hasPermissions(activity, PERMISSIONS)) {
                extras.putSerializable("CLASS_NAME_1", singleResultClass);
                extras.putSerializable("CLASS_NAME_2", multiResultClass);
                activity.startActivity(buildIntent(activity));
            } else {
                // Same choice between settings dialog and permission request as in
                // launchForResult.
                boolean showSettings = PreferenceManager.getDefaultSharedPreferences(activity)
                        .contains("firstRequestPermission")
                        && !PermissionHelper.canRequest(activity, PERMISSIONS);
                if (showSettings) {
                    showSettingsDialog(activity);
                } else {
                    markRequested(activity);
                    // Request permissions
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, 9009);
                }
            }

        }

        /**
         * A later launch without the permissions shows the settings dialog instead of asking
         * again once the system no longer would.
         */
        private void markRequested(Activity activity) {
            // This flag is one app-wide key, while PermissionHelper.markRequested records a key
            // for this exact permission array.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("firstRequestPermission", true).apply();
            PermissionHelper.markRequested(activity, PERMISSIONS);
        }

        private void showSettingsDialog(final Activity activity) {
            // The dialog cannot be cancelled and has only the settings button, which opens this
            // app's details page in the system settings.
            new WeakAlertDialog.Builder(activity)
                    .setTitle(R.string.mp_dialog_title_permissions)
                    .setMessage(R.string.mp_dialog_message_grant_settings)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mp_dialog_button_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK opens settings in its own task. Any
                                // failure to start it is ignored and leaves the user on the
                                // current screen.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Throwable e) {
                                // Ignore
                            }
                        }
                    })
                    .show();
        }
    }

    public static final class ImagePickerBuilder extends PickerBuilder {

        public ImagePickerBuilder() {
            super();

            // Type 1 selects the image extension list in OptionPickerActivity's file filter.
            extras.putInt("MEDIA_TYPES", 1);
        }

        public ImagePickerBuilder setMaxCount(int maxCount) {
            extras.putInt("MAX_COUNT", maxCount);
            return this;
        }

        public ImagePickerBuilder setColumnCount(int colCount) {
            extras.putInt("COLUMN_COUNT", colCount);
            return this;
        }

        public ImagePickerBuilder setShowCamera(boolean show) {
            extras.putBoolean("SHOW_CAMERA", show);
            return this;
        }

        public ImagePickerBuilder setSelectedItems(ArrayList<String> selectedItems) {
            extras.putStringArrayList("SELECTED_ITEMS", selectedItems);
            return this;
        }

        public ImagePickerBuilder setShowMultiSelected(boolean showMultiSelected) {
            extras.putSerializable("SHOW_MULTI_SELECTED", showMultiSelected);
            return this;
        }

        public ImagePickerBuilder setFinishActivity(boolean finishActivity) {
            extras.putSerializable("FINISH_ACTIVITY", finishActivity);
            return this;
        }
    }

    public static final class VideoPickerBuilder extends PickerBuilder {

        public VideoPickerBuilder() {
            super();

            // Type 2 selects the video extension list.
            extras.putInt("MEDIA_TYPES", 2);
        }

        public VideoPickerBuilder setMaxCount(int maxCount) {
            extras.putInt("MAX_COUNT", maxCount);
            return this;
        }

        public VideoPickerBuilder setColumnCount(int colCount) {
            extras.putInt("COLUMN_COUNT", colCount);
            return this;
        }

        public VideoPickerBuilder setFinishActivity(boolean finishActivity) {
            extras.putSerializable("FINISH_ACTIVITY", finishActivity);
            return this;
        }
    }

    public static final class AudioPickerBuilder extends PickerBuilder {

        public AudioPickerBuilder() {
            super();

            // Type 3 selects the audio extension list.
            extras.putInt("MEDIA_TYPES", 3);
        }

        public AudioPickerBuilder setMaxCount(int maxCount) {
            extras.putInt("MAX_COUNT", maxCount);
            return this;
        }

        public AudioPickerBuilder setSelectedItems(ArrayList<String> selectedItems) {
            extras.putStringArrayList("SELECTED_ITEMS", selectedItems);
            return this;
        }

        public AudioPickerBuilder setShowMultiSelected(boolean showMultiSelected) {
            extras.putSerializable("SHOW_MULTI_SELECTED", showMultiSelected);
            return this;
        }

        public AudioPickerBuilder setFinishActivity(boolean finishActivity) {
            extras.putSerializable("FINISH_ACTIVITY", finishActivity);
            return this;
        }
    }

}
