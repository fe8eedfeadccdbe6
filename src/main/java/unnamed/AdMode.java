/*
 * Names the native-ad modes and their config strings, and toString returns that string, for
 * example "normal", rather than the constant name. Each constant compares its string with
 * AdConfig2.primaryNativeMode or secondaryNativeMode through StringUtils.equalsIgnoreCaseSafe.
 */
package unnamed;

public enum AdMode {
    ADVANCED("normal"),
    UNIFIED("unified"),
    OFF("off");

    private final String value;

    private AdMode(String str) {
        this.value = str;
    }

    @Override
    public String toString() {
        return getValue();
    }

    public String getValue() {
        return this.value;
    }

    public boolean isAdvancedEnabled() {
        return StringUtils.equalsIgnoreCaseSafe(AdConfig2.primaryNativeMode, this.value);
    }

    public boolean isUnifiedEnabled() {
        return StringUtils.equalsIgnoreCaseSafe(AdConfig2.secondaryNativeMode, this.value);
    }
}
