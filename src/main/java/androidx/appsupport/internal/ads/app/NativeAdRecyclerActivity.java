/*
 * Loads batches of native ads into adList, trying the controller's networks one after another.
 * requestAds picks the network at index requestCount, advances that index and dispatches to an
 * AdMob AdLoader (unified, or app-install plus content) or an Audience Network NativeAdsManager,
 * and every loader reports through the shared RetryingListener. After a failure that listener
 * calls requestAds again for the next index until maxAdCount networks have been tried, then passes
 * the last error on; a success resets the index. Loaded ads accumulate in adList and are released
 * in onDestroy.
 */
package androidx.appsupport.internal.ads.app;

import android.text.TextUtils;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig2;
import unnamed.AdController;
import unnamed.AdMobHelper;
import unnamed.AdMode;
import unnamed.AdNetwork;
import unnamed.AdUnitValidator;
import unnamed.AdValidator;
import unnamed.AdViewReleaser;
import unnamed.DebugLog;

public class NativeAdRecyclerActivity extends FlexAdActivity {

    /**
     * Static, so it is shared by every instance. Each request sets it from its controller's
     * network count, at least 1.
     */
    private static int maxAdCount;
    /**
     * Grows across requests; nothing in this class removes entries, and AdViewReleaser releases
     * them all on destroy.
     */
    private final List<Object> adList = new ArrayList<>();
    /**
     * Set to null once its batch has been taken, so the next request builds a new manager.
     */
    private NativeAdsManager adsManager;
    /**
     * While this loader still reports loading, new AdMob requests are dropped with only a log
     * line.
     */
    private AdLoader adLoader;

    /**
     * Index of the next network to try. It is reset to 0 when a load succeeds or every network
     * has failed.
     */
    private int requestCount;
    private int retryCount;
    /**
     * Ad count of the latest request; retries reuse it, and the Audience Network callback reads it
     * when taking ads.
     */
    private int pendingCount;
    /**
     * One instance shared by all requests; its fields are overwritten on each dispatch, so
     * overlapping requests all report to the latest callback.
     */
    private RetryingListener requestListener = new RetryingListener();

    @Override
    protected void onDestroy() {
        // Ads are released before super.onDestroy, and the loader references are cleared so late
        // callbacks see null.
        AdViewReleaser.destroyAds(adList);
        adsManager = null;
        adLoader = null;
        super.onDestroy();
    }

    /**
     * Requests native ads from the display's networks in order; the given network is skipped.
     */
    public final void requestAds(AdController adController, int adCount, AdNetwork adNetwork, LoadListener callback) {
        // A blocked request returns without calling any callback.
        if (AdValidator.shouldBlockAd(this)) {
            return;
        }
        // Stored before validation so a retry from RetryingListener uses the same count.
        pendingCount = adCount;
        if (adController == null) {
            failRequest(callback, "BaseAdDisplay must be not null");
            return;
        }
        // For example, a controller with 3 networks gives 3, and a later one with 2 gives 2.
        maxAdCount = adController.getNetworkCount(false);
        if (maxAdCount <= 0) {
            maxAdCount = 1;
        }
        // For example, after one failed network requestCount is 1, so the second network is tried.
        AdNetwork network = adController.getNetwork(requestCount, false);
        if (!AdNetwork.isValid(network)) {
            failRequest(callback, network.name() + " not found.");
            return;
        } else if (adCount < 1) {
            failRequest(callback, "maxRequest must be greater than 0 and less than 6");
            return;
        } else if (adNetwork == network) {
            requestListener.display = adController;
            requestListener.adType = adNetwork;
            requestListener.callback = callback;
            requestCount++;
            failRequest(requestListener, network.name() + ": ad ignored");
            return;
        } else {
            requestListener.display = adController;
            requestListener.adType = adNetwork;
            requestListener.callback = callback;
            requestCount++;
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose("NativeAdRecyclerActivity, Ad is loading" + " [net: " + network.name() + ", type: " + "NativeAdRecycler" + "]");
            }
            switch (network) {
                case ADM:
                    // AdMob is used only when AdMode.OFF.isAdvancedEnabled() is false;
                    // AdMode.UNIFIED's flag then chooses the unified loader or the app-install and
                    // content loader.
                    if (!AdMode.OFF.isAdvancedEnabled()) {
                        if (AdMode.UNIFIED.isAdvancedEnabled()) {
                            requestUnifiedAds(adCount, requestListener);
                            return;
                        } else {
                            requestAppInstallAds(adCount, requestListener);
                            return;
                        }
                    }
                    failRequest(requestListener, network.name() + ": NativeMode is off or not supported");
                    return;
                case FAN:
                    requestFacebookAds(adCount, requestListener);
                    return;
                // Any other network, MAD for instance, fails as unsupported and so moves on to the
                // next network.
                default:
                    failRequest(requestListener, network.name() + ": not supported");
                    return;
            }
        }
    }

    private void requestFacebookAds(final int adCount, final LoadListener callback) {
        if (TextUtils.isEmpty(AdConfig2.fanPlacementId)) {
            failRequest(callback, "FAN (NativeAdsManager): The Context or Placement Id must not be null");
        } else if (!AdUnitValidator.isUsed(AdConfig2.fanPlacementId)) {
            failRequest(callback, "FAN (NativeAdsManager): Placement Id is not used");
        } else if (adCount < 1 || adCount > 5) {
            failRequest(callback, "FAN (NativeAdsManager): maxRequest must be greater than 0 and less than 6");
        } else if (adsManager == null || !adsManager.isLoaded()) {
            try {
                adsManager = new NativeAdsManager(this, AdConfig2.fanPlacementId, adCount);
                // Auto refresh is off so the manager delivers a single batch instead of reloading
                // it.
                adsManager.disableAutoRefresh();
                adsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        NativeAd nextNativeAd;
                        if (!(adsManager == null || !adsManager.isLoaded())) {
                            // Takes up to pendingCount ads and skips nulls, so fewer may be added;
                            // the count is read when the callback runs, so a later request may
                            // have changed it.
                            for (int i = 0; i < pendingCount; i++) {
                                nextNativeAd = adsManager.nextNativeAd();
                                if (nextNativeAd != null) {
                                    adList.add(nextNativeAd);
                                }
                            }
                            // The batch is taken, so a later request builds a new manager.
                            adsManager = null;
                        }
                        // Reached even when the manager was already cleared or not loaded, in
                        // which case success is reported with no ads added.
                        NativeAdRecyclerActivity.this.completeRequest(callback, "NativeAdsManager");
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        NativeAdRecyclerActivity.this.failRequest(callback, adError != null ? "FAN (NativeAdsManager): " + adError.getErrorMessage() : "FAN (NativeAdsManager): null message");
                    }
                });
                adsManager.loadAds();
            } catch (Throwable th) {
                failRequest(callback, "FAN (NativeAdsManager): " + th.getMessage());
            }
        } else if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("Ad is loading or loaded" + " [net: " + AdNetwork.FAN.name() + ", type: " + "NativeAdsManager" + "]");
        }
    }

    private void requestUnifiedAds(int adCount, final LoadListener callback) {
        if (TextUtils.isEmpty(AdConfig2.admUnitId)) {
            failRequest(callback, "ADM (forUnifiedNativeAd): The Context or ViewGroup or Ad Unit Id must not be null");
        } else if (!AdUnitValidator.isUsed(AdConfig2.admUnitId)) {
            failRequest(callback, "ADM (forUnifiedNativeAd): UnitId is not used");
        } else if (adCount < 1 || adCount > 5) {
            failRequest(callback, "ADM (forUnifiedNativeAd): maxRequest must be greater than 0 and less than 6");
        } else if (adLoader == null || !adLoader.isLoading()) {
            try {
                adLoader = new AdLoader.Builder(this, AdConfig2.admUnitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Every ad is kept, but success is reported only by an arrival that finds
                        // loading finished; for example, with three ads requested, earlier
                        // arrivals that see loading still true only add to the list.
                        adList.add(unifiedNativeAd);
                        if (adLoader != null && !adLoader.isLoading()) {
                            NativeAdRecyclerActivity.this.completeRequest(callback, "forUnifiedNativeAd");
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failure is reported only once loading has stopped, using the same gate
                        // as the success path.
                        if (adLoader != null && !adLoader.isLoading()) {
                            NativeAdRecyclerActivity.this.failRequest(callback, "ADM (forUnifiedNativeAd): " + AdMobHelper.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }
                }).build();
                adLoader.loadAds(AdMobHelper.createRequest(), adCount);
            } catch (Throwable th) {
                failRequest(callback, "ADM (forUnifiedNativeAd): " + th.getMessage());
            }
        } else if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("Ad is loading or loaded" + " [net: " + AdNetwork.ADM.name() + ", type: " + "forUnifiedNativeAd" + "]");
        }
    }

    private void requestAppInstallAds(int adCount, final LoadListener callback) {
        if (TextUtils.isEmpty(AdConfig2.admUnitId)) {
            failRequest(callback, "ADM (forAppInstallAd|forContentAd): The Context or ViewGroup or Ad Unit Id must not be null");
        } else if (!AdUnitValidator.isUsed(AdConfig2.admUnitId)) {
            failRequest(callback, "ADM (forAppInstallAd|forContentAd): UnitId is not used");
        } else if (adCount < 1 || adCount > 5) {
            failRequest(callback, "ADM (forAppInstallAd|forContentAd): maxRequest must be greater than 0 and less than 6");
        } else if (adLoader == null || !adLoader.isLoading()) {
            try {
                // Both formats are registered on one loader, so either kind of ad fills adList
                // under the same completion gate.
                adLoader = new AdLoader.Builder(this, AdConfig2.admUnitId).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        adList.add(nativeAppInstallAd);
                        if (adLoader != null && !adLoader.isLoading()) {
                            NativeAdRecyclerActivity.this.completeRequest(callback, "forAppInstallAd");
                        }
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        adList.add(nativeContentAd);
                        if (adLoader != null && !adLoader.isLoading()) {
                            NativeAdRecyclerActivity.this.completeRequest(callback, "forContentAd");
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (adLoader != null && !adLoader.isLoading()) {
                            NativeAdRecyclerActivity.this.failRequest(callback, "ADM (forAppInstallAd|forContentAd): " + AdMobHelper.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }
                }).build();
                adLoader.loadAds(AdMobHelper.createRequest(), adCount);
            } catch (Throwable th) {
                failRequest(callback, "ADM (forAppInstallAd|forContentAd): " + th.getMessage());
            }
        } else if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("Ad is loading or loaded" + " [net: " + AdNetwork.ADM.name() + ", type: " + "forAppInstallAd|forContentAd" + "]");
        }
    }

    /**
     * When the callback is requestListener, this failure makes it try the next network.
     */
    private void failRequest(LoadListener callback, String str) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logError("NativeAdRecyclerActivity, Ad Failed: " + str);
        }
        if (callback != null) {
            callback.onAdsFailed(str);
        }
    }

    private void completeRequest(LoadListener callback, String str) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logVerbose("NativeAdRecyclerActivity, Ad loaded: " + str);
        }
        if (callback != null) {
            callback.onAdsLoaded();
        }
    }

    /**
     * Moves on to the next network after a failure until every network has been tried.
     */
    private class RetryingListener implements LoadListener {

        private LoadListener callback;
        private AdNetwork adType;
        private AdController display;

        @Override
        public void onAdsFailed(String str) {
            // For example, with maxAdCount 2, the first failure retries the next network. The
            // second failure passes its message on to the caller, and the next request starts
            // again from the first network.
            if (requestCount < maxAdCount) {
                // The excluded network and the original count go along, so each retry applies the
                // same skip rule.
                requestAds(display, pendingCount, adType, callback);
            } else {
                requestCount = 0;
                if (callback != null) {
                    callback.onAdsFailed(str);
                }
            }
        }

        @Override
        public void onAdsLoaded() {
            // Both counters reset, so the next request starts again from the first network.
            retryCount = 0;
            requestCount = 0;
            if (callback != null) {
                callback.onAdsLoaded();
            }
        }
    }

    public interface LoadListener {
        void onAdsLoaded();

        void onAdsFailed(String str);
    }
}
