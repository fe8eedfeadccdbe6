package unnamed;

import android.view.ViewGroup;

public abstract class AdRenderCallback {

    public void onAdCreated(AdNetwork source) {
    }

    public void onAdAttached(AdNetwork source, ViewGroup parent, Object ad) {
    }

    public abstract void onAdRendered(AdNetwork source, ViewGroup parent, String message);
}
