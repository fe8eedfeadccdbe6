package unnamed;

import android.os.Build;
import android.os.StrictMode;

import java.lang.reflect.Method;

public class StrictModeHelper {

    public static void disableFileUriExposure() {
        boolean verbose = StringUtils.verbose;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod(strings[4]);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null);
                    if (!verbose) {
                        return;
                    }
                }
                resetVmPolicy();
            } catch (Throwable e) {
                resetVmPolicy();
            }
        }
    }

    public static void resetVmPolicy() {
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Throwable th) {
        }
    }

    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] decoded = new String[6];
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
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
                            int slot = keyIndex % 7;
                            int key = 15;
                            switch (slot) {
                                case 0:
                                    key = 108;
                                    break;
                                case 1:
                                    key = 111;
                                    break;
                                case 2:
                                case 5:
                                    break;
                                case 3:
                                    key = 87;
                                    break;
                                case 4:
                                    key = 48;
                                    break;
                                default:
                                    key = 69;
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
                            chunkLength = '\u001d';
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
