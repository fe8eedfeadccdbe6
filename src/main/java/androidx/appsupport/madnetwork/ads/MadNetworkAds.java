package androidx.appsupport.madnetwork.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdRequestBase;
import unnamed.NativeAdListRequest;

/**
 * The house-ad network: loads the feed from the server set as mad.feed.url, with the images of its
 * ads, and hands out a random cached ad. The feed is loaded again once it is older than the
 * refresh time. All network work runs on one background thread.
 */
public class MadNetworkAds {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();
    private static volatile List<NativeMAdDetails> ads = new ArrayList<>();
    private static volatile long refreshMs = 300000L;
    private static volatile long loadedAt;

    public static void initialize(Context context, long refreshMs) {
        MadNetworkAds.refreshMs = refreshMs;
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                refresh(appContext);
            }
        });
    }

    private static void refresh(Context context) {
        if (loadedAt > 0 && System.currentTimeMillis() - loadedAt < refreshMs) {
            return;
        }
        Object result = new NativeAdListRequest(context, AdRequestBase.getServerUrl(context, "mad.feed.url")).execute();
        if (!(result instanceof List)) {
            return;
        }
        List<NativeMAdDetails> ready = new ArrayList<>();
        for (Object item : (List<?>) result) {
            NativeMAdDetails details = (NativeMAdDetails) item;
            if (MadImageLoader.fetch(details.getIconUrl()) != null && MadImageLoader.fetch(details.getImageUrl()) != null) {
                ready.add(details);
            }
        }
        ads = ready;
        loadedAt = System.currentTimeMillis();
    }

    /**
     * Picks an ad once the feed is fresh and tells the listener on the main thread: onAdLoaded
     * with no view, or onAdFailed when the feed holds no ad with its images.
     */
    static void loadAd(Context context, final MadAdListener listener) {
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                refresh(appContext);
                List<NativeMAdDetails> current = ads;
                final NativeMAdDetails details = current.isEmpty() ? null : current.get(random.nextInt(current.size()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (details != null) {
                            listener.onAdLoaded(null, details);
                        } else {
                            listener.onAdFailed("MAD: no fill");
                        }
                    }
                });
            }
        });
    }
}
