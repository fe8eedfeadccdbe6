package unnamed;

/**
 * The ad settings shared by every loader: unit ids, native modes, timings and flags. Each field can
 * be set by name from the remote config (AdUnitValidator.apply) and is then kept in the
 * preferences (AdUnitValidator.load). Blank unit ids mean "not configured": that network answers
 * no fill.
 */
public class AdConfig2 {
    /** Milliseconds the loading page shows before an interstitial; 0 shows none. */
    public static int timeout = 0;
    /** Milliseconds that must pass after an interstitial event before the next may show. */
    public static long RELOAD_DELAY = 0L;
    public static boolean clickTrackingEnabled;
    public static boolean debug;

    public static String ADMOB_UNIT_ID = "";
    public static String FACEBOOK_PLACEMENT_ID = "";
    public static String DFP_UNIT_ID = "";

    public static String admUnitId = "";
    public static String admobBannerUnitId = "";
    public static boolean useAdaptiveBanner;
    public static String fanPlacementId = "";
    public static String fanBannerPlacementId = "";
    public static String fanNativePlacementId = "";
    public static boolean facebookNativeBanner;
    public static String primaryNativeMode = "normal";
    public static String secondaryNativeMode = "normal";
    public static String nativeUnitId = "";
    public static String nativeMediumUnitId = "";
    public static boolean mediumUnitEnabled;
    public static String bannerUnitId = "";
    public static String mediumRectangleUnitId = "";
    public static String madUnitId = "";
}
