// Stand-in for Google Mobile Ads: the video part of a loaded native ad (no ad is ever loaded here).
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();
}
