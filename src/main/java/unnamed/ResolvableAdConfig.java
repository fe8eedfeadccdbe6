/*
 * Adds five int slots that callers resolve against a default and a fallback, with one switch
 * deciding whether an unset slot (0) takes the fallback. All five public methods share
 * resolveValue. Example: with the slot at 0 and the fallback on, resolvePrimary(5, 9) gives 9;
 * with the fallback off it gives 5; a slot of 4 gives 4 either way.
 */
package unnamed;

public class ResolvableAdConfig extends AdConfig {
    private boolean fallbackEnabled;
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int quaternaryValue;
    private int quinaryValue;

    private boolean isFallbackEnabled() {
        return this.fallbackEnabled;
    }

    public int resolvePrimary(int defaultValue, int fallbackValue) {
        return resolveValue(this.primaryValue, defaultValue, fallbackValue);
    }

    public int resolveSecondary(int defaultValue, int fallbackValue) {
        return resolveValue(this.secondaryValue, defaultValue, fallbackValue);
    }

    public int resolveTertiary(int defaultValue, int fallbackValue) {
        return resolveValue(this.tertiaryValue, defaultValue, fallbackValue);
    }

    public int resolveQuaternary(int defaultValue, int fallbackValue) {
        return resolveValue(this.quaternaryValue, defaultValue, fallbackValue);
    }

    public int resolveQuinary(int defaultValue, int fallbackValue) {
        return resolveValue(this.quinaryValue, defaultValue, fallbackValue);
    }

    // an unset value takes the fallback when enabled, otherwise the default
    private int resolveValue(int value, int defaultValue, int fallbackValue) {
        // A fallback value of 0 also falls through to the default.
        if (value == 0 && isFallbackEnabled()) {
            value = fallbackValue;
        }
        return value == 0 ? defaultValue : value;
    }
}
