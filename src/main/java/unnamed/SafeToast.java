package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast whose show() swallows the window errors some Android versions throw when the app's
 * window is gone.
 */
public class SafeToast {
    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public static SafeToast makeText(Context context, int resId, int duration) {
        return new SafeToast(Toast.makeText(context, resId, duration));
    }

    public void show() {
        try {
            toast.show();
        } catch (Throwable ignored) {
        }
    }
}
