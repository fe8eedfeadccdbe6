package unnamed;

public abstract class AdListener2 {

    public boolean isEnabled() {
        return true;
    }

    public abstract void onAdLoaded(AdSource source);

    public void onAdClosed(AdSource source) {
    }

    public void onAdClicked(AdSource source) {
    }

    public void onAdEvent(AdSource source, String message) {
    }
}
