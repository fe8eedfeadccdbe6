package unnamed;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Fills AdConfig2 from the remote config and the preferences it was saved to, and tells whether a
 * unit id may be used: it must not be blank.
 */
public class AdUnitValidator {

    public static void initialize(Context context) {
        load(context);
    }

    /** Nothing to set up: load reads the stored settings. */
    public static void init(Context context) {
    }

    /** Reads every AdConfig2 setting that an earlier remote config stored in the preferences. */
    public static void load(Context context) {
        for (Field field : AdConfig2.class.getFields()) {
            set(field, PreferenceHelper.getStoredString(context, field.getName(), null));
        }
    }

    /** Takes the AdConfig2 settings that the remote config names. */
    public static void apply(PromoParams params) {
        Map<String, String> values = params.getValues();
        for (Field field : AdConfig2.class.getFields()) {
            set(field, values.get(field.getName()));
        }
    }

    private static void set(Field field, String value) {
        if (value == null || !Modifier.isStatic(field.getModifiers())) {
            return;
        }
        try {
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(null, value.trim());
            } else if (type == boolean.class) {
                field.setBoolean(null, ParseUtil.parseBooleanOrDefault(value, field.getBoolean(null)));
            } else if (type == int.class) {
                field.setInt(null, ParseUtil.parseIntOrDefault(value, field.getInt(null)));
            } else if (type == long.class) {
                field.setLong(null, ParseUtil.parseLongOrDefault(value, field.getLong(null)));
            }
        } catch (Throwable ignored) {
        }
    }

    public static boolean isValid(String unitId) {
        return !StringUtils.isBlank(unitId);
    }

    public static boolean isConfigured(String unitId) {
        return isValid(unitId);
    }

    public static boolean isUsed(String unitId) {
        return isValid(unitId);
    }
}
