/*
 * Splash activity that installs a SplashAdController as its ad controller, after first
 * initializing AdUnitValidator with this activity, and runs checkAdConfig once creation has
 * finished.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Bundle;

import java.util.List;

import unnamed.AdNetwork;
import unnamed.AdUnitValidator;
import unnamed.SplashAdController;

public class SplashAdActivity extends CleverAdActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        checkAdConfig();
    }

    @Override
    protected void loadAd() {
        AdUnitValidator.initialize(this);
        adDisplay = new SplashAdController(getApplicationContext());
        adDisplay.init(true, null);
    }

    @Override
    protected List<AdNetwork> getDefaultNetworks() {
        return super.getDefaultNetworks();
    }

    @Override
    protected List<AdNetwork> getPreferredNetworks() {
        // Calls getDefaultNetworks, so a subclass that overrides only that method changes both
        // network lists.
        return getDefaultNetworks();
    }
}
