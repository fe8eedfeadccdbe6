package androidx.appsupport.madnetwork.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AdValidator;

/**
 * Requests one house ad for a banner or native slot. Like the other networks it honours
 * AdValidator: with ads disabled (premium, not yet released, limited) the load fails.
 */
public class MadAdBuilder {
    private final Context context;
    private MadAdListener listener;

    public MadAdBuilder(Context context) {
        this.context = context;
    }

    /**
     * The house-ad feed serves the same ads to every slot, so the type, banner, unit id and size
     * do not change the request; the caller's MadAdLoader picks the layout.
     */
    public MadAdBuilder setAdType(MadAdType adType) {
        return this;
    }

    public MadAdBuilder setBanner(boolean banner) {
        return this;
    }

    /** House ads need no unit id. */
    public MadAdBuilder setUnitId(String unitId) {
        return this;
    }

    public MadAdBuilder setFullSize(boolean fullSize) {
        return this;
    }

    public MadAdBuilder setListener(MadAdListener listener) {
        this.listener = listener;
        return this;
    }

    /** The listener hears the result on the main thread. */
    public void load() {
        if (AdValidator.isAdDisabled(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("MAD: ads are disabled");
                }
            });
            return;
        }
        MadNetworkAds.loadAd(context, listener);
    }
}
