package unnamed;

/**
 * Both fields start at Java defaults, 0 and false, until assigned.
 */
public class AdSettingsOverride extends ResolvableAdConfig {
    private int limit;
    private boolean enabled;

    public int isFallbackEnabled() {
        return this.limit;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
