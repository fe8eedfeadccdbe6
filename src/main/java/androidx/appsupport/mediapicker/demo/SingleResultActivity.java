/*
 * Shows the picker's result. onCreate reads the output extra into outputPaths and logs each path,
 * and the single button calls MediaPicker.cancel with this activity. Unlike MultiResultActivity,
 * it sets no result of its own.
 */
package androidx.appsupport.mediapicker.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appsupport.mediapicker.activity.MediaPicker;

import java.util.ArrayList;

import unnamed.R;

public class SingleResultActivity extends AppCompatActivity {

    private final View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissPicker();
        }
    };

    private ArrayList<String> outputPaths;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_example_single);
        // assign
        findViewById(R.id.button2).setOnClickListener(dismissListener);
        // check argument
        final Intent intent = getIntent();
        // A null intent or an absent extra leaves outputPaths null, and logOutputs then logs
        // nothing.
        this.outputPaths = (intent != null) ? intent.getStringArrayListExtra("output")
                : null;
        logOutputs();
    }

    private void logOutputs() {
        if (outputPaths != null && !outputPaths.isEmpty()) {
            for (String item : outputPaths) {
                Log.v("SingleResult@devuser", item);
            }
        }
    }

    private void dismissPicker() {
        MediaPicker.cancel(this);
    }
}
