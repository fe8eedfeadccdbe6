/*
 * Hook for MediaGlideModule, which forwards its setup calls and its manifest-parsing choice here
 * when a delegate is set; these defaults change nothing and keep manifest parsing on.
 */
package androidx.appsupport.mediapicker.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

public class MediaGlideDelegate {

    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // no-op by default
    }

    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // no-op by default
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
