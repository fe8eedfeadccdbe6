/*
 * Callback with no-op ready and failure handlers for subclasses to override.
 */
package unnamed;

public class SimpleAdCallback {
    public void onAdReady(AdNetwork source) {
    }

    public void onAdFailed(AdNetwork source, String message) {
    }
}
