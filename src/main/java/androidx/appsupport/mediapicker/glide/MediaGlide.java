/*
 * Casts Glide.with(context) to MediaRequestManager, which throws ClassCastException if Glide
 * returns another RequestManager type.
 */
package androidx.appsupport.mediapicker.glide;

import android.content.Context;

public final class MediaGlide {

	public static MediaRequestManager getRequestManager(Context context) {
		return (MediaRequestManager) com.bumptech.glide.Glide.with(context);
	}
}
