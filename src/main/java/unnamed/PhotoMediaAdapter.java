/*
 * Photo media adapter that adds nothing of its own, so rows keep MediaAdapter's path image model
 * and show no label.
 */
package unnamed;

import android.content.Context;

import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

public class PhotoMediaAdapter extends MediaAdapter {

    public PhotoMediaAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options) {
        super(context, requestManager, options);
    }
}
