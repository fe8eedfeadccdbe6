package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static File getAppDir(Context context, String name) {
        return getAppDirectory(context, name);
    }

    public static File getAppDirectory(Context context, String name) {
        return getNamedDir(context, name);
    }

    public static File getDirectory(Context context, String name) {
        return new File(getCacheDirectory(context, true), name);
    }

    public static File getStorageDir(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getNamedDir(Context context, String name) {
        File dir = null;
        // use external storage only when its state matches and permission is granted
        if (strings[5].equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            dir = new File(Environment.getExternalStorageDirectory(), name);
        }

        // if directory is not present, create it
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            // fallback to the cache directory
            return context.getCacheDir();
        } else {
            return dir;
        }
    }

    /**
     * Returns the application's storage directory: an app folder on external storage when
     * preferExternal is set, the storage state matches and storage permission is granted,
     * otherwise the cache directory, or the files directory if there is no cache directory.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Throwable th) {
            state = "";
        }
        File appCacheDir = null;
        if (preferExternal && strings[4].equals(state) && hasStoragePermission(context)) {
            appCacheDir = getExternalAppDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        return appCacheDir;
    }

    public static void createNoMediaFile(File dir) {
        try {
            new File(dir, strings[6]).createNewFile();
        } catch (Throwable th) {
        }
    }

    private static File getExternalAppDir(Context context) {
        boolean verbose = StringUtils.verbose;
        File dataDir = null;
        if (Build.VERSION.SDK_INT >= 29) {
            dataDir = context.getExternalFilesDir(strings[1]);
        }
        if (Build.VERSION.SDK_INT < 29 || verbose) {
            File root = new File(Environment.getExternalStorageDirectory(), strings[0]);
            File sub = new File(root, strings[7]);
            dataDir = new File(new File(sub, context.getPackageName()), strings[2]);
        }
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                return null;
            }
            createNoMediaFile(dataDir);
        }
        return dataDir;
    }

    private static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || context.checkCallingOrSelfPermission(strings[8]) == PackageManager.PERMISSION_GRANTED;
    }

    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] decoded = new String[9];
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0007';
        int index = 0;
        int position = -1;
        outer: while (true) {
            if (packed.isEmpty()) { // a blank block ends the table with empty strings
                java.util.Arrays.fill(decoded, index, decoded.length, "");
                strings = decoded;
                break;
            }
            int start = position + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int offset;
                int xorPending;
                if (charCount <= 1) {
                    offset = 0;
                    xorPending = 1;
                } else {
                    offset = 0;
                    xorPending = 0;
                }
                while (true) {
                    if (xorPending != 0) {
                        int keyIndex = offset;
                        while (true) {
                            char encoded = chars[offset];
                            int key;
                            switch (keyIndex % 7) {
                                case 0:
                                    key = 83;
                                    break;
                                case 1:
                                    key = 99;
                                    break;
                                case 2:
                                    key = 69;
                                    break;
                                case 3:
                                    key = 71;
                                    break;
                                case 4:
                                    key = 28;
                                    break;
                                case 5:
                                    key = 25;
                                    break;
                                default:
                                    key = 106;
                                    break;
                            }
                            chars[offset] = (char) (encoded ^ key);
                            keyIndex++;
                            if (charCount != 0) {
                                break;
                            }
                            offset = charCount;
                        }
                        offset = keyIndex;
                        xorPending = 0;
                        continue;
                    }
                    if (charCount <= offset) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            position = start + chunkLength;
                            if (position < packedLength) {
                                chunkLength = packed.charAt(position);
                                index = nextIndex;
                                continue outer;
                            }
                            packedLength = ""
                                    .length();
                            packed = "";
                            index = nextIndex;
                            next = -1;
                            chunkLength = '\u0004';
                        } else {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = packed.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }
}
