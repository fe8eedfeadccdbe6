// Stand-in for Facebook Audience Network: a native banner ad; nothing here creates one.
package com.facebook.ads;

public abstract class NativeBannerAd extends NativeAdBase {
}
