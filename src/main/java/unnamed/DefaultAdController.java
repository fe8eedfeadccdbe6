/*
 * Maps the AdController calls onto two shared singletons: interstitial calls go to the
 * InterstitialController from InterstitialAdManager, and banner and native loads walk the native
 * list of AdPriorityManager. The lifecycle calls ignore the enabled flag and only pass each view
 * group to AdViewReleaser, and saving or restoring state touches only the interstitial. A load
 * starts at index 0, and each failure calls load again with the next index and a fresh callback,
 * until a network succeeds or the list runs out.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Interstitials go to the shared InterstitialAdManager; banners and natives go to the helper of each
 * network in the native priority order, the next network being tried when one fails.
 */
public class DefaultAdController implements AdController {
    protected final Context context;
    protected final InterstitialController interstitial;
    /**
     * Shared singleton, so an order set through AdPriorityManager anywhere in the app applies here
     * as well.
     */
    private final AdPriorityManager priority = AdPriorityManager.getInstance();
    /**
     * Used only for the percent draw in hasAd.
     */
    private final Random random = new Random();

    public DefaultAdController(Context context) {
        this.context = context;
        this.interstitial = InterstitialAdManager.getInstance(context);
    }

    @Override
    public void init(boolean load, SimpleAdCallback callback) {
        interstitial.init();
        if (load) {
            interstitial.loadAd(callback);
        }
    }

    @Override
    public void onResume(boolean enabled, Map<String, ViewGroup> viewGroups) {
        // The enabled flag is not read; every view group in the map is resumed, and a null map
        // throws NullPointerException.
        for (ViewGroup viewGroup : viewGroups.values()) {
            AdViewReleaser.resumeViews(viewGroup);
        }
    }

    @Override
    public void onPause(boolean enabled, Map<String, ViewGroup> viewGroups) {
        for (ViewGroup viewGroup : viewGroups.values()) {
            AdViewReleaser.pauseViews(viewGroup);
        }
    }

    @Override
    public void onDestroy(boolean enabled, Map<String, ViewGroup> viewGroups) {
        for (ViewGroup viewGroup : viewGroups.values()) {
            AdViewReleaser.destroyAllViews(viewGroup);
        }
    }

    @Override
    public void onSaveInstanceState(boolean enabled, Bundle bundle) {
        // Only the interstitial state goes into the bundle; nothing about banner or native loads
        // is kept.
        interstitial.saveState(bundle);
    }

    @Override
    public void onRestoreInstanceState(boolean enabled, Bundle bundle) {
        interstitial.restoreState(bundle);
    }

    @Override
    public void loadAd(ViewGroup viewGroup, AdRequest adRequest) {
        // Both load kinds start at the first network; the last argument picks the banner loaders
        // (true) or the native loaders (false).
        load(viewGroup, adRequest, 0, true);
    }

    @Override
    public void loadAdView(ViewGroup viewGroup, AdRequest adRequest) {
        load(viewGroup, adRequest, 0, false);
    }

    private void load(final ViewGroup viewGroup, final AdRequest adRequest, final int index, final boolean banner) {
        // Banners and natives both read the native list (false), never the interstitial one.
        AdNetwork network = priority.get(index, false);
        AdConfig config = adRequest.getConfig();
        final AdRenderCallback callback = adRequest.getCallback();
        // An empty list or an index past its end gives NONE, and the failure goes to
        // AdEventDispatcher with NONE as the source.
        if (!AdNetwork.isReady(network)) {
            AdEventDispatcher.onAdFailed(AdNetwork.NONE, viewGroup, "No network left to load from", callback);
            return;
        }
        // Clicks and loads go straight to the request's callback, but a failure first tries the
        // next network, so the caller hears only the last network's failure. Example: with the
        // list [ADM, FAN], ADM fails at index 0 and FAN is tried at index 1; if FAN fails too, 1 +
        // 1 is not below 2 and the callback gets FAN's failure.
        AdCallback next = new AdCallback() {
            @Override
            public void onAdClicked(AdNetwork source) {
                if (callback != null) callback.onAdClicked(source);
            }

            @Override
            public void onAdLoaded(AdNetwork source, ViewGroup parent, Object ad) {
                if (callback != null) callback.onAdLoaded(source, parent, ad);
            }

            @Override
            public void onAdFailed(AdNetwork source, ViewGroup parent, String message) {
                if (index + 1 < priority.size(false)) {
                    load(viewGroup, adRequest, index + 1, banner);
                } else if (callback != null) {
                    callback.onAdFailed(source, parent, message);
                }
            }
        };
        switch (network) {
            case ADM:
                if (banner) AdMobHelper.loadBanner(context, viewGroup, config, next);
                else if (AdMode.UNIFIED.isAdvancedEnabled()) UnifiedNativeAdHelper.load(context, viewGroup, config, next);
                else NativeAdvanceHelper.load(context, viewGroup, config, next);
                break;
            case FAN:
                if (banner) FacebookAdHelper.loadBanner(context, viewGroup, config, next);
                else FacebookAdHelper.loadCustomNative(context, viewGroup, config, next);
                break;
            case DFP:
                if (banner) DfpBannerLoader.loadBanner(context, viewGroup, config, next);
                else DfpUnifiedNativeLoader.loadUnifiedNative(context, viewGroup, config, next);
                break;
            // NONE is stopped by the isReady check above, so of the five enum values only MAD
            // reaches this branch.
            default:
                if (banner) MadAdLoader.loadBanner(context, viewGroup, config, next);
                else MadAdLoader.loadNative(context, viewGroup, config, next);
                break;
        }
    }

    @Override
    public boolean isReady() {
        return interstitial.isLoaded();
    }

    @Override
    public boolean hasAd(int percent, int seconds) {
        // seconds become milliseconds for canShow. nextInt(100) gives 0 to 99, so a percent of 30
        // passes 30 draws in 100, 0 never passes and 100 or more always passes. The draw is made
        // only when both checks before it pass.
        return isReady() && interstitial.canShow(seconds * 1000) && random.nextInt(100) < percent;
    }

    @Override
    public boolean isAvailable(int millis) {
        return interstitial.canShow(millis);
    }

    @Override
    public boolean isDisplayed() {
        return isReady() && !AdValidator.isAdDisabled(context);
    }

    @Override
    public boolean isCached() {
        // The names cross here: isCached asks the controller's isReady, while this class's isReady
        // asks isLoaded.
        return interstitial.isReady();
    }

    @Override
    public void showAd(AdShowListener listener, int millis) {
        interstitial.showAd(listener, millis);
    }

    @Override
    public void showAdForced(AdShowListener listener, boolean show) {
        interstitial.showAdForced(listener, show);
    }

    @Override
    public void setNetworkPriority(List<AdNetwork> defaultNetworks, List<AdNetwork> preferredNetworks) {
        // Sets only the interstitial's network list: the preferred list when it is non-empty,
        // otherwise the defaults as given. AdPriorityManager, which getNetworkCount and getNetwork
        // read, is left unchanged.
        interstitial.setNetworks(CollectionUtils.isEmpty(preferredNetworks) ? defaultNetworks : preferredNetworks);
    }

    @Override
    public int getNetworkCount(boolean interstitial) {
        return priority.size(interstitial);
    }

    @Override
    public AdNetwork getNetwork(int index, boolean interstitial) {
        return priority.get(index, interstitial);
    }
}
