/*
 * Marks a window with FLAG_SECURE, doing nothing for a null window or below Lollipop, and ignoring
 * any thrown failure.
 */
package unnamed;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowHelper {
    public static void setSecure(Window window) {
        try {
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Throwable th) {
        }
    }
}
