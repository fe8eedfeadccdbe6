/*
 * Checks how ad fragments get their controller and how a recreated fragment passes saved state to
 * it. Inside an activity that exposes an ad display, a fragment takes that display as its
 * controller. In a plain activity the fragment builds its own controller, whose load and forced
 * show run against the local ad server after a reset. A recording subclass swaps in a controller
 * that logs save and restore calls, and the second test reads that log after an activity recreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appsupport.internal.ads.app.CleverAdActivity;
import androidx.appsupport.internal.ads.app.LocalAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseAdFragmentTest {

    @Test
    public void adFragmentsShareOrBuildAControllerWhoseAdsEndInNoFill() throws Exception {
        LocalAdServer.reset();
        AdConfig.adsReleased = true;
        // The ad config fields are static and global, so the ids set here are cleared in the
        // finally block to keep later tests from seeing them.
        AdConfig2.admobBannerUnitId = "banner-unit";
        AdConfig2.fanBannerPlacementId = "banner-placement";
        AdPriorityManager.getInstance().init(RuntimeEnvironment.getApplication(), Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
        try {
            CleverAdActivity adActivity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
            ExtendedAdFragment shared = new ExtendedAdFragment();
            adActivity.getSupportFragmentManager().beginTransaction().add(shared, "shared").commitNow();
            // assertSame shows that the fragment reused the activity's display object rather than
            // building a new controller.
            assertSame(adActivity.getAdDisplay(), shared.adController);

            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            DefaultAdFragment own = new DefaultAdFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(own, "own").commitNow();
            assertNotNull(own.adController);
            // Both callbacks append to this one list, so its order records the failed load first
            // and the show result second.
            final List<Object> results = new ArrayList<>();
            own.adController.loadAd(new FrameLayout(host.get()), new AdRequest.Builder().withCallback(new AdRenderCallback() {
                @Override
                public void onAdFailed(AdNetwork source, ViewGroup parent, String message) {
                    results.add(source);
                }
            }).build());
            // The failure callback arrives later, not during loadAd, so the local ad server is
            // stepped until the list holds a result.
            LocalAdServer.idleUntil(() -> !results.isEmpty());
            own.adController.showAdForced(new AdShowListener() {
                @Override
                public void onAdFinished(AdNetwork network) {
                    results.add(network);
                }
            }, true);
            // The failed load names FAN as its source, and the forced show, with nothing loaded,
            // finishes with NONE.
            assertEquals(Arrays.asList(AdNetwork.FAN, AdNetwork.NONE), results);
            host.pause().stop().destroy();
        } finally {
            AdConfig2.admobBannerUnitId = "";
            AdConfig2.fanBannerPlacementId = "";
        }
    }

    /**
     * Fragment whose controller records only save and restore calls. The log is static, so the
     * fragment built again by recreate writes to the same list.
     */
    public static class RecordingAdFragment extends BaseAdFragment {
        static final List<String> calls = new ArrayList<>();

        @Override
        protected void createController() {
            adController = new DefaultAdController(activity.getApplicationContext()) {
                @Override
                public void onSaveInstanceState(boolean enabled, Bundle bundle) {
                    calls.add("save");
                }

                @Override
                public void onRestoreInstanceState(boolean enabled, Bundle bundle) {
                    calls.add("restore");
                }
            };
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    @Test
    public void recreatedFragmentHandsItsViewStateToTheControllerToRestore() {
        // The log is static and outlives a single test, so it is cleared before the run.
        RecordingAdFragment.calls.clear();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(new RecordingAdFragment(), "recording").commitNow();
        host.recreate();
        // Expected order is a restore when the first fragment is created, a save as the activity
        // is torn down, then a restore in the recreated fragment.
        assertEquals(Arrays.asList("restore", "save", "restore"), RecordingAdFragment.calls);
    }
}
