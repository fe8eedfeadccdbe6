/*
 * Extends ResolvableAdConfig with a limit, an enabled switch and an icon size; the icon size
 * counts as set only when it is nonzero.
 */
package unnamed;

public class AdSettingsOverride extends ResolvableAdConfig {
    private int limit;
    private boolean enabled;

    public int getLimit() {
        return this.limit;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private int iconSize;

    public boolean hasIconSize() {
        return iconSize != 0;
    }

    public int getIconSize() {
        return iconSize;
    }
}
