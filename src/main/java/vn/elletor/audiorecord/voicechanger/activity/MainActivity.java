/*
 * Sets up the main screen: the record list view goes into the record_list container, the record
 * button leads to VoiceRecorderActivity, and a feedback item is added to the options menu. The
 * recorder opens only once RECORD_AUDIO is granted. Otherwise the permission is requested, and a
 * grant in onRequestPermissionsResult calls startRecorder again, so the user lands in the recorder
 * without a second tap.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import unnamed.PermissionUtil;
import vn.elletor.audiorecord.voicechanger.R;
import vn.elletor.audiorecord.voicechanger.tabview.MyRecordListTabView;

/**
 * The main screen: the saved records, a record button and the feedback menu entry.
 */
public class MainActivity extends SuperActivity {
    /**
     * Tells this screen's record-audio answer apart from other permission requests that reach the
     * same callback.
     */
    private static final int REQUEST_RECORD_AUDIO = 102;
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((ViewGroup) findViewById(R.id.record_list)).addView(new MyRecordListTabView(this, null));
        findViewById(R.id.record).setOnClickListener(v -> startRecorder());
        startFetch();
    }

    /**
     * The recorder starts recording as soon as it opens, so it opens only with RECORD_AUDIO
     * granted.
     */
    private void startRecorder() {
        if (PermissionUtil.hasPermissions(this, RECORD_PERMISSIONS)) {
            startActivity(new Intent(this, VoiceRecorderActivity.class));
        } else {
            ActivityCompat.requestPermissions(this, RECORD_PERMISSIONS, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // handlePermissionResult decides whether the answer counts as a grant; on a denial nothing
        // further happens here.
        if (requestCode == REQUEST_RECORD_AUDIO && PermissionUtil.handlePermissionResult(this, permissions, grantResults)) {
            startRecorder();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.feedback).setOnMenuItemClickListener(item -> {
            sendFeedbackEmail();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }
}
