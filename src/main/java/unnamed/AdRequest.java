/*
 * Immutable holder filled by its Builder: build copies the config and callback into final fields,
 * which DefaultAdController reads with the two getters. build checks neither value, so an unset
 * one stays null; DefaultAdController tests only the callback for null before calling it.
 */
package unnamed;

/**
 * A banner or native load request: the display options and the callback that hears the result.
 */
public class AdRequest {
    private final AdConfig config;
    private final AdRenderCallback callback;

    private AdRequest(Builder builder) {
        config = builder.config;
        callback = builder.callback;
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdRenderCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private AdConfig config;
        private AdRenderCallback callback;

        public Builder withConfig(AdConfig config) {
            this.config = config;
            return this;
        }

        public Builder withCallback(AdRenderCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
