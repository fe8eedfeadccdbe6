package unnamed;

public class SimpleAdCallback {
    public void onAdReady(AdSource source) {
    }

    public void onAdFailed(AdSource source, String message) {
    }
}
