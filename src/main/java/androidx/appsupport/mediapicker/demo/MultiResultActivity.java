/*
 * Receives the picker's chosen paths in the output extra and logs them. onCreate reads the paths
 * once into outputPaths, which the confirm listener later reads. Confirm sets a result and
 * finishes the activity, and dismiss calls MediaPicker.cancel with this activity.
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

public class MultiResultActivity extends AppCompatActivity {

    private final View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Confirm returns a copy of the received paths without the first entry, so [a, b, c]
            // becomes [b, c]; a null or empty input gives an empty list, never null.
            final ArrayList<String> remainingPaths = new ArrayList<>();
            if (outputPaths != null && !outputPaths.isEmpty()) {
                remainingPaths.addAll(outputPaths);
                // remove(0) is reached only after the non-empty check, so it cannot throw on an
                // empty list.
                remainingPaths.remove(0);
                remainingPaths.trimToSize();
            }
            returnResult(remainingPaths);
        }
    };

    private final View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissPicker();
        }
    };

    /**
     * Null when the launching intent had no output extra.
     */
    private ArrayList<String> outputPaths;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_example_multi);
        // assign
        findViewById(R.id.button1).setOnClickListener(confirmListener);
        findViewById(R.id.button2).setOnClickListener(dismissListener);
        // check argument
        final Intent intent = getIntent();
        this.outputPaths = (intent != null) ? intent.getStringArrayListExtra("output")
                : null;
        logOutputs();
    }

    private void logOutputs() {
        if (outputPaths != null && !outputPaths.isEmpty()) {
            for (String item : outputPaths) {
                Log.v("MultiResult@devuser", item);
            }
        }
    }

    private void returnResult(ArrayList<String> paths) {
        final Intent data = new Intent();
        // The result is written under output, the same key the received paths were read from.
        data.putStringArrayListExtra("output", paths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void dismissPicker() {
        MediaPicker.cancel(this);
    }
}
