package unnamed;

import android.content.Context;

/**
 * The store and package helpers under the name the ad framework and the app use; PackageUtil holds
 * them all.
 */
public class AppStoreUtil extends PackageUtil {

    public static void openMarket(Context context, String packageName) {
        openWithFallback(context, packageName);
    }

    public static String buildMarketUrl(String packageName) {
        return buildPrimaryUrl(packageName);
    }
}
