/*
 * Glide app module that adds a loader turning a MediaFileKey for an mp3 path into an InputStream
 * of cover art. registerComponents appends ModelLoaderFactory, whose loader accepts matching keys
 * and gives each one a CoverArtFetcher. The fetcher tries the picture embedded in the file first,
 * then an image file in the same folder. A static delegate, when set, runs after the defaults and
 * decides manifest parsing.
 */
package androidx.appsupport.mediapicker.glide;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module that loads cover art for audio files identified by a {@link MediaFileKey}.
 */
@SuppressWarnings("all")
public class MediaGlideModule extends AppGlideModule {

    /**
     * Static, and read inside each hook; while it is null, every hook keeps the superclass
     * behaviour.
     */
    private static MediaGlideDelegate delegate;

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        super.applyOptions(context, builder);
        // checking custom delegate
        if (delegate != null) {
            delegate.applyOptions(context, builder);
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return delegate != null ? delegate.isManifestParsingEnabled()
                : super.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // register custom key model & loader
        registry.append(MediaFileKey.class, InputStream.class, new ModelLoaderFactory());
        // checking
        if (delegate != null) {
            // The delegate runs after the MediaFileKey loader is appended, so it can add more
            // components on top of it.
            delegate.registerComponents(context, glide, registry);
        }
    }

    /**
     * Fetches one key's cover art; Glide calls loadData, then cleanup once it is done with the
     * stream.
     */
    class CoverArtFetcher implements DataFetcher<InputStream> {

        /**
         * Tried in this order, so cover.jpg wins over Folder.jpg when both exist; the capitalised
         * names are listed separately because File.exists is case-sensitive on case-sensitive
         * storage.
         */
        private final String[] coverFileNames = new String[]{"cover.jpg", "album.jpg", "folder.jpg",
                "Cover.jpg", "Album.jpg", "AlbumArtSmall.jpg", "Folder.jpg"};

        /**
         * Kept so cleanup() can close it; each fetch replaces it.
         */
        private InputStream currentStream;

        private MediaFileKey model;

        CoverArtFetcher(MediaFileKey model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
            // Released in finally whether the lookup succeeds or throws.
            final MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                // get audio file path
                final String path = model.getPath();
                // check thumbnail
                boolean hasThumbnail = false;
                // checking data source
                metaRetriever.setDataSource(path);
                // A non-null embedded picture is delivered as an in-memory stream, and the folder
                // search is skipped.
                final byte[] thumbnail = metaRetriever.getEmbeddedPicture();
                if (thumbnail != null) {
                    hasThumbnail = true;
                    currentStream = new ByteArrayInputStream(thumbnail);
                    callback.onDataReady(currentStream);
                }
                // find cover file
                if (!hasThumbnail) {
                    // A folder image is opened as a FileInputStream; if none is found, the load
                    // fails with a FileNotFoundException.
                    currentStream = findCoverFile(model.getPath());
                    if (currentStream != null) {
                        callback.onDataReady(currentStream);
                    } else {
                        callback.onLoadFailed(new FileNotFoundException("not cover art for audio"));
                    }
                }
            } catch (Throwable e) {
                // Any error, including setDataSource rejecting the path, is reported with its
                // message only, not its original type or stack.
                callback.onLoadFailed(new Exception(e.getMessage()));
            } finally {
                try {
                    metaRetriever.release();
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Closes the stream stored by the last loadData and ignores any error from close.
         */
        @Override
        public void cleanup() {
            // close stream
            try {
                if (currentStream != null) {
                    currentStream.close();
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void cancel() {
            // nothing
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public com.bumptech.glide.load.DataSource getDataSource() {
            // LOCAL tells Glide the data comes from the device, not from a remote source.
            return com.bumptech.glide.load.DataSource.LOCAL;
        }

        /**
         * Searches the audio file's folder, so /music/a/song.mp3 checks /music/a/cover.jpg first;
         * returns null when no listed name exists.
         */
        private InputStream findCoverFile(String path) throws FileNotFoundException {
            final File audio = new File(path);
            final File parent = audio.getParentFile();
            for (String coverFileName : coverFileNames) {
                final File coverFile = new File(parent, coverFileName);
                if (coverFile.exists()) {
                    return new FileInputStream(coverFile);
                }
            }
            return null;
        }
    }

    class AudioCoverModelLoader implements ModelLoader<MediaFileKey, InputStream> {

        private List<String> supportedExtensions = Collections.singletonList("mp3");

        @Override
        public ModelLoader.LoadData<InputStream> buildLoadData(MediaFileKey key, int width, int height, Options options) {
            // The key itself serves as the source key, so Glide's caching for this load uses
            // MediaFileKey's cache key.
            return new ModelLoader.LoadData<>(key, new CoverArtFetcher(key));
        }

        @Override
        public boolean handles(MediaFileKey model) {
            return hasSupportedExtension(model.getPath());
        }

        /**
         * Case-sensitive suffix test without a dot: song.mp3 matches, but song.MP3 and song.ogg do
         * not; null or empty paths return false.
         */
        private boolean hasSupportedExtension(String path) {
            if (!TextUtils.isEmpty(path)) {
                for (String ext : supportedExtensions) {
                    if (path.endsWith(ext)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    class ModelLoaderFactory implements com.bumptech.glide.load.model.ModelLoaderFactory<MediaFileKey, InputStream> {

        @Override
        public ModelLoader<MediaFileKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader that holds nothing but the fixed extension list.
            return new AudioCoverModelLoader();
        }

        @Override
        public void teardown() {
            // nothing
        }
    }
}
