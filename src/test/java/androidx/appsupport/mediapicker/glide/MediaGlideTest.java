package androidx.appsupport.mediapicker.glide;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import androidx.appsupport.mediapicker.PickerTestBase;

import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.ExecutionException;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@Config(shadows = MediaGlideTest.EmbeddedPictures.class)
public class MediaGlideTest extends PickerTestBase {

    /** Robolectric reads no tags: this gives an ".mp3" the test's picture as its embedded one. */
    @Implements(MediaMetadataRetriever.class)
    public static class EmbeddedPictures extends ShadowMediaMetadataRetriever {

        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            return path.endsWith(".mp3") ? PNG : null;
        }
    }

    /** Glide.with gives the library's MediaRequestManager; it loads a thumbnail and, through MediaFileKey, an MP3's cover. */
    @Test
    public void loadsThumbnailsAndEmbeddedCovers() throws Exception {
        final String image = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.png", 1);
        final MediaRequestManager manager = MediaGlide.getRequestManager(app);
        assertNotNull(load(manager.asBitmap().load(new File(image))));
        assertNotNull(load(manager.asBitmap().load(new MediaFileKey(image.replace(".png", ".mp3")))));

        try {
            load(manager.asBitmap().apply(new MediaRequestOptions().skipMemoryCache(true)).load(new MediaFileKey(image + ".ogg.mp3x")));
        } catch (ExecutionException expected) {
            return; // no loader takes a file that is not an MP3
        }
        fail("loaded a cover that does not exist");
    }

    private static Bitmap load(MediaRequestBuilder<Bitmap> request) throws Exception {
        final FutureTarget<Bitmap> future = request.submit();
        waitFor(future::isDone);
        return future.get();
    }
}
