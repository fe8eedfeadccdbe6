/*
 * Returns the advertising id, preferring the value cached in the Facebook SDK's preferences and
 * asking Google Play services only when that is blank and the caller is off the main thread;
 * otherwise the result can be null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdProvider {

    public static String getAdvertisingId(Context context) {
        String adId = null;

        try {
            SharedPreferences preferences = context.getSharedPreferences("com.facebook.ads.idfa", Context.MODE_PRIVATE);
            if (preferences != null) {
                adId = preferences.getString("advertisingId", null);
            }
        } catch (Throwable ignored) {
        }

        // A thread with no looper gets null from myLooper, so it counts as not main and may run
        // the lookup.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (StringUtils.isBlank(adId) && !isMainThread) {
            // The advertising id lookup blocks, so it is only done off the main thread
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    adId = adInfo.getId();
                }
            } catch (Throwable ignored) {
            }
        }
        return adId;
    }
}
