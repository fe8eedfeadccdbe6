/*
 * Renders byte counts as readable text: a size scaled to MB, KB or bytes with two decimals, or a
 * full count with thousands grouping.
 */
package unnamed;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatFileSize(long size) {
        String formattedSize = "";
        double megabytes = size / (1024.0 * 1024.0);
        DecimalFormat df = new DecimalFormat("0.00");
        if (megabytes >= 1) {
            formattedSize = df.format(megabytes) + " MB";
        } else if (megabytes <= 0.001) {

            // Sizes up to 1048 bytes (0.001 MB is 1048.576 bytes) land here, so 1048 gives
            // "1048.00 Bytes" while 1049 falls through to "1.02 KB".
            formattedSize = df.format(size) + " Bytes";
        } else {
            double kilobytes = size / 1024.0;
            formattedSize = df.format(kilobytes) + " KB";
        }

        return formattedSize;
    }

    public static String formatByteCount(long size) {
        return new DecimalFormat("#,###").format(size) + " bytes";
    }
}
