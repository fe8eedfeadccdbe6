package androidx.appsupport.mediapicker.glide;

import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;

/**
 * Glide key built from the path plus the file's last-modified time and length, so a changed file
 * gets a new key.
 */
public class MediaFileKey implements com.bumptech.glide.load.Key {

    private String path;

    private volatile byte[] cachedKeyBytes;

    /**
     * Key of a media file, used as Glide resource key.
     *
     * @param path path of the media file
     */
    public MediaFileKey(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * E.g. "/a/b.mp3" modified at 1500 with length 2048 gives "/a/b.mp315002048". A null path, a
     * missing file or any error gives "cache_default", so all such keys are equal.
     */
    private String buildCacheKey() {
        String key = null;
        if (path != null) {
            try {
                final File file = new File(path);
                if (file.exists()) {
                    final StringBuilder stringBuilder = new StringBuilder(path);
                    stringBuilder.append(file.lastModified());
                    stringBuilder.append(file.length());
                    key = stringBuilder.toString();
                }
            } catch (Throwable ignored) {
            }
        }
        // checking cache key
        if (TextUtils.isEmpty(key)) {
            key = "cache_default";
        }
        return key;
    }

    @Override
    public String toString() {
        return buildCacheKey();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getCacheKeyBytes());
    }

    /**
     * Computed once and then kept, whereas toString, equals and hashCode rebuild the key from the
     * file system on every call.
     */
    private byte[] getCacheKeyBytes() {
        if (cachedKeyBytes == null) {
            cachedKeyBytes = buildCacheKey().getBytes(CHARSET);
        }
        return cachedKeyBytes;
    }

    @Override
    public boolean equals(Object o) {
        boolean status = false;
        if (o instanceof MediaFileKey) {
            MediaFileKey other = (MediaFileKey) o;
            // Both keys are rebuilt from the file system on each comparison.
            status = buildCacheKey().equals(other.buildCacheKey());
        }
        return status;
    }

    @Override
    public int hashCode() {
        // Rebuilt from the file system on every call, like equals, so equal keys hash alike.
        return 31 * buildCacheKey().hashCode();
    }
}
