/*
 * Loads images from external MediaStore. Its null duration column makes MediaLoader query only id,
 * path and size, and set duration to 0.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;

public class PhotoLoader extends MediaLoader {

    public PhotoLoader(Context context, LoaderManager loaderManager) {
        super(context, loaderManager, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }
}
