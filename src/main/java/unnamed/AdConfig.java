/*
 * Holds the display options used when rendering an ad, each read through a getter, plus two static
 * flags shared across the app. Colors are packed ints. Fields given nonzero defaults at
 * declaration make their has-checks true from construction. The fields grouped after the existing
 * note start at 0, so their has-checks report unset until something assigns them. The ad helpers
 * receive an AdConfig and test whether it is an ExtendedAdSettings or a ResolvableAdConfig to
 * decide how a loaded ad is placed or which layout is inflated.
 */
package unnamed;

public class AdConfig {
    /** Ads may show: the release time has passed (ads-release.properties, remote ADS_TIME or 20 min after install). */
    public static boolean adsReleased;
    /** The device's advertising id is on the remote config's LIMIT_AD_IDS list: no ads. */
    public static boolean adLimited;
    /**
     * Boolean options have no initializer and so start false, which means every is*Visible getter
     * reports hidden unless the field is assigned.
     */
    private boolean animated;
    private int backgroundColor = -723724;
    private int bodyColor = -11382190;
    private int buttonTextColor = -11382190;
    /**
     * The button background and the title background share the same default value, so both read
     * the same until one is changed.
     */
    private int buttonBackgroundColor = -1979711488;
    private boolean cornersRounded;
    private int dividerColor = -1499549;
    private int borderColor = -1;
    private int accentColor = -10459280;
    private boolean clickable;
    private boolean callToActionVisible;
    /**
     * Margin and text size start at 0 and have no has-check, so a caller reading 0 cannot tell
     * unset from an explicit 0.
     */
    private int margin;
    private int textSize;
    /**
     * The explicit 0 matches the int default, so an untouched config reports layout 0.
     */
    private int layout = 0;
    private boolean iconVisible;
    private boolean debug;
    private boolean dark;
    private boolean titleVisible;
    private int sponsoredColor = -12434878;
    private boolean bodyVisible;
    private boolean dividerVisible;
    private int titleBackgroundColor = -1979711488;
    private boolean mediaVisible;

    public int getLayout() {
        return this.layout;
    }

    public boolean isIconVisible() {
        return this.iconVisible;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean isTitleVisible() {
        return this.titleVisible;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public boolean isBodyVisible() {
        return this.bodyVisible;
    }

    public int getTitleBackgroundColor() {
        return this.titleBackgroundColor;
    }

    public boolean isMediaVisible() {
        return this.mediaVisible;
    }

    public int getButtonTextColor() {
        return this.buttonTextColor;
    }

    public boolean isButtonVisible() {
        return this.buttonVisible;
    }

    public int getBodyColor() {
        return this.bodyColor;
    }

    public boolean isSponsoredVisible() {
        return this.sponsoredVisible;
    }

    public int getButtonBackgroundColor() {
        return this.buttonBackgroundColor;
    }

    public boolean isRatingVisible() {
        return this.ratingVisible;
    }

    public int getSponsoredColor() {
        return this.sponsoredColor;
    }

    public boolean isSocialVisible() {
        return this.socialVisible;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public boolean isDividerVisible() {
        return this.dividerVisible;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public boolean isCallToActionVisible() {
        return this.callToActionVisible;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isCornersRounded() {
        return this.cornersRounded;
    }

    public int getAccentColor() {
        return this.accentColor;
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public int getMargin() {
        return this.margin;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isDark() {
        return this.dark;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * Although it is declared after the getters, this is still initialized at construction, so
     * getTitleColor returns this nonzero default and hasTitleColor is true until it is set to 0.
     */
    private int titleColor = -12434878;

    private boolean buttonVisible;

    private boolean socialVisible;

    private boolean ratingVisible;

    private boolean sponsoredVisible;

    // Options below count as set when not 0.
    private int mediaHeight;
    private int backgroundResource;
    private int ratingColor;
    private int socialColor;
    private int badgeColor;
    private int descColor;
    private int buttonBackground;
    private int buttonColor;
    private int adOptionsColor;
    private boolean singleAdOptionsIcon;
    private boolean adRecyclerEnabled;

    public boolean hasMediaHeight() {
        return this.mediaHeight != 0;
    }

    public int getMediaHeight() {
        return this.mediaHeight;
    }

    public boolean hasBackgroundResource() {
        return this.backgroundResource != 0;
    }

    public int getBackgroundResource() {
        return this.backgroundResource;
    }

    /**
     * True for a fresh instance because backgroundColor starts nonzero; the title, body and
     * button-text checks below behave the same way for the same reason.
     */
    public boolean hasBackgroundColor() {
        return this.backgroundColor != 0;
    }

    public boolean hasTitleColor() {
        return this.titleColor != 0;
    }

    public boolean hasBodyColor() {
        return this.bodyColor != 0;
    }

    public boolean hasButtonTextColor() {
        return this.buttonTextColor != 0;
    }

    /**
     * ratingColor starts at 0, so this is false until it is assigned; getRatingColor then returns
     * 0 and should be read only after this check.
     */
    public boolean hasRatingColor() {
        return this.ratingColor != 0;
    }

    public int getRatingColor() {
        return this.ratingColor;
    }

    public boolean hasSocialColor() {
        return this.socialColor != 0;
    }

    public int getSocialColor() {
        return this.socialColor;
    }

    public boolean hasBadgeColor() {
        return this.badgeColor != 0;
    }

    public int getBadgeColor() {
        return this.badgeColor;
    }

    public boolean hasDescColor() {
        return this.descColor != 0;
    }

    public int getDescColor() {
        return this.descColor;
    }

    public boolean hasButtonBackground() {
        return this.buttonBackground != 0;
    }

    public int getButtonBackground() {
        return this.buttonBackground;
    }

    public boolean hasButtonColor() {
        return this.buttonColor != 0;
    }

    public int getButtonColor() {
        return this.buttonColor;
    }

    public boolean hasAdOptionsColor() {
        return this.adOptionsColor != 0;
    }

    public int getAdOptionsColor() {
        return this.adOptionsColor;
    }

    /**
     * These are plain booleans defaulting to false with no has-check, so false means both off and
     * never set.
     */
    public boolean isSingleAdOptionsIcon() {
        return this.singleAdOptionsIcon;
    }

    public boolean isAdRecyclerEnabled() {
        return this.adRecyclerEnabled;
    }
}
