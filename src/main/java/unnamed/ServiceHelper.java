/*
 * Looks up Android system services, first by class and then by name.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class ServiceHelper {

    public static <T> T getServiceOrDefault(Context context, Class<T> providerClass, String name) {
        T result = null;
        // The typed lookup runs only on API 23 and up, and only with a class given. A null result
        // there also falls back to the name lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && providerClass != null) {
            result = context.getSystemService(providerClass);
        }
        return result != null ? result : getServiceByName(context, name);
    }

    /**
     * The unchecked cast means a mismatched T fails later with a ClassCastException at the caller.
     */
    @SuppressWarnings("WrongConstant")
    public static <T> T getServiceByName(Context context, String name) {
        //noinspection unchecked
        return (T) context.getSystemService(name);
    }
}
