/*
 * Builds a MediaLoader over MediaStore's external video table, passing the video duration column
 * along with the context and loader manager.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;

public class VideoLoader extends MediaLoader {

    public VideoLoader(Context context, LoaderManager loaderManager) {
        super(context, loaderManager, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DURATION);
    }
}
