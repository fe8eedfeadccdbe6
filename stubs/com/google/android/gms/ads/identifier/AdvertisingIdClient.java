// Stand-in for Google Play services' advertising id: no such service here, so the id is always unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Advertising id unavailable: no Google Play services");
    }

    public abstract static class Info {
        public abstract String getId();
    }
}
