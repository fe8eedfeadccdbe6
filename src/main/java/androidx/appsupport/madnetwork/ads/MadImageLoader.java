package androidx.appsupport.madnetwork.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;

import unnamed.IoUtils;
import unnamed.StringUtils;

/**
 * The images of the house ads, fetched with the feed and kept in memory. loadBitmap only reads that
 * cache, so it may run on the main thread.
 */
public class MadImageLoader {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static Bitmap loadBitmap(Context context, String url) {
        return StringUtils.isBlank(url) ? null : cache.get(url);
    }

    /** Downloads and caches the image unless it is cached; null when it can't be had. Blocks. */
    static Bitmap fetch(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream input = null;
        try {
            input = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(input);
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            return bitmap;
        } catch (Throwable t) {
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }
    }
}
