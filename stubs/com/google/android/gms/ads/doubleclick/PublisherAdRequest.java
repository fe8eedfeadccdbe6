// Stand-in for Google Mobile Ads (Ad Manager): an ad request that carries the mediation extras it was built with.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class PublisherAdRequest extends AdRequest {
    private PublisherAdRequest(Bundle networkExtras) {
        super(networkExtras);
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(networkExtras);
        }
    }
}
