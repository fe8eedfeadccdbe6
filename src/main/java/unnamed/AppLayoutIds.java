/*
 * Two nested classes of static final ints, each set to the R field of the same name, so code
 * reaching the ad layouts through this class gets exactly the app's resource ids. There is no
 * logic here. A layout or view id renamed or deleted in the resources must be changed here as
 * well, or this class no longer compiles. Adding a new native layout means adding its R.layout
 * field below and any new view ids to the id class.
 */
package unnamed;

/**
 * The app's R under the name the network ad helpers use: the ad layouts and their view ids.
 */
public final class AppLayoutIds {

    /**
     * View ids used inside the native ad layouts listed below; a layout that lacks one of these
     * ids still compiles here, because only the R field must exist.
     */
    public static final class id {
        public static final int ad_choices_container = R.id.ad_choices_container;
        public static final int native_ad_advertiser = R.id.native_ad_advertiser;
        public static final int native_ad_body = R.id.native_ad_body;
        public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
        public static final int native_ad_headline = R.id.native_ad_headline;
        public static final int native_ad_icon = R.id.native_ad_icon;
        public static final int native_ad_layout = R.id.native_ad_layout;
        public static final int native_ad_media = R.id.native_ad_media;
        public static final int native_ad_price = R.id.native_ad_price;
        public static final int native_ad_social_context = R.id.native_ad_social_context;
        public static final int native_ad_sponsored_label = R.id.native_ad_sponsored_label;
        public static final int native_ad_stars = R.id.native_ad_stars;
        public static final int native_ad_store = R.id.native_ad_store;
        public static final int native_ad_title = R.id.native_ad_title;
    }

    /**
     * Native ad layouts, some in plain and horizontal variants; each constant is the R.layout
     * value of the same name and is read at class initialisation.
     */
    public static final class layout {
        public static final int ap_ad_adm_app_install_large = R.layout.ap_ad_adm_app_install_large;
        public static final int ap_ad_adm_app_install_large_horizontal = R.layout.ap_ad_adm_app_install_large_horizontal;
        public static final int ap_ad_adm_app_install_medium = R.layout.ap_ad_adm_app_install_medium;
        public static final int ap_ad_adm_content_large = R.layout.ap_ad_adm_content_large;
        public static final int ap_ad_adm_content_large_horizontal = R.layout.ap_ad_adm_content_large_horizontal;
        public static final int ap_ad_adm_content_medium = R.layout.ap_ad_adm_content_medium;
        public static final int ap_ad_fan_native = R.layout.ap_ad_fan_native;
        public static final int ap_ad_fan_native_horizontal = R.layout.ap_ad_fan_native_horizontal;
        public static final int ap_ad_mad_native_banner = R.layout.ap_ad_mad_native_banner;
        public static final int ap_ad_mad_native_large = R.layout.ap_ad_mad_native_large;
        public static final int ap_ad_mad_native_large_horizontal = R.layout.ap_ad_mad_native_large_horizontal;
        public static final int ap_ad_unified_large = R.layout.ap_ad_unified_large;
        public static final int ap_ad_unified_large_horizontal = R.layout.ap_ad_unified_large_horizontal;
        public static final int ap_ad_unified_medium = R.layout.ap_ad_unified_medium;
    }
}
