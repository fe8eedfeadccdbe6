package vn.elletor.audiorecord.voicechanger.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appsupport.internal.ads.app.SplashAdActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityStateChecker;
import unnamed.AdNetwork;
import unnamed.AdsHelper;
import unnamed.PreferenceHelper;
import vn.elletor.audiorecord.voicechanger.R;

/**
 * The launch screen. It opens the main screen at once, or after 5 seconds on the splash layout
 * when a splash ad may show.
 */
public class SplashActivity extends SplashAdActivity {
    @Override
    protected boolean isFetchEnabled() {
        return false;
    }

    @Override
    protected List<AdNetwork> getDefaultNetworks() {
        // Fixed-size list from Arrays.asList, in the order FAN then MAD, so entries cannot be
        // added or removed.
        return Arrays.asList(new AdNetwork[]{
                AdNetwork.FAN, AdNetwork.MAD
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean shouldShowSplash = hasAdAt(50, 4);
        boolean showSplashUsingPrefs = PreferenceHelper.getBoolean(this, "SPLASH_AD", false);
        // The || binds tighter than ?:, so hasAdAt(50, 4) is called again when either the pref or
        // disableWaterMark is true. Otherwise the first result stands.
        shouldShowSplash = showSplashUsingPrefs || AdsHelper.disableWaterMark(this) ? hasAdAt(50,
                4) : shouldShowSplash;
        if (shouldShowSplash) {
            setContentView(R.layout.activity_splash);
            runDelayed(() -> proceedToMain(), 5000L);
        } else {
            startMainActivity();
        }
    }

    private void proceedToMain() {
        if (ActivityStateChecker.isInactive(this)) {
            return;
        }
        startMainActivity();
    }

    @Override
    protected void onPromoShown() {
        super.onPromoShown();
    }

    private void startMainActivity() {
        try {
            // The splash finishes before the launch, and any failure of startActivity is
            // swallowed.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } catch (Throwable ignored) {
        }
    }
}
