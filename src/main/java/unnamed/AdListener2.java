package unnamed;

public abstract class AdListener2 {

    public boolean isEnabled() {
        return true;
    }

    public abstract void onAdLoaded(AdNetwork source);

    public void onAdClosed(AdNetwork source) {
    }

    public void onAdClicked(AdNetwork source) {
    }

    public void onAdEvent(AdNetwork source, String message) {
    }
}
