/*
 * Reports whether the active network is connected, using ConnectivityManager.getActiveNetworkInfo.
 * A missing service, no active network or any thrown error all give false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Throwable ignored) {
        }
        return false;
    }
}
