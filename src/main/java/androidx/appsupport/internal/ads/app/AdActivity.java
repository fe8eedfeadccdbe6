/*
 * Base activity that owns one ad controller and routes lifecycle events, load requests and show
 * requests to it. onCreate calls loadAd, which creates a DefaultAdController if none exists and
 * initializes it; subclasses replace loadAd to install other controllers. Load requests first ask
 * AdValidator whether to block, then record the target ViewGroup in a concurrent map, and that map
 * is later handed to the controller on resume, pause and destroy. Show requests may put a
 * LoadingDialogFragment before the controller's show call, and each path that finds no controller
 * reports onAdFailed then onAdFinished to the listener.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AbstractAdListener;
import unnamed.ActivityStateChecker;
import unnamed.AdConfig;
import unnamed.AdConfig2;
import unnamed.AdController;
import unnamed.AdEventDispatcher;
import unnamed.AdLifecycle;
import unnamed.AdShowListener;
import unnamed.AdNetwork;
import unnamed.AdRenderCallback;
import unnamed.AdRequest;
import unnamed.AdValidator;
import unnamed.CollectionUtils;
import unnamed.DefaultAdController;
import unnamed.LoadingDialogFragment;

public class AdActivity extends PromoActivity {

    /**
     * Constant false, passed as the first argument of each lifecycle call made to the controller.
     */
    private final boolean enabled = false;
    protected AdController adDisplay;
    protected AdLifecycle adHelper;

    /**
     * Keys are the simple class name, a colon and the view's hashCode, so registering the same
     * view twice replaces its entry instead of adding a second one.
     */
    private final Map<String, ViewGroup> viewGroups = new ConcurrentHashMap<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * delayed runnables run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // loadAd is overridable, so subclasses decide here which controller is installed once the
        // activity is created.
        loadAd();
    }

    protected void loadAd() {
        initAdDisplay();
        adDisplay.init(true, null);
    }

    protected void initAdDisplay() {
        // Lazy and idempotent: an existing controller is kept, so the load methods can call this
        // before each request.
        if (adDisplay == null) {
            adDisplay = new DefaultAdController(getApplicationContext());
        }
    }

    public final AdController getAdDisplay() {
        return adDisplay;
    }

    public Handler getHandler() {
        return handler;
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        // Zero or negative delays skip the handler; runOnUiThread runs the task at once when
        // already on the UI thread, otherwise it queues it.
        if (delayMillis <= 0) {
            runOnMain(runnable);
        } else {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    public void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    protected void onResume() {
        // The controller is told before the helper and before super.onResume; adHelper is not set
        // in this class and may stay null.
        if (adDisplay != null) {
            adDisplay.onResume(enabled, viewGroups);
        }
        if (adHelper != null) {
            adHelper.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adDisplay != null) {
            adDisplay.onPause(enabled, viewGroups);
        }
        if (adHelper != null) {
            adHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adDisplay != null) {
            adDisplay.onDestroy(enabled, viewGroups);
        }
        if (adHelper != null) {
            adHelper.onDestroy();
            // Cleared after destroy so any later callback skips the helper.
            adHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (adDisplay != null) {
            // Controller and helper write into the bundle before super saves the view hierarchy
            // state.
            adDisplay.onSaveInstanceState(enabled, bundle);
        }
        if (adHelper != null) {
            adHelper.onSaveInstanceState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (adDisplay != null) {
            adDisplay.onRestoreInstanceState(enabled, bundle);
        }
        if (adHelper != null) {
            adHelper.onRestoreInstanceState(bundle);
        }
        super.onRestoreInstanceState(bundle);
    }

    public void cacheViewGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        try {
            // Any Throwable from building the key or storing it is swallowed, so a caching failure
            // never stops the load that follows.
            viewGroups.put(createTag() + viewGroup.hashCode(), viewGroup);
        } catch (Throwable ignored) {
        }
    }

    private String createTag() {
        String simpleName;
        try {
            simpleName = getClass().getSimpleName() + ":";
        } catch (Throwable th) {
            // Fallback tag, used only when reading the simple class name throws.
            simpleName = "clz_tag:";
        }
        return simpleName;
    }

    /**
     * loadAdView, loadAdWithListener and loadAdWithCallbacks all funnel into loadAdRequest,
     * filling null for the missing config or callback.
     */
    public void loadAdView(ViewGroup viewGroup) {
        loadAdWithListener(viewGroup, null);
    }

    public void loadAdWithListener(ViewGroup viewGroup, AdConfig adConfig) {
        loadAdWithCallbacks(viewGroup, adConfig, null);
    }

    public void loadAdWithCallbacks(ViewGroup viewGroup, AdConfig adConfig, AdRenderCallback adRenderCallback) {
        loadAdRequest(viewGroup, new AdRequest.Builder().withConfig(adConfig).withCallback(adRenderCallback).build());
    }

    public void loadAdRequest(ViewGroup viewGroup, AdRequest adRequest) {
        // Checked first because reportFailure drops a null request, so without this a null request
        // would fail with no report.
        CollectionUtils.requireNonNull(adRequest, "adRequest must not be null");
        // A blocked request neither caches the view nor creates the controller; the failure goes
        // to the request's callback.
        if (AdValidator.shouldBlockAd(this)) {
            reportInvalidRequest(viewGroup, adRequest);
            return;
        }
        cacheViewGroup(viewGroup);
        initAdDisplay();
        // initAdDisplay has just run, so this branch fails only when a subclass override of it
        // leaves adDisplay null.
        if (adDisplay != null) {
            adDisplay.loadAd(viewGroup, adRequest);
        } else {
            reportMissingDisplay(viewGroup, adRequest);
        }
    }

    public void showAdView(ViewGroup viewGroup) {
        loadAdViewWithListener(viewGroup, null);
    }

    public void loadAdViewWithListener(ViewGroup viewGroup, AdConfig adConfig) {
        loadAdViewWithCallbacks(viewGroup, adConfig, null);
    }

    public void loadAdViewWithCallbacks(ViewGroup viewGroup, AdConfig adConfig, AdRenderCallback adRenderCallback) {
        loadAdViewRequest(viewGroup, new AdRequest.Builder().withConfig(adConfig).withCallback(adRenderCallback).build());
    }

    /**
     * Same flow as loadAdRequest, but the controller's loadAdView is called instead of loadAd.
     */
    public void loadAdViewRequest(ViewGroup viewGroup, AdRequest adRequest) {
        CollectionUtils.requireNonNull(adRequest, "adRequest must not be null");
        if (AdValidator.shouldBlockAd(this)) {
            reportInvalidRequest(viewGroup, adRequest);
            return;
        }
        cacheViewGroup(viewGroup);
        initAdDisplay();
        if (adDisplay != null) {
            adDisplay.loadAdView(viewGroup, adRequest);
        } else {
            reportMissingDisplay(viewGroup, adRequest);
        }
    }

    private void reportMissingDisplay(ViewGroup viewGroup, AdRequest adRequest) {
        reportFailure(viewGroup, "AdActivity => AdDisplay is null.", adRequest);
    }

    private void reportInvalidRequest(ViewGroup viewGroup, AdRequest adRequest) {
        reportFailure(viewGroup, "AdActivity => Invalid ad request.", adRequest);
    }

    /**
     * Failures are sent through AdEventDispatcher with AdNetwork.NONE, the given view and the
     * request's own callback.
     */
    private void reportFailure(ViewGroup viewGroup, String message, AdRequest adRequest) {
        if (adRequest != null) {
            AdEventDispatcher.onAdFailed(AdNetwork.NONE, viewGroup, message, adRequest.getCallback());
        }
    }

    public boolean isAdReady() {
        return adDisplay != null && adDisplay.isReady();
    }

    public boolean hasAdAt(int percent, int seconds) {
        return adDisplay != null && adDisplay.hasAd(percent, seconds);
    }

    public boolean isAdAvailable(int millis) {
        return adDisplay != null && adDisplay.isAvailable(millis);
    }

    /**
     * notifyFailure also calls onAdFinished, so the activity finishes even when there is no
     * controller.
     */
    public void closeAfterAd(int millis) {
        // Only onAdFinished is overridden, so the activity finishes on that callback, after the ad
        // or after a failure.
        showAdDelayed(new AdShowListener() {
            @Override
            public void onAdFinished(AdNetwork network) {
                AdActivity.this.finish();
            }
        }, millis);
    }

    public void showAd(AdShowListener adListener) {
        showAdDelayed(adListener, 0);
    }

    public void showAdDelayed(final AdShowListener adListener, final int millis) {
        if (adDisplay != null) {
            // The loading dialog comes first only when all three hold: an ad is available within
            // millis, the timeout is positive and the controller reports displayed. For example,
            // with AdConfig2.timeout at 0 the controller shows at once.
            if (isAdAvailable(millis) && getAdTimeout() > 0 && isAdDisplayed()) {
                showAdDialog(new LoadingDialogFragment.DismissListener() {
                    @Override
                    public void onDismissed(LoadingDialogFragment loadingDialogFragment) {
                        // Checked again because this runs later, when the dialog is dismissed.
                        if (adDisplay != null) {
                            adDisplay.showAd(adListener, millis);
                        } else if (adListener != null) {
                            notifyFailure(adListener, "AdDisplay is null");
                        }
                    }
                });
            } else {
                adDisplay.showAd(adListener, millis);
            }
        } else if (adListener != null) {
            notifyFailure(adListener, "AdDisplay is null");
        }
    }

    /**
     * showAdIfReady passes the controller's readiness as the show flag; showAdAlways and
     * showAdForRequest always pass true.
     */
    public void showAdIfReady(AdShowListener adListener) {
        showAdOrSkip(adListener, isAdReady());
    }

    public void showAdAlways(AdShowListener adListener) {
        showAdOrSkip(adListener, true);
    }

    public void showAdForRequest(AbstractAdListener abstractAdListener) {
        showAdAlways(abstractAdListener);
    }

    public void showAdOrSkip(final AdShowListener adListener, boolean show) {
        if (adDisplay != null) {
            // With show false the dialog is never shown. The dialog path always passes true,
            // because it is reached only when show is true.
            if (!show || getAdTimeout() <= 0 || !isAdDisplayed()) {
                adDisplay.showAdForced(adListener, show);
            } else {
                showAdDialog(new LoadingDialogFragment.DismissListener() {
                    @Override
                    public void onDismissed(LoadingDialogFragment loadingDialogFragment) {
                        if (adDisplay != null) {
                            // Checked again because this runs only once the dialog has been
                            // dismissed.
                            adDisplay.showAdForced(adListener, true);
                        } else if (adListener != null) {
                            notifyFailure(adListener, "AdDisplay is null");
                        }
                    }
                });
            }
        } else if (adListener != null) {
            notifyFailure(adListener, "AdDisplay is null");
        }
    }

    public boolean isAdDisplayed() {
        return adDisplay != null && adDisplay.isDisplayed();
    }

    public boolean isAdCached() {
        return adDisplay != null && adDisplay.isCached();
    }

    /**
     * Read from the static AdConfig2.timeout, shared by all activities; it both gates the dialog
     * (must be above 0) and sets its delay.
     */
    public int getAdTimeout() {
        return AdConfig2.timeout;
    }

    public void showAdDialog(LoadingDialogFragment.DismissListener dismissListener) {
        showAdDialogWithTimeout(dismissListener, getAdTimeout());
    }

    public void showAdDialogWithTimeout(LoadingDialogFragment.DismissListener dismissListener, int timeoutMillis) {
        // When the activity is unavailable, the dismiss listener runs synchronously with null, so
        // the show goes ahead without a dialog.
        if (ActivityStateChecker.isUnavailable(this)) {
            dismissListener.onDismissed(null);
            return;
        }
        try {
            LoadingDialogFragment dialog = LoadingDialogFragment.newInstance();
            dialog.setDismissListener(dismissListener);
            dialog.setDelayMillis(timeoutMillis);
            dialog.show(getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
        } catch (Throwable th) {
            // Any error creating or showing the fragment, such as showing after state was saved,
            // falls back to calling the listener at once with null.
            dismissListener.onDismissed(null);
        }
    }

    /**
     * A failure is delivered as onAdFailed and then as onAdFinished, so callers waiting on
     * onAdFinished still move on. Exceptions thrown by the listener are swallowed.
     */
    private void notifyFailure(AdShowListener adListener, String message) {
        if (adListener != null) {
            try {
                adListener.onAdFailed(AdNetwork.NONE, message);
                adListener.onAdFinished(AdNetwork.NONE);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Package-private hook with an empty body; calling it has no effect here.
     */
    void onAdFinished() {
    }

}
