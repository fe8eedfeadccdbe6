// Stand-in for Google Mobile Ads: the media of a loaded native ad (no ad is ever loaded here).
package com.google.android.gms.ads;

public interface MediaContent {
}
