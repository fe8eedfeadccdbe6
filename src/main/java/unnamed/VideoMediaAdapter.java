/*
 * Gives MediaAdapter a label for each video item: its duration as elapsed time.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;

/**
 * Video thumbnails with their duration.
 */
public class VideoMediaAdapter extends MediaAdapter {

    public VideoMediaAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options) {
        super(context, requestManager, options);
    }

    @Override
    protected String getLabel(MediaItem item) {
        // formatElapsedTime takes whole seconds, so the millisecond duration is divided by 1000:
        // 61000 becomes 61 and shows as 01:01.
        return DateUtils.formatElapsedTime(item.getDuration() / 1000);
    }
}
