package unnamed;

/**
 * The ad networks the framework loads from: AdMob, Facebook Audience Network, DoubleClick (DFP) and
 * the house-ad network MAD. NONE stands for "no network", e.g. when nothing was shown.
 */
public enum AdNetwork {
    ADM, FAN, DFP, MAD, NONE;

    /**
     * Looks a network up by name; unknown or blank names give NONE, never null.
     */
    public static AdNetwork of(String name) {
        for (AdNetwork network : values()) {
            if (network.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return network;
            }
        }
        return NONE;
    }

    public static boolean isValid(AdNetwork network) {
        return isReady(network);
    }

    /**
     * True for a network that can load ads: not null and not NONE.
     */
    public static boolean isReady(AdNetwork network) {
        return network != null && network != NONE;
    }
}
