/*
 * Parses the string into an insertion-ordered map. The text after the first "?", or the whole
 * string, is split on "&", and each pair is split at its first "=". Both halves are URL-decoded as
 * UTF-8. Getters return the decoded value or the caller's default.
 */
package unnamed;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The remote config's "uri": a query string (with or without a leading "scheme://host?") read as
 * key/value pairs.
 */
public class PromoParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public PromoParams(String uri) {
        if (StringUtils.isBlank(uri)) {
            return;
        }
        String query = uri.contains("?") ? uri.substring(uri.indexOf('?') + 1) : uri;
        for (String pair : query.split("&")) {
            int split = pair.indexOf('=');
            // Pairs with no "=" or an empty key are dropped; for example "a=1&=2&b" keeps only a.
            if (split <= 0) {
                continue;
            }
            try {
                // A decode failure loses just that pair; a repeated key keeps the later value.
                values.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Map<String, String> getValues() {
        // Returns the live map, so changes made by callers show through the getters.
        return values;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return ParseUtil.parseLongOrDefault(values.get(key), defaultValue);
    }

    public void clear() {
        values.clear();
    }
}
