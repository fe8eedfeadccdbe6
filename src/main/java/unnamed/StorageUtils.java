package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, taken from StorageUtils2: named folders for the saved files, the storage
 * directory for scratch files.
 */
public class StorageUtils {
    public static File getAppDir(Context context, String name) {
        return getAppDirectory(context, name);
    }

    public static File getAppDirectory(Context context, String name) {
        return StorageUtils2.getNamedDir(context, name);
    }

    public static File getDirectory(Context context, String name) {
        return new File(StorageUtils2.getCacheDirectory(context, true), name);
    }
}
