package unnamed;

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
        AdConfig2.admobBannerUnitId = "banner-unit";
        AdConfig2.fanBannerPlacementId = "banner-placement";
        AdPriorityManager.getInstance().init(RuntimeEnvironment.getApplication(), Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
        try {
            CleverAdActivity adActivity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
            ExtendedAdFragment shared = new ExtendedAdFragment();
            adActivity.getSupportFragmentManager().beginTransaction().add(shared, "shared").commitNow();
            assertSame(adActivity.getAdDisplay(), shared.adController);

            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            DefaultAdFragment own = new DefaultAdFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(own, "own").commitNow();
            assertNotNull(own.adController);
            final List<Object> results = new ArrayList<>();
            own.adController.loadAd(new FrameLayout(host.get()), new AdRequest.Builder().withCallback(new AdRenderCallback() {
                @Override
                public void onAdRendered(AdNetwork source, ViewGroup parent, String message) {
                    results.add(source);
                }
            }).build());
            LocalAdServer.idleUntil(() -> !results.isEmpty());
            own.adController.showAdForced(new AdListener2() {
                @Override
                public void onAdLoaded(AdNetwork network) {
                    results.add(network);
                }
            }, true);
            assertEquals(Arrays.asList(AdNetwork.FAN, AdNetwork.NONE), results);
            host.pause().stop().destroy();
        } finally {
            AdConfig2.admobBannerUnitId = "";
            AdConfig2.fanBannerPlacementId = "";
        }
    }
}
