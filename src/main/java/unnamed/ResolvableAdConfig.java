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

    public int resolvePrimary(int i, int i2) {
        return resolveValue(this.primaryValue, i, i2);
    }

    public int resolveSecondary(int i, int i2) {
        return resolveValue(this.secondaryValue, i, i2);
    }

    public int resolveTertiary(int i, int i2) {
        return resolveValue(this.tertiaryValue, i, i2);
    }

    public int resolveQuaternary(int i, int i2) {
        return resolveValue(this.quaternaryValue, i, i2);
    }

    public int resolveQuinary(int i, int i2) {
        return resolveValue(this.quinaryValue, i, i2);
    }

    // an unset value takes the fallback when enabled, otherwise the default
    private int resolveValue(int i, int i2, int i3) {
        // Zero means unset. With fallback on, (0, 5, 7) gives 7; with it off, it gives 5. (3, 5,
        // 7) always gives 3, and a zero fallback still ends at the default.
        if (i == 0 && isFallbackEnabled()) {
            i = i3;
        }
        return i == 0 ? i2 : i;
    }
}
