/*
 * Loads and shows one full-screen interstitial at a time across four ad networks, trying them in
 * the order held by AdPriorityManager. loadAd stores a callback and calls loadNextNetwork, which
 * starts one request only while the shared loading flag is clear and then advances currentIndex.
 * Each network's request method creates its SDK object once, then starts a load, reports the
 * network ready, or fails. Every SDK listener callback funnels into the LoadEventDispatcher, which
 * clears the flag, updates timestamps and block status, and then either answers the load callback
 * or posts the next network's attempt on the main handler. showAd and showAdForced pick the first
 * loaded network in a fixed order, report opened, clicked, failed and finished events to the show
 * listener, and may start a new load round when the ad closes or nothing could be shown.
 */
package unnamed;

import static unnamed.AdNetwork.ADM;
import static unnamed.AdNetwork.DFP;
import static unnamed.AdNetwork.FAN;
import static unnamed.AdNetwork.MAD;
import static unnamed.AdNetwork.NONE;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appsupport.madnetwork.ads.MadInterstitialAd;
import androidx.appsupport.madnetwork.ads.MadInterstitialListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class unify AdMob, Facebook, Mad or Dfp ad together
 */
public class InterstitialAdManager implements InterstitialController {

    // shared instance
    private static volatile InterstitialController instance;
    // current context
    private final Context context;
    // current internal handler
    private final Handler mainHandler = new Handler();
    // current loading status
    private final AtomicBoolean loading = new AtomicBoolean();
    // network order
    private final AdPriorityManager adSequence = AdPriorityManager.getInstance();
    // current network status check
    private final AdStatusStore statusStore = new AdStatusStore();
    // admob ad instance
    private InterstitialAd admobAd;
    // dfp ad instance
    private PublisherInterstitialAd dfpAd;
    // facebook ad instance
    private com.facebook.ads.InterstitialAd facebookAd;
    // madnetwork ad instance
    private MadInterstitialAd madAd;
    /**
     * Receives open, click, failure and finish events for the ad being shown. It is set only by
     * showAdForced and cleared by the posted runnable once onAdFinished returns.
     */
    @Nullable
    private AdShowListener showListener;
    /**
     * Receives the outcome of one loadAd call. Each loadAd replaces it, so an earlier callback
     * that was not yet answered gets nothing. It is cleared after onAdReady or onAdFailed returns
     * normally.
     */
    @Nullable
    private SimpleAdCallback loadListener;
    /**
     * Position in the priority list of the next network to request. loadNextNetwork raises it
     * after starting a request, so a failure seen by handleLoadFailed moves on to the following
     * entry; several paths reset it to 0 to start a new round.
     */
    private int currentIndex;
    /**
     * When true, a closed ad (with no show listener, or an enabled one) or a show that failed
     * starts a new load. setEnabled writes it and the constructor starts it true.
     */
    private boolean autoReload;
    // event timestamp: updated on loaded, opened & impression
    private long lastEventTime;
    // loaded timestamp
    private long lastLoadedTime;
    // ad listener
    private final AdListener admobListener = new AdListener() {
        // AdMob callbacks map one-to-one onto dispatcher events: loaded, failed, opened,
        // impression and closed, with leaving the application counted as a click.
        @Override
        public void onAdLoaded() {
            dispatcher.handleLoaded(ADM);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            dispatcher.handleLoadFailed(ADM, AdMobHelper.getErrorMessage(errorCode));
        }

        // The reload decision is read before handleClosed. A reload loads only the AdMob instance
        // again, directly through loadAdmob, without loadNextNetwork, the loading flag or the
        // status store check.
        @Override
        public void onAdClosed() {
            final boolean reload = autoReload && dispatcher.isReadyToShow();
            dispatcher.handleClosed(ADM);
            if (reload) {
                loadAdmob();
            }
        }

        @Override
        public void onAdOpened() {
            dispatcher.handleOpened(ADM);
        }

        @Override
        public void onAdLeftApplication() {
            dispatcher.handleClicked(ADM);
        }

        @Override
        public void onAdImpression() {
            dispatcher.handleImpression(ADM);
        }
    };
    /**
     * The Facebook listener is attached on each load through the load config rather than to the
     * instance. An error with no AdError is reported as unknown, and a dismissal reloads only the
     * Facebook instance.
     */
    private final InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            String msg = adError != null ? adError.getErrorMessage() : "unknown";
            dispatcher.handleLoadFailed(FAN, msg);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            dispatcher.handleLoaded(FAN);
        }

        @Override
        public void onAdClicked(Ad ad) {
            dispatcher.handleClicked(FAN);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            dispatcher.handleOpened(FAN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            final boolean reload = autoReload && dispatcher.isReadyToShow();
            dispatcher.handleClosed(FAN);
            if (reload) {
                loadFacebook();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            dispatcher.handleImpression(FAN);
        }
    };
    /**
     * Mirrors the AdMob listener for the DFP instance; a close reloads only this instance through
     * loadDfp.
     */
    private final AdListener dfpListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            dispatcher.handleLoaded(DFP);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            dispatcher.handleLoadFailed(DFP, AdMobHelper.getErrorMessage(errorCode));
        }

        @Override
        public void onAdClosed() {
            final boolean reload = autoReload && dispatcher.isReadyToShow();
            dispatcher.handleClosed(DFP);
            if (reload) {
                loadDfp();
            }
        }

        @Override
        public void onAdOpened() {
            dispatcher.handleOpened(DFP);
        }

        @Override
        public void onAdLeftApplication() {
            dispatcher.handleClicked(DFP);
        }

        @Override
        public void onAdImpression() {
            dispatcher.handleImpression(DFP);
        }
    };
    /**
     * The Mad listener has no impression callback, so for this network only loaded and opened
     * update the timestamps.
     */
    private final MadInterstitialListener madListener = new MadInterstitialListener() {
        @Override
        public void onAdLoaded() {
            dispatcher.handleLoaded(MAD);
        }

        @Override
        public void onAdOpened() {
            dispatcher.handleOpened(MAD);
        }

        @Override
        public void onAdClicked() {
            dispatcher.handleClicked(MAD);
        }

        @Override
        public void onAdClosed() {
            final boolean reload = autoReload && dispatcher.isReadyToShow();
            dispatcher.handleClosed(MAD);
            // Unlike the other three listeners, a close here restarts the whole priority list from
            // its first entry instead of reloading the same network. The load is posted so it runs
            // after this callback returns.
            currentIndex = 0; // reset
            if (reload) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextNetwork();
                    }
                });
            }
        }

        @Override
        public void onAdFailed(String message) {
            dispatcher.handleLoadFailed(MAD, message);
        }
    };
    // dispatch events to the listener
    private final LoadEventDispatcher dispatcher;

    /**
     * Initializes a new instance of InterstitialAdManager
     *
     * @param context the context
     */
    private InterstitialAdManager(Context context) {
        // The dispatcher is created first. The listener fields reference it only inside callbacks,
        // which run after construction. lastLoadedTime stays 0, so isLoadExpired is false until
        // the first event.
        dispatcher = new LoadEventDispatcher();
        this.context = CollectionUtils.requireNonNull(context, "context must not be null");
        this.autoReload = true;
        this.currentIndex = 0;
        // Starting the clock at creation makes canShow hold off right after startup.
        this.lastEventTime = System.currentTimeMillis();
    }

    /**
     * Returns an instance (singleton) of InterstitialAdManager
     *
     * @param context the context
     */
    public static InterstitialController getInstance(Context context) {
        // Double-checked locking on the volatile field creates a single instance. The context from
        // the first call is kept, and contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void init() {
        // Same as setNetworks with a null list; AdPriorityManager.init decides what a null list
        // means.
        setNetworks(null);
    }

    @Override
    public void setNetworks(List<AdNetwork> list) {
        adSequence.init(getContext(), list);
    }

    /**
     * Answers the callback in one of three ways: failed with NONE when AdValidator blocks ads,
     * ready with the network getLoadedNetwork finds, or later, once loadNextNetwork's request
     * finishes. Both immediate answers are posted on the main handler, not called inline. Because
     * dispatcher is typed as LoadEventDispatcher, dispatchClosed and dispatchError here resolve to
     * its own methods and reach loadListener, not showListener.
     */
    @Override
    public void loadAd(SimpleAdCallback callback) {
        if (AdValidator.shouldBlockAd(getContext())) {
            // Stored before failing so the dispatcher can reach this callback; no network is tried.
            loadListener = callback;
            dispatcher.dispatchError(NONE, "Invalid ad request");
            return;
        }
        loadListener = callback;
        final AdNetwork network = getLoadedNetwork();
        if (AdNetwork.isReady(network)) {
            logLoadState(network, false);
            dispatcher.dispatchClosed(network);
        } else {
            loadNextNetwork();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Gates only the automatic reloads after a close or a failed show; explicit loadAd calls
        // still load whatever this is set to.
        autoReload = enabled;
    }

    @Override
    public void showAd(AdShowListener listener, int millis) {
        // Within the interval since the last event, the listener is told no ad may show, then
        // given onAdFinished(NONE) as its completion.
        if (canShow(millis)) {
            showAdForced(listener, true);
            return;
        }
        if (listener != null) {
            listener.onAdFailed(NONE, "The Ad not allowed to display");
            listener.onAdFinished(NONE);
        }
    }

    @Override
    public void showAdForced(AdShowListener listener, boolean show) {
        // Shows only when asked to, ads are not disabled and at least one network holds a
        // loaded ad. Otherwise the listener gets the same NONE pair as above.
        if (show && !AdValidator.isAdDisabled(getContext()) && isLoaded()) {
            // Stored before showLoadedAd, so the SDK callbacks triggered by show() can reach it
            // through the base dispatcher methods.
            showListener = listener;
            showLoadedAd();
        } else {
            if (listener != null) {
                listener.onAdFailed(NONE, "The Ad not loaded or Not allowed to display");
                listener.onAdFinished(NONE);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Any network holding a loaded ad counts. Unlike getLoadedNetwork, an invalidated Facebook
        // ad is not rejected here. An exception from any SDK check yields false.
        try {
            return (admobAd != null && admobAd.isLoaded())
                    || (facebookAd != null && facebookAd.isAdLoaded())
                    || (dfpAd != null && dfpAd.isLoaded())
                    || (madAd != null && madAd.isLoaded());
        } catch (Throwable ex) {
            // no op
        }
        return false;
    }

    public boolean isLoadExpired() {
        // The threshold is 3,000,000 ms, which is 50 minutes after the last loaded, opened or
        // impression event. While lastLoadedTime is still 0 this is false, so no ad counts as
        // expired before the first such event.
        return (lastLoadedTime > 0L) && ((System.currentTimeMillis() - lastLoadedTime) >= 3000000L); // 50m
    }

    @Override
    public boolean isReady() {
        // Only the Facebook instance is checked; the other three networks never make this true.
        try {
            //The ad cannot be shown if it has been invalidated
            return (facebookAd != null && facebookAd.isAdLoaded()
                    && !facebookAd.isAdInvalidated());
        } catch (Throwable ex) {
            // no op
        }
        return false;
    }

    @Override
    public boolean canShow(int millis) {
        // The wait is AdConfig2.RELOAD_DELAY plus the caller's extra millis, counted from the last
        // loaded, opened or impression event, or from construction. For millis 2000 this turns
        // true once RELOAD_DELAY + 2000 ms have passed since lastEventTime.
        return (lastEventTime > 0L) && ((System.currentTimeMillis() - lastEventTime) >= (AdConfig2.RELOAD_DELAY + millis));
    }

    @Override
    public void stop() {
    }

    @Nullable
    private AdNetwork getLoadedNetwork() {
        // Checks AdMob, Facebook, DFP, then Mad, the same order showLoadedAd uses, but a Facebook
        // ad counts only if it is not invalidated. Returns null when none is loaded.
        if (admobAd != null && admobAd.isLoaded()) {
            return ADM;
        } else if (facebookAd != null && facebookAd.isAdLoaded() && !facebookAd.isAdInvalidated()) {
            return FAN;
        } else if (dfpAd != null && dfpAd.isLoaded()) {
            return DFP;
        } else if (madAd != null && madAd.isLoaded()) {
            return MAD;
        }
        return null;
    }

    private void logLoading(@NonNull AdNetwork network) {
        logLoadState(network, true);
    }

    private void logLoadState(@NonNull AdNetwork network, boolean loading) {
        // The message, which shows the current index against the list size, is built only when
        // debug logging is on.
        if (DebugLog.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append(loading ? "Interstitial is loading" : "Interstitial has been loaded")
                    .append(" [net: ").append(network.name())
                    .append(", current index: ").append(currentIndex)
                    .append("/").append(adSequence.size(true))
                    .append(" list: ").append(adSequence.describe(true))
                    .append("]");
            DebugLog.logVerbose(builder.toString());
        }
    }

    private boolean canRequest(@NonNull AdNetwork network) {
        return statusStore.canRequest(network.name());
    }

    private void blockNetwork(@NonNull AdNetwork network) {
        // A failure while the device is offline leaves the network's status untouched, so a lost
        // connection does not feed into canRequest's check.
        if (NetworkStatus.isConnected(getContext())) {
            statusStore.block(network.name());
        }
    }

    private void unblockNetwork(@NonNull AdNetwork network) {
        // Called from handleLoaded, so a successful load undoes any earlier block on that network.
        statusStore.unblock(network.name());
    }

    private void loadNextNetwork() {
        // A negative index, or one past the end (for example 3 in a three-entry list), is wrapped
        // back to the first entry before the lookup.
        if (currentIndex < 0 || currentIndex >= adSequence.size(true)) {
            currentIndex = 0; // reset index for safety
        }
        AdNetwork network = adSequence.get(currentIndex, true);
        if (!AdNetwork.isReady(network)) {
            network = ADM; // always use admob when ad not found
        }
        // One request runs at a time. The flag is set here and cleared by every dispatcher
        // handler, so a call that arrives mid-load only logs. The index is raised before the
        // request so that a synchronous failure reaching handleLoadFailed already sees the next
        // position.
        if (!loading.get()) {
            loading.set(true);
            currentIndex++;
            switch (network) {
                case FAN:
                    requestFacebook();
                    break;
                case DFP:
                    requestDfp();
                    break;
                case MAD:
                    requestMad();
                    break;
                default:
                    requestAdmob();
                    break;
            }
        } else if (DebugLog.isDebugEnabled()) {
            DebugLog.logError("Starting " + network.name() + ": Interstitial is loading.");
        }
    }

    // show any ads that already loaded
    private void showLoadedAd() {
        // Shows the first loaded ad in AdMob, Facebook, DFP, Mad order. When show() throws, the
        // show listener gets onAdFailed then onAdFinished for that network. When nothing is
        // loaded, the same pair arrives with NONE.
        boolean shown = false;
        try {
            if (admobAd != null && admobAd.isLoaded()) {
                try {
                    admobAd.show();
                    shown = true;
                } catch (Throwable ex) {
                    dispatcher.handleError(ADM, ex.getMessage());
                    dispatcher.handleClosed(ADM);
                }
            } else if (facebookAd != null && facebookAd.isAdLoaded()) {
                try {
                    facebookAd.show();
                    shown = true;
                } catch (Throwable ex) {
                    dispatcher.handleError(FAN, ex.getMessage());
                    dispatcher.handleClosed(FAN);
                }
            } else if (dfpAd != null && dfpAd.isLoaded()) {
                try {
                    dfpAd.show();
                    shown = true;
                } catch (Throwable ex) {
                    dispatcher.handleError(DFP, ex.getMessage());
                    dispatcher.handleClosed(DFP);
                }
            } else if (madAd != null && madAd.isLoaded()) {
                try {
                    madAd.show();
                    shown = true;
                } catch (Throwable ex) {
                    dispatcher.handleError(MAD, ex.getMessage());
                    dispatcher.handleClosed(MAD);
                }
            } else {
                dispatcher.handleError(NONE, "Ads not found to display");
                dispatcher.handleClosed(NONE);
            }
        } catch (Throwable ex) {
            dispatcher.handleError(NONE, ex.getMessage());
            dispatcher.handleClosed(NONE);
        }
        // When auto reload is on, a failed or impossible show starts a new round from index 0.
        // handleError and handleClosed above have already cleared the loading flag, so normally
        // only a load still in progress stops this. The posted load runs after the listener
        // runnables queued before it.
        if (!shown && autoReload && !loading.get()) {
            currentIndex = 0; // recycle index
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadNextNetwork();
                }
            });
        }
    }

    /**
     * Once the instance exists there are three outcomes. A block in the status store is reported
     * as too frequent. An idle, unloaded or expired ad starts a load. An ad that is already loaded
     * or still loading is reported ready to the load callback at once. Every failure path goes
     * through handleLoadFailed, which moves on to the next network.
     */
    private void requestAdmob() {
        if (AdUnitValidator.isValid(AdConfig2.ADMOB_UNIT_ID)) {
            try {
                // The instance and its listener are created once and reused for every later
                // request.
                if (admobAd == null) {
                    // create new an ad instance
                    admobAd = new InterstitialAd(context);
                    admobAd.setAdUnitId(AdConfig2.ADMOB_UNIT_ID);
                    admobAd.setAdListener(admobListener);
                }
                if (!canRequest(ADM)) {
                    notifyReloadTooFrequent(ADM);
                } else if ((!admobAd.isLoading() && !admobAd.isLoaded()) || isLoadExpired()) {
                    loadAdmob();
                } else {
                    logLoadState(ADM, false);
                    dispatcher.dispatchClosed(ADM);
                }
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(ADM, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(ADM, "UnitID has not been configured");
        }
    }

    private void loadAdmob() {
        if (admobAd != null) {
            try {
                admobAd.loadAd(AdMobHelper.createRequest());
                logLoading(ADM);
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(ADM, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(ADM, "Interstitial must be not null");
        }
    }

    private void requestFacebook() {
        if (AdUnitValidator.isValid(AdConfig2.FACEBOOK_PLACEMENT_ID)) {
            try {
                if (facebookAd == null) {
                    // create new an ad instance
                    facebookAd = new com.facebook.ads.InterstitialAd(context, AdConfig2.FACEBOOK_PLACEMENT_ID);
                }
                // A reload is needed when the ad is invalidated, not loaded, or loaded and valid
                // but older than isLoadExpired's fifty minutes. Only a loaded, valid, fresh ad is
                // reported ready.
                boolean invalidated = facebookAd.isAdInvalidated();
                boolean expired = invalidated || !facebookAd.isAdLoaded();
                if (!invalidated && facebookAd.isAdLoaded() && isLoadExpired()) {
                    expired = true;
                }
                if (!canRequest(FAN)) {
                    notifyReloadTooFrequent(FAN);
                } else if (expired) {
                    loadFacebook();
                } else {
                    logLoadState(FAN, false);
                    dispatcher.dispatchClosed(FAN);
                }
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(FAN, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(FAN, "PlacementID has not been configured");
        }
    }

    private void loadFacebook() {
        if (facebookAd != null) {
            try {
                // The listener goes into the load config on every load, since the instance is
                // created without one.
                facebookAd.loadAd(facebookAd.buildLoadAdConfig()
                        .withAdListener(facebookListener)
                        .build());
                logLoading(FAN);
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(FAN, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(FAN, "Interstitial must be not null");
        }
    }

    private void requestDfp() {
        // Same flow as requestAdmob for the DFP instance, with the request built by
        // DfpBannerLoader.
        if (AdUnitValidator.isValid(AdConfig2.DFP_UNIT_ID)) {
            try {
                if (dfpAd == null) {
                    // create new an ad instance
                    dfpAd = new PublisherInterstitialAd(context);
                    dfpAd.setAdUnitId(AdConfig2.DFP_UNIT_ID);
                    dfpAd.setAdListener(dfpListener);
                }
                if (!canRequest(DFP)) {
                    notifyReloadTooFrequent(DFP);
                } else if ((!dfpAd.isLoading() && !dfpAd.isLoaded()) || isLoadExpired()) {
                    loadDfp();
                } else {
                    logLoadState(DFP, false);
                    dispatcher.dispatchClosed(DFP);
                }
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(DFP, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(DFP, "UnitID has not been configured");
        }
    }

    private void loadDfp() {
        if (dfpAd != null) {
            try {
                dfpAd.loadAd(DfpBannerLoader.buildRequest());
                logLoading(DFP);
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(DFP, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(DFP, "Interstitial must be not null");
        }
    }

    /**
     * Unlike the other networks, there is no unit ID check and no expiry check, so a loaded Mad ad
     * is reported ready however old it is.
     */
    private void requestMad() {
        try {
            if (madAd == null) {
                // create new an ad instance
                madAd = new MadInterstitialAd(context);
                madAd.setAdListener(madListener);
            }
            if (!canRequest(MAD)) {
                notifyReloadTooFrequent(MAD);
            } else if (!madAd.isLoading() && !madAd.isLoaded()) {
                loadMad();
            } else {
                logLoadState(MAD, false);
                dispatcher.dispatchClosed(MAD);
            }
        } catch (Throwable ex) {
            // lets catch the exception and handle it as an error
            dispatcher.handleLoadFailed(MAD, ex.getMessage());
        }
    }

    private void loadMad() {
        if (madAd != null) {
            try {
                madAd.loadAd();
                logLoading(MAD);
            } catch (Throwable ex) {
                // lets catch the exception and handle it as an error
                dispatcher.handleLoadFailed(MAD, ex.getMessage());
            }
        } else {
            dispatcher.handleLoadFailed(MAD, "Interstitial must be not null");
        }
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void saveState(Bundle out) {
    }

    private void notifyReloadTooFrequent(@NonNull AdNetwork network) {
        // Reported as an ordinary load failure, so handleLoadFailed moves on to the next network
        // or ends the round.
        dispatcher.handleLoadFailed(network, "Ad was re-loaded too frequently. Try again it after 5s, 30s or bigger");
    }

    // event dispatcher
    @MainThread
    private class BaseEventDispatcher {
        /**
         * The base handlers log, clear the loading flag and forward SDK events to the show
         * listener through main-handler posts. Its private dispatch methods are not replaced by
         * the same-named private methods in LoadEventDispatcher, so calls made from these handlers
         * target showListener. isReadyToShow is true with no show listener or with one that
         * reports itself enabled; the close callbacks use it to decide on reloading.
         */
        boolean isReadyToShow() {
            return showListener == null || showListener.isEnabled();
        }

        /**
         * The runnable reads showListener when it runs, not when it is posted, and clears it after
         * onAdFinished, so each show listener receives this call once.
         */
        private void dispatchClosed(@NonNull AdNetwork network) {
            if (showListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListener.onAdFinished(network);
                            showListener = null;
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }

        private void dispatchClicked(@NonNull AdNetwork network) {
            // Click and open events leave showListener set, so the later close still reaches it.
            if (showListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListener.onAdClicked(network);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }

        private void dispatchOpened(@NonNull AdNetwork network) {
            if (showListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListener.onAdOpened(network);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }

        private void dispatchError(@NonNull AdNetwork network, final String message) {
            // A failure does not clear showListener. In showLoadedAd each handleError is followed
            // by handleClosed, whose runnable clears it.
            if (showListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListener.onAdFailed(network, message);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * A successful load clears the flag, restarts both timestamps and lifts any block on the
         * network; LoadEventDispatcher adds the ready notice.
         */
        void handleLoaded(@NonNull AdNetwork network) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose(network.name() + ", Interstitial loaded");
            }
            clearLoading();
            updateTimestamps();
            unblockNetwork(network);
        }

        /**
         * The base step only clears the flag and may block the network; LoadEventDispatcher adds
         * moving on or reporting failure.
         */
        void handleLoadFailed(@NonNull AdNetwork network, String message) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(network.name() + ", Interstitial failed. msg: " + message);
            }
            clearLoading();
            blockNetwork(network);
        }

        void handleClosed(@NonNull AdNetwork network) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose(network.name() + ", Interstitial closed");
            }
            clearLoading();
            dispatchClosed(network);
        }

        void handleClicked(@NonNull AdNetwork network) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose(network.name() + ", Interstitial clicked");
            }
            clearLoading();
            dispatchClicked(network);
        }

        /**
         * Opening restarts both timestamps, which pushes back the next time canShow allows a show
         * and the point when isLoadExpired turns true.
         */
        void handleOpened(@NonNull AdNetwork network) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose(network.name() + ", Interstitial opened");
            }
            clearLoading();
            updateTimestamps();
            dispatchOpened(network);
        }

        void handleError(@NonNull AdNetwork network, String message) {
            clearLoading();
            dispatchError(network, message);
        }

        /**
         * Impressions update the timestamps but notify no listener.
         */
        void handleImpression(@NonNull AdNetwork network) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose(network.name() + ", Interstitial impressions");
            }
            clearLoading();
            updateTimestamps();
        }

        /**
         * Both timestamps move together: lastEventTime drives canShow and lastLoadedTime drives
         * isLoadExpired.
         */
        void updateTimestamps() {
            lastEventTime = System.currentTimeMillis();
            lastLoadedTime = System.currentTimeMillis();
        }

        void clearLoading() {
            loading.set(false);
        }
    }

    /**
     * Adds the load callback on top of the base events. A load success answers loadListener with
     * onAdReady. A load failure either tries the next network or, at the end of the list, answers
     * onAdFailed. Its private dispatchClosed and dispatchError serve calls made through a
     * LoadEventDispatcher reference, such as those in loadAd and the request methods.
     */
    @MainThread
    private class LoadEventDispatcher extends BaseEventDispatcher {
        private void dispatchClosed(@NonNull AdNetwork network) {
            // Clears the flag itself because loadAd and the request methods call this directly,
            // without going through a handler.
            clearLoading();
            if (loadListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadListener.onAdReady(network);
                            loadListener = null;
                        } catch (Throwable ex) {
                            // no-op
                        }
                    }
                });
            }
        }

        private void dispatchError(@NonNull AdNetwork network, final String message) {
            if (loadListener != null) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadListener.onAdFailed(network, message);
                            loadListener = null;
                        } catch (Throwable ex) {
                            // no-op
                        }
                    }
                });
            }
        }

        @Override
        public void handleLoaded(@NonNull AdNetwork network) {
            super.handleLoaded(network);
            dispatchClosed(network);
        }

        @Override
        public void handleLoadFailed(@NonNull AdNetwork network, String message) {
            super.handleLoadFailed(network, message);
            // Example with a two-entry list and the index at 0: the first network is requested and
            // the index becomes 1. Its failure sees 1 < 2 and posts the second network. That
            // failure sees 2 < 2 as false, so the index returns to 0 and the callback gets the
            // second network's message.
            if (currentIndex < adSequence.size(true)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextNetwork();
                    }
                });
            } else {
                currentIndex = 0; // reset index
                dispatchError(network, message);
            }
        }
    }
}
