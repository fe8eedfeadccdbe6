/*
 * Marks a config whose loaded ads are passed straight to the callback by the helpers instead of
 * being placed in the container; the sole constructor sets enabled to true.
 */
package unnamed;

public class ExtendedAdSettings extends ResolvableAdConfig {
    private final boolean enabled;

    public ExtendedAdSettings() {
        enabled = true;
    }

    public static boolean isEnabledFor(AdConfig adConfig) {
        return (adConfig instanceof ExtendedAdSettings) && ((ExtendedAdSettings) adConfig).enabled;
    }
}
