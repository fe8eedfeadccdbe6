/*
 * Shows short toasts from a resource id or from text. On API 25 both methods go through SafeToast,
 * and every failure is swallowed so callers never see toast errors.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, int toastTextId) {
        boolean verbose = StringUtils.verbose;
        try {
            // On API 25 only SafeToast is shown, unless StringUtils.verbose is set, in which case
            // a plain Toast follows as well.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                SafeToast.makeText(context, toastTextId, Toast.LENGTH_SHORT).show();
                if (!verbose) {
                    return;
                }
            }
            Toast.makeText(context, toastTextId, Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            System.gc();
        } catch (Throwable th) {
        }
    }

    public static void showToastText(Context context, String toastText) {
        boolean verbose = StringUtils.verbose;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                SafeToast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                if (!verbose) {
                    return;
                }
            }
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            System.gc();
        } catch (Throwable th) {
        }
    }
}
