// Stand-in for Facebook Audience Network: video settings, without effect as no ad is ever served.
package com.facebook.ads;

public class AdSettings {
    public static void setVideoAutoplay(boolean autoplay) {
    }

    public static void setVideoAutoplayOnMobile(boolean autoplay) {
    }
}
