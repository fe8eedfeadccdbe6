/*
 * Robolectric tests of the ad screens against the static ad settings and a local ad server. Each
 * test sets the static flags, unit ids and network priority it needs and builds CleverAdActivity
 * or SplashAdActivity. It then checks what the show listener, the failure callbacks, the started
 * activities or the shown dialog report. These settings are static and outlive a test, so setUp
 * clears them through LocalAdServer.reset before each one.
 */
package androidx.appsupport.internal.ads.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityStateChecker;
import unnamed.AdConfig;
import unnamed.AdConfig2;
import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.AdPriorityManager;
import unnamed.InterstitialAdManager;
import unnamed.PreferenceHelper;
import unnamed.SimpleAdCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial, release and remote-config jobs of the ad screens, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Networks reported to the listener, in the order the show calls finished; NONE is what a show
     * reports when no ad was shown.
     */
    private final List<AdNetwork> results = new ArrayList<>();
    private final AdShowListener listener = new AdShowListener() {
        @Override
        public void onAdFinished(AdNetwork network) {
            results.add(network);
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalAdServer.reset();
    }

    @Test
    public void interstitialWithNoFillContinuesAtOnce() {
        // Ads are released and both networks have ids, so the screen does try to load, but with
        // nothing filling, no ad becomes ready.
        AdConfig.adsReleased = true;
        AdConfig2.ADMOB_UNIT_ID = "interstitial-unit";
        AdConfig2.FACEBOOK_PLACEMENT_ID = "interstitial-placement";
        AdPriorityManager.getInstance().init(app, Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
        ActivityController<CleverAdActivity> controller = Robolectric.buildActivity(CleverAdActivity.class).setup();
        CleverAdActivity activity = controller.get();
        // Runs the load work posted to the main looper before readiness is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isAdReady());
        activity.showAdAlways(listener);
        activity.showAd(listener);
        // Both show calls report at once, one NONE for showAdAlways and one for showAd, in call
        // order.
        assertEquals(Arrays.asList(AdNetwork.NONE, AdNetwork.NONE), results);
        assertFalse(ActivityStateChecker.isInactive(activity));
        // Driving the screen through pause, stop and destroy is what makes ActivityStateChecker
        // count it as inactive.
        controller.pause().stop().destroy();
        assertTrue(ActivityStateChecker.isInactive(activity));
    }

    @Test
    public void beforeTheReleaseTimeNoHouseAdLoadsOrIsShown() throws Exception {
        // An empty config releases nothing, so adsReleased stays false as reset left it.
        try (LocalAdServer ignored = new LocalAdServer("{}")) {
            AdPriorityManager.getInstance().init(app, Collections.singletonList(AdNetwork.MAD));
            SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
            assertFalse(AdConfig.adsReleased);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(activity.isAdReady());
            activity.showAdAlways(listener);
            assertEquals(Collections.singletonList(AdNetwork.NONE), results);
            // No house-ad screen was started; the show call only reported NONE.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void remoteConfigWithAHigherAppCodeShowsTheUpdateDialogAndAppliesItsSettings() throws Exception {
        // app_code 999 is above the app's own code, which brings up the update dialog, and the
        // uri's query carries settings: INTERS_AD_PRIORITY puts MAD first and timeout sets 250.
        String config = "{\"status\":1,\"app_code\":999,\"app_url\":\"market://details?id=vn.elletor.audiorecord.voicechanger\","
                + "\"title\":\"Update\",\"message\":\"A new version is out\",\"uri\":\"app://config?INTERS_AD_PRIORITY=MAD,FAN&timeout=250\"}";
        try (LocalAdServer ignored = new LocalAdServer(config)) {
            Robolectric.buildActivity(CleverAdActivity.class).setup().get().startFetch();
            // The config is fetched in the background, so the main looper is run until a dialog
            // appears.
            LocalAdServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Update", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals(250, AdConfig2.timeout);
            assertEquals(AdNetwork.MAD, AdPriorityManager.getInstance().get(0, true));
        } finally {
            // reset does not touch timeout, so it is put back here even when an assertion fails.
            AdConfig2.timeout = 0;
        }
    }

    @Test
    public void aBlockedInterstitialRequestReportsItsFailureAndLoadsNothing() {
        // adsReleased is still false from reset, so the request fails with source NONE rather than
        // going to ADM or FAN.
        AdConfig2.ADMOB_UNIT_ID = "interstitial-unit";
        AdPriorityManager.getInstance().init(app, Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
        final List<String> failures = new ArrayList<>();
        InterstitialAdManager.getInstance(app).loadAd(new SimpleAdCallback() {
            @Override
            public void onAdFailed(AdNetwork source, String message) {
                failures.add(source + ": " + message);
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("NONE: Invalid ad request"), failures);
    }

    @Test
    public void aPromoForAnAppAlreadyInstalledIsNotShown() throws Exception {
        // promo_uri is the URL-encoded market link of this app's own package, which is installed,
        // so the promo must stay hidden.
        String config = "{\"status\":1,\"uri\":\"app://config?promo_title=Try&promo_msg=Our+app"
                + "&promo_uri=market%3A%2F%2Fdetails%3Fid%3Dvn.elletor.audiorecord.voicechanger\"}";
        try (LocalAdServer ignored = new LocalAdServer(config)) {
            CleverAdActivity activity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
            activity.startFetch();
            // AD_LIMIT being stored is taken as the sign that the fetched config has been applied.
            LocalAdServer.idleUntil(() -> PreferenceHelper.getStoredString(app, "AD_LIMIT", null) != null);
            assertEquals("false", PreferenceHelper.getStoredString(app, "AD_LIMIT", null));
            assertFalse(activity.shouldShowPromo());
        }
    }

    @Test
    public void aMissingAdApplicationIdIsReported() {
        // Registers a package whose manifest metaData bundle is empty, so no ad application id can
        // be read from it.
        PackageInfo info = new PackageInfo();
        info.packageName = "androidx.appsupport.internal";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(info);
        CleverAdActivity activity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
        assertThrows(IllegalStateException.class, activity::checkAdConfig);
    }
}
