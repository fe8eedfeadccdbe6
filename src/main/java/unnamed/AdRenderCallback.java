/*
 * Callback for ad rendering results, where click and load default to no-ops and failure must be
 * implemented.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class AdRenderCallback {

    public void onAdClicked(AdNetwork source) {
    }

    public void onAdLoaded(AdNetwork source, ViewGroup parent, Object ad) {
    }

    public abstract void onAdFailed(AdNetwork source, ViewGroup parent, String message);
}
