/*
 * Base for interstitial show listeners: only onAdFinished must be written, isEnabled returns true,
 * and other hooks do nothing.
 */
package unnamed;

public abstract class AdShowListener {

    public boolean isEnabled() {
        return true;
    }

    public abstract void onAdFinished(AdNetwork source);

    public void onAdClicked(AdNetwork source) {
    }

    public void onAdOpened(AdNetwork source) {
    }

    public void onAdFailed(AdNetwork source, String message) {
    }
}
