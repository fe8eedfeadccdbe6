/*
 * Null-aware helpers: isEmpty treats null as empty; requireNonNull throws NullPointerException
 * carrying the message.
 */
package unnamed;

import java.util.Collection;
import java.util.Objects;

public class CollectionUtils {

    public static <T> T requireNonNull(T object, String message) {
        return Objects.requireNonNull(object, message);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
