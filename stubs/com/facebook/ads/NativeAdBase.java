// Stand-in for Facebook Audience Network: what native ads share.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public void unregisterView() {
    }

    public void destroy() {
    }
}
