/*
 * Robolectric tests of the house-ad network, which takes its feed from a LocalAdServer. They cover
 * the interstitial shown in MAdActivity, house ads put into FrameAdLayout's template and monetize
 * views, and the premium flag that stops them. setUp starts a server with an empty config,
 * releases ads and puts MAD alone in the priority list before building the screen. tearDown closes
 * the server and resets the shared state again, so no loaded ad or address carries into the next
 * test.
 */
package androidx.appsupport.madnetwork.ads;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.CleverAdActivity;
import androidx.appsupport.internal.ads.app.LocalAdServer;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.appsupport.madnetwork.widget.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.AdPriorityManager;
import unnamed.MadAdLoader;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House ads from the feed of a local server: interstitial, template view, and the premium gate. */
@RunWith(RobolectricTestRunner.class)
public class MadNetworkAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both the show listener's networks and the failure callback's messages land here, in arrival
     * order.
     */
    private final List<Object> results = new ArrayList<>();
    private final AdShowListener listener = new AdShowListener() {
        @Override
        public void onAdFinished(AdNetwork network) {
            results.add(network);
        }
    };
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdFailed(AdNetwork source, ViewGroup parent, String message) {
            results.add(message);
        }
    };
    private LocalAdServer server;
    private ActivityController<CleverAdActivity> controller;
    private CleverAdActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalAdServer.reset();
        server = new LocalAdServer("{}");
        AdConfig.adsReleased = true;
        AdPriorityManager.getInstance().init(app, Collections.singletonList(AdNetwork.MAD));
        controller = Robolectric.buildActivity(CleverAdActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        LocalAdServer.reset();
    }

    @Test
    public void houseAdInterstitialOpensMAdActivityAndClosingItContinues() throws Exception {
        // Waits while the feed is fetched in the background until the interstitial counts as
        // ready.
        LocalAdServer.idleUntil(activity::isAdReady);
        activity.showAdAlways(listener);
        // With a house ad ready, showing starts MAdActivity instead of reporting straight away.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MAdActivity.class.getName(), intent.getComponent().getClassName());
        MAdActivity adActivity = Robolectric.buildActivity(MAdActivity.class, intent).setup().get();
        assertEquals("House ad", ((TextView) adActivity.findViewById(R.id.mad_ad_title)).getText().toString());
        // Nothing is reported while the ad screen is still open.
        assertTrue(results.isEmpty());
        // Closing the ad screen is what lets the listener hear MAD.
        adActivity.onBackPressed();
        LocalAdServer.idleUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(AdNetwork.MAD), results);
    }

    @Test
    public void madAdLoaderPutsAHouseAdIntoTheTemplateView() throws Exception {
        FrameAdLayout layout = new FrameAdLayout(activity);
        // The native template: the house ad goes into the template view and the monetize view is
        // left empty.
        MadAdLoader.loadNative(activity, layout.getTemplateView(), true);
        LocalAdServer.idleUntil(() -> layout.getTemplateView().getChildCount() > 0);
        NativeAdView adView = (NativeAdView) layout.getTemplateView().getChildAt(0);
        assertEquals("House ad", ((TextView) adView.findViewById(R.id.mad_ad_title)).getText().toString());
        assertEquals(0, layout.getMonetizeView().getChildCount());
    }

    @Test
    public void madAdLoaderPutsAHouseBannerIntoTheCompactLayout() throws Exception {
        FrameAdLayout layout = new FrameAdLayout(activity);
        // With false the banner uses the compact layout, which has no media view.
        MadAdLoader.loadBanner(activity, layout.getTemplateView(), false);
        LocalAdServer.idleUntil(() -> layout.getTemplateView().getChildCount() > 0);
        NativeAdView adView = (NativeAdView) layout.getTemplateView().getChildAt(0);
        assertEquals("House ad", ((TextView) adView.findViewById(R.id.mad_ad_title)).getText().toString());
        assertNull(adView.findViewById(R.id.mad_media_view));
    }

    @Test
    public void houseAdInTheScreensAdBoxOpensItsLinkAfterAPauseAndResume() throws Exception {
        FrameAdLayout layout = new FrameAdLayout(activity);
        activity.loadAdView(layout.getMonetizeView());
        LocalAdServer.idleUntil(() -> layout.getMonetizeView().getChildCount() > 0);
        // Pausing and resuming must not drop the ad's click handling.
        controller.pause().resume();
        layout.getMonetizeView().findViewById(R.id.mad_ad_title).performClick();
        // The click opens the feed item's url.
        assertEquals("https://example.org/app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseAdInTheScreensAdBoxIsReleasedWhenTheScreenIsDestroyed() throws Exception {
        FrameAdLayout layout = new FrameAdLayout(activity);
        activity.loadAdView(layout.getMonetizeView());
        LocalAdServer.idleUntil(() -> layout.getMonetizeView().getChildCount() > 0);
        // Destroying the screen releases the ad, which removes its click listener.
        controller.pause().stop().destroy();
        assertFalse(layout.getMonetizeView().findViewById(R.id.mad_ad_title).hasOnClickListeners());
    }

    @Test
    public void premiumBlocksEveryAdAndTheFlowStillContinues() throws Exception {
        // Turns on premium in the ads preferences; commit writes it before any load reads it.
        app.getSharedPreferences("ap_ads_preferences", 0).edit().putBoolean("key_ad_premium", true).commit();
        FrameAdLayout layout = new FrameAdLayout(activity);
        // One banner load and one screen load, each with the failure callback, so two failures are
        // expected.
        MadAdLoader.loadBanner(activity, layout.getTemplateView(), null, callback);
        activity.loadAdWithCallbacks(layout.getMonetizeView(), null, callback);
        // Also waits until the screen counts as ready, so the show call below runs after loading
        // has settled.
        LocalAdServer.idleUntil(() -> results.size() == 2 && activity.isAdReady());
        assertEquals(0, layout.getTemplateView().getChildCount());
        assertTrue(results.contains("MAD: ads are disabled"));
        assertTrue(results.contains("AdActivity => Invalid ad request."));
        // Clears the two failure messages so only the show outcome is checked next.
        results.clear();
        activity.showAdAlways(listener);
        // Under premium the show reports NONE straight away and starts no ad screen.
        assertEquals(Collections.singletonList(AdNetwork.NONE), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
