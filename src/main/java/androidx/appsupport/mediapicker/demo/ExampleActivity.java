/*
 * Demo screen whose three buttons each launch the media picker through a different MediaPicker
 * builder: an image picker that returns its result here, a video picker given two result
 * activities, and an audio picker that opens MultiResultActivity. onCreate binds each button to
 * its listener. onActivityResult handles only request code 1001, the image picker's result, and
 * logs each path in its output list.
 */
package androidx.appsupport.mediapicker.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appsupport.mediapicker.activity.MediaPicker;

import java.util.ArrayList;

import unnamed.R;

@SuppressWarnings("unused")
public class ExampleActivity extends AppCompatActivity {

    private final View.OnClickListener pickerButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchPicker();
        }
    };

    private final View.OnClickListener resultButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchPickerWithResultActivities();
        }
    };

    private final View.OnClickListener multiResultButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            launchMultiResultPicker();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_example);
        findViewById(R.id.button1).setOnClickListener(pickerButtonListener);
        findViewById(R.id.button2).setOnClickListener(resultButtonListener);
        findViewById(R.id.button3).setOnClickListener(multiResultButtonListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1001 must match the request code passed to launchForResult in launchPicker; any
                // other code falls to default and is dropped.
                case 1001: {
                    // A null intent and a missing output extra both give null, which the check
                    // below treats like an empty list.
                    final ArrayList<String> list = (data != null) ? data.getStringArrayListExtra("output")
                            : null;
                    if (list != null && !list.isEmpty()) {
                        for (String item : list) {
                            Log.v("ExampleActivity@devuser", item);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void launchPicker() {
        // setMaxCount(1) limits the selection to one image, the camera option is on, and the
        // result returns to onActivityResult under code 1001.
        new MediaPicker.ImagePickerBuilder()
                .setColumnCount(4)
                .setMaxCount(1)
                .setShowCamera(true)
                .setFinishActivity(false)
                .setShowMultiSelected(false)
                .setSelectedItems(null)
                .launchForResult(this, 1001);
    }

    private void launchPickerWithResultActivities() {
        // Up to six videos in three columns, with SingleResultActivity and MultiResultActivity
        // passed as the screens the picker hands results to.
        new MediaPicker.VideoPickerBuilder()
                .setColumnCount(3)
                .setMaxCount(6)
                .setFinishActivity(false)
                .launchWithClasses(this, SingleResultActivity.class, MultiResultActivity.class);
    }

    private void launchMultiResultPicker() {
        // Up to ten audio files with multi-selection shown; results go to MultiResultActivity, not
        // back to this activity.
        new MediaPicker.AudioPickerBuilder()
                .setMaxCount(10)
                .setFinishActivity(false)
                .setShowMultiSelected(true)
                .setSelectedItems(null)
                .launch(this, MultiResultActivity.class);
    }
}
