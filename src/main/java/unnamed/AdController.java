package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * What an ad screen asks of its ads: load and show interstitials, load banners and natives into
 * view groups, and follow the screen's lifecycle. The flag of the lifecycle calls is the caller's
 * restore-state flag.
 */
public interface AdController {

    /** Sets the interstitial engine up; with load true it also starts loading. */
    void init(boolean load, SimpleAdCallback callback);

    void onResume(boolean enabled, Map<String, ViewGroup> viewGroups);

    void onPause(boolean enabled, Map<String, ViewGroup> viewGroups);

    void onDestroy(boolean enabled, Map<String, ViewGroup> viewGroups);

    void onSaveInstanceState(boolean enabled, Bundle bundle);

    void onRestoreInstanceState(boolean enabled, Bundle bundle);

    default void resume(boolean enabled, Map<String, ViewGroup> viewGroups) {
        onResume(enabled, viewGroups);
    }

    default void pause(boolean enabled, Map<String, ViewGroup> viewGroups) {
        onPause(enabled, viewGroups);
    }

    default void destroy(boolean enabled, Map<String, ViewGroup> viewGroups) {
        onDestroy(enabled, viewGroups);
    }

    default void saveState(boolean enabled, Bundle bundle) {
        onSaveInstanceState(enabled, bundle);
    }

    /** Loads a banner into the view group. */
    void loadAd(ViewGroup viewGroup, AdRequest adRequest);

    /** Loads a native ad into the view group. */
    void loadAdView(ViewGroup viewGroup, AdRequest adRequest);

    /** An interstitial is loaded. */
    boolean isReady();

    /** An interstitial is loaded, may show after the given seconds, and wins the percent chance. */
    boolean hasAd(int percent, int seconds);

    /** The given milliseconds, on top of AdConfig2.RELOAD_DELAY, have passed since the last ad event. */
    boolean isAvailable(int millis);

    /** A loaded interstitial would be displayed now (the loading page may come first). */
    boolean isDisplayed();

    /** A Facebook interstitial is cached and still valid. */
    boolean isCached();

    /** Shows an interstitial if isAvailable(millis); the listener's onAdFinished runs once either way. */
    void showAd(AdShowListener listener, int millis);

    /** Shows a loaded interstitial when show is true; the listener's onAdFinished runs once either way. */
    void showAdForced(AdShowListener listener, boolean show);

    void setNetworkPriority(List<AdNetwork> defaultNetworks, List<AdNetwork> preferredNetworks);

    int getNetworkCount(boolean interstitial);

    AdNetwork getNetwork(int index, boolean interstitial);
}
