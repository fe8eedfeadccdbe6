package vn.elletor.audiorecord.voicechanger.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened after the exit ad: closes what is left of the app.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
