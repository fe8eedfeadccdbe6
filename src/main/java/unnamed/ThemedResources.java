/*
 * Resolves color state lists and drawables against a context's theme. Before API 23 it inflates
 * color state list XML itself with the theme and keeps each result in a per-context cache keyed by
 * resource id; the cache is checked first, and an entry is dropped once the context's
 * configuration differs. Resources that are plain colors or fail to inflate go to ContextCompat
 * instead. All cache access is done under one lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ThemedResources {

    /**
     * One reusable TypedValue per thread, so isColorResourceReference allocates nothing after a
     * thread's first call.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Weak keys let a context and its cached lists be collected once nothing else references the
     * context.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColorStateList>> colorStateListCache = new WeakHashMap<>(0);

    /**
     * Guards the cache across threads, since neither WeakHashMap nor SparseArray is synchronized.
     */
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the platform resolves themed color state lists itself
            return context.getColorStateList(resid);
        }

        ColorStateList tint = getCachedColorStateList(context, resid);
        if (tint != null) {
            return tint;
        }

        // Reached on a cache miss or after a stale entry was removed.
        tint = inflateColorStateList(context, resid);
        if (tint != null) {
            cacheColorStateList(context, resid, tint);
            return tint;
        }

        // If we reach here then the ColorStateList isn't inflatable, so we'll fallback using ContextCompat
        return ContextCompat.getColorStateList(context, resid);
    }

    public static Drawable getDrawable(Context context, int resid) {
        // Delegates to AppCompat's internal resource manager on every API level.
        return ResourceManagerInternal.get().getDrawable(context, resid);
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorResourceReference(context, resId)) {
            // A plain color value has no ColorStateList XML to inflate
            return null;
        }

        final Resources r = context.getResources();
        // The parser is closed in finally whether inflation succeeds or throws.
        final XmlResourceParser parser = r.getXml(resId);

        try {
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            parser.close();
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        ColorStateList csl = null;
        synchronized (cacheLock) {
            final SparseArray<CachedColorStateList> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final CachedColorStateList entry = entries.get(resId);
                if (entry != null) {
                    Configuration config = context.getResources().getConfiguration();
                    // Equality covers fields such as orientation, night mode and locale, any of
                    // which can change the resolved colors.
                    if (entry.configuration.equals(config)) {
                        // The cached configuration matches the current, so return
                        // the cached entry
                        csl = entry.colorStateList;
                    } else {
                        // Configuration changed so remove the cache entry
                        entries.remove(resId);
                    }
                }
            }
        }
        return csl;
    }

    private static void cacheColorStateList(Context context, int resId, ColorStateList csl) {
        synchronized (cacheLock) {
            SparseArray<CachedColorStateList> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // append still works when resId is not the largest key, and it replaces any existing
            // entry for resId.
            entries.append(resId, new CachedColorStateList(csl, context.getResources()
                    .getConfiguration()));
        }
    }

    private static boolean isColorResourceReference(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = obtainTypedValue();
        // Passing true resolves references, so an alias that points at a literal color also counts
        // as a plain color.
        r.getValue(resId, value, true);
        // Color literal types run from TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT, covering forms
        // such as #RGB and #AARRGGBB.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            typedValueCache.set(tv = new TypedValue());
        }
        return tv;
    }

    /**
     * Pairs a list with the configuration it was inflated under, which getCachedColorStateList
     * compares against the current one.
     */
    private static class CachedColorStateList {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorStateList(ColorStateList csl, Configuration config) {
            colorStateList = csl;
            configuration = config;
        }
    }
}
