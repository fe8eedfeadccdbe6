/*
 * Replaces loadAd so every call builds and initializes a new DefaultAdController, with no null
 * check.
 */
package androidx.appsupport.internal.ads.app;

import unnamed.DefaultAdController;

public class CleverAdActivity extends AdConfigActivity {

    @Override
    protected void loadAd() {
        adDisplay = new DefaultAdController(getApplicationContext());
        adDisplay.init(true, null);
    }
}
