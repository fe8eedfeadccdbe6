package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class StringUtils {
    public static boolean verbose;
    public static String formatSize(long sizeBytes) {
        try {
            if (sizeBytes < 0) return strings[8];
            else if (sizeBytes >= 0 && sizeBytes < 1024) {
                return sizeBytes + strings[5];
            } else {
                int group = (63 - Long.numberOfLeadingZeros(sizeBytes)) / 10;
                return String.format(Locale.getDefault(), strings[9],
                        (double) sizeBytes / (1L << (group * 10)), strings[2].charAt(group));
            }
        } catch (NullPointerException e) {
            throw e;
        }
    }

    public static String md5(String string) {
        if (StringUtils.isBlank(string)) {
            throw new NullPointerException(strings[6]);
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(strings[4]);
            messageDigest.update(string.getBytes(strings[7]));
            return String.format(strings[0], new BigInteger(1, messageDigest.digest()));
        } catch (Throwable th) {
            th.printStackTrace();
            return String.valueOf(string.hashCode());
        }
    }

    public static String readStream(InputStream input, int bufferSize) {
        char[] buffer = new char[bufferSize];
        StringBuilder builder = new StringBuilder();
        int size;
        Reader reader = null;
        try {
            reader = new InputStreamReader(input, strings[1]);
            size = reader.read(buffer);
            if (verbose || size != -1) {
                do {
                    builder.append(buffer, 0, size);
                    size = reader.read(buffer);
                } while (size != -1);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(input);
        }
        return builder.toString();
    }

    public static boolean equalsSafe(String string1, String string2) {
        if (string1 == null || string2 == null) {
            return false;
        }
        return string1.equals(string2);
    }

    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        } else {
            try {
                return string.trim().isEmpty();
            } catch (NullPointerException e) {
                throw e;
            }
        }
    }

    public static boolean anyBlank(String... strings) {
        boolean blank = true;
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                blank = isBlank(string);
                if (blank) {
                    return blank;
                }
            }
        }
        return blank;
    }

    public static boolean equalsIgnoreCaseSafe(String string1, String string2) {
        if (string1 == null || string2 == null) {
            return false;
        } else {
            return string1.equalsIgnoreCase(string2);
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String string) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(string);
    }

    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] decoded = new String[10];
        String packed = "";
        int packedLength = ""
                .length();
        int position = -1;
        char chunkLength = '\u0005';
        int index = 0;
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
                                    key = 5;
                                    break;
                                case 1:
                                    key = 13;
                                    break;
                                case 2:
                                    key = 76;
                                    break;
                                case 3:
                                    key = 67;
                                    break;
                                case 4:
                                    key = 78;
                                    break;
                                case 5:
                                    key = 118;
                                    break;
                                default:
                                    key = 75;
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
                            packedLength = "".length();
                            packed = "";
                            index = nextIndex;
                            next = -1;
                            chunkLength = '\u0007';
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
