/*
 * Checks that a native-ad request on CleverAdActivity goes through the ADM, FAN priority list and
 * reports FAN's no-fill message when no network fills. It also checks that the same screen tries
 * again on a later request.
 */
package androidx.appsupport.internal.ads.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.AdConfig;
import unnamed.AdConfig2;
import unnamed.AdNetwork;
import unnamed.AdPriorityManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRecyclerActivityTest {

    @Test
    public void requestAdsTriesEachNativeNetworkAndEndsInNoFill() throws Exception {
        // The reported message comes from FAN, the last network in the list.
        assertEquals("FAN (NativeAdsManager): No fill", requestOutcome(nativeScreen()));
    }

    @Test
    public void aLaterRequestAfterEveryNetworkFailedTriesThemAgain() throws Exception {
        CleverAdActivity activity = nativeScreen();
        requestOutcome(activity);
        // The earlier failure does not stick: the second request reaches FAN again.
        assertEquals("FAN (NativeAdsManager): No fill", requestOutcome(activity));
    }

    private static CleverAdActivity nativeScreen() throws Exception {
        // Resets the shared ad state, then sets only the native ids, so these requests use the
        // native unit and placement.
        LocalAdServer.reset();
        AdConfig.adsReleased = true;
        AdConfig2.admUnitId = "native-unit";
        AdConfig2.fanPlacementId = "native-placement";
        AdPriorityManager.getInstance().init(RuntimeEnvironment.getApplication(), Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
        return Robolectric.buildActivity(CleverAdActivity.class).setup().get();
    }

    private static String requestOutcome(CleverAdActivity activity) throws Exception {
        // A one-element array lets the listener set the outcome from inside the anonymous class.
        final String[] outcome = {null};
        activity.requestAds(activity.getAdDisplay(), 2, AdNetwork.NONE, new NativeAdRecyclerActivity.LoadListener() {
            @Override
            public void onAdsLoaded() {
                outcome[0] = "loaded";
            }

            @Override
            public void onAdsFailed(String message) {
                outcome[0] = message;
            }
        });
        // Waits for either listener call; outcome stays null if neither comes in time.
        LocalAdServer.idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }
}
