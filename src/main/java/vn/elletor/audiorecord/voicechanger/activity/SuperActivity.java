/*
 * Base activity that adds analytics screen tracking, a feedback mail launcher and a back-press
 * flow on top of an ad-capable parent. onCreate gets the analytics instance and enables
 * collection. onResume then reports the concrete subclass name as the current screen before the
 * parent resumes. Subclasses call sendFeedbackEmail and handleBackPress. A back press ends in a
 * promo dialog, in an ad followed by ExitActivity, or in an exit dialog whose buttons both finish
 * the activity.
 */
package vn.elletor.audiorecord.voicechanger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.WeakAlertDialog;
import androidx.appsupport.internal.ads.app.CleverAdActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import unnamed.AbstractAdListener;
import unnamed.AdNetwork;
import unnamed.AppStoreUtil;
import vn.elletor.audiorecord.voicechanger.R;

public class SuperActivity extends CleverAdActivity {
    protected FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    protected void onResume() {
        // The field is only set in onCreate. Any failure from the reporting call is swallowed so
        // resuming always goes on to the parent.
        if (analytics != null) {
            try {
                analytics.setCurrentScreen(this, getClass().getName(), null);
            } catch (Throwable ignored) {
            }
        }
        super.onResume();
    }

    protected void sendFeedbackEmail() {
        // The subject is the app name, then the device model and OS release in brackets, then the
        // current time from Date.toString. All three mail attempts below use the same subject.
        String subject = getString(R.string.app_name) + "1.3.0: [" + Build.MODEL + ", "
                + Build.VERSION.RELEASE + "] " + new Date().toString();
        try {
            Intent i = new Intent();
            // The first attempt names one mail app's compose activity by explicit class. If that
            // app is absent, startActivity throws and the second attempt runs.
            i.setClassName("com.google.android.gm",
                    "com.google.android.gm.ComposeActivityGmail");
            i.setData(Uri.parse("mailto:support@app.example"));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(i);
        } catch (Throwable e1) {
            try {
                // The second attempt is a generic send intent with the recipient as an extra and
                // the message/rfc822 type, so mail-capable apps can answer it.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        "support@app.example"
                });
                emailIntent.setDataAndType(Uri.parse("support@app.example"),
                        "message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(emailIntent);
            } catch (Throwable e2) {
                // The last attempt is a sendto mailto URI with the subject as a query parameter.
                // If nothing handles it, the failure is ignored and no message is shown.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + "support@app.example" + "?subject="
                        + subject));
                try {
                    startActivity(intent);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    protected void handleBackPress() {
        // Order matters. shouldShowPromo() is checked first, and the ad path runs only when both
        // isAdReady() and hasAdAt(200, 3) are true.
        if (shouldShowPromo()) {
            showPromoDialog();
        } else if (isAdReady() && hasAdAt(200, 3)) {
            showAdForRequest(new AbstractAdListener() {
                @Override
                public void onAdFinished(AdNetwork network) {
                    // Runs once the ad reports it has finished: ExitActivity is opened first, then
                    // this activity is closed.
                    SuperActivity.this.startActivity(new Intent(SuperActivity.this, ExitActivity.class));
                    SuperActivity.this.finish();
                }
            });
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new WeakAlertDialog.Builder(this).setTitle(R.string.exit_title_dialog)
                .setMessage(R.string.exit_title_message)
                .setPositiveButton(R.string.ok_title, (dialogInterface, i) -> {
                    onExitConfirmed(dialogInterface, i);
                })
                .setNegativeButton(R.string.cancel_title,
                        (dialogInterface, i) -> onExitCancelled(dialogInterface, i))
                .show();
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
        // Only the OK button reaches this. After finishing, the store page for this app's own
        // package name is opened.
        AppStoreUtil.openMarket(this, this.getPackageName());
    }

    private void onExitCancelled(DialogInterface dialogInterface, int i) {
        // Cancel also finishes, so both dialog buttons leave the screen.
        finish();
    }
}
