package androidx.appsupport.mediapicker.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appsupport.mediapicker.PickerTestBase;
import androidx.appsupport.mediapicker.activity.MediaPickerActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;

import unnamed.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

    /** In audio mode a folder tile shows the cover of its newest item, as that item's row does. */
    @Test
    public void audioFolderTileShowsTheNewestCover() throws Exception {
        grantStorage();
        // Robolectric decodes any file as a picture: with the file gone only the cover in its tags can show.
        Files.delete(Paths.get(addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "t.mp3", 100)));
        final MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, picker(3)).setup().get();
        waitFor(() -> picker.<RecyclerView>findViewById(R.id.mp_recycler_gridView).getAdapter().getItemCount() == 1);
        picker.findViewById(R.id.mp_recently).performClick();
        final ImageView tile = row(picker.findViewById(R.id.mp_recycler_listView), 0).findViewById(R.id.mp_thumbnail);
        waitFor(() -> tile.getDrawable() instanceof BitmapDrawable && !shadowOf(((BitmapDrawable) tile.getDrawable()).getBitmap())
                .getDescription().contains("mp_ic_placeholder_music"));
    }

    private static Bitmap load(MediaRequestBuilder<Bitmap> request) throws Exception {
        final FutureTarget<Bitmap> future = request.submit();
        waitFor(future::isDone);
        return future.get();
    }
}
