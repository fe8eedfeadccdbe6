/*
 * Turns a picked Uri into a file path: null gives null, a file Uri gives its own path, and a
 * storage document gives a folder on disk. A media document is first rewritten to its MediaStore
 * row, and that row or any other content Uri then goes to AudioUtil.getRealPathFromURI.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zallatix.mediaplayer.util.AudioUtil;

import java.io.File;

/**
 * The file path behind a picked Uri: file://, a MediaStore content:// row, or a storage or media
 * document (what ACTION_GET_CONTENT gives).
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri != null ? uri.getPath() : null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length == 2) {
                // primary:Music/a.mp3 becomes Music/a.mp3 under the external storage directory,
                // while any other volume id, such as 1234-ABCD, resolves under /storage/1234-ABCD.
                final File volume = "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() : new File("/storage", split[0]);
                return new File(volume, split[1]).getPath();
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                // Types other than video and audio fall back to the images table, so audio:42
                // becomes row 42 of the external audio table.
                final Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
            }
        }
        return AudioUtil.getRealPathFromURI(context, uri);
    }
}
