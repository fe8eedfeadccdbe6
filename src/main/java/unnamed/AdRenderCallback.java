package unnamed;

import android.view.ViewGroup;

public abstract class AdRenderCallback {

    public void onAdCreated(AdSource source) {
    }

    public void onAdAttached(AdSource source, ViewGroup parent, Object ad) {
    }

    public abstract void onAdRendered(AdSource source, ViewGroup parent, String message);
}
