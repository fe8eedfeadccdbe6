/*
 * A MediaLoader set to MediaStore's external audio content URI, with the audio duration column
 * passed as its last argument.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;

public class AudioLoader extends MediaLoader {

    public AudioLoader(Context context, LoaderManager loaderManager) {
        super(context, loaderManager, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DURATION);
    }
}
