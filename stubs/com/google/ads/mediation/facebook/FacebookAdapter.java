// Stand-in for the Google Mobile Ads mediation adapter for Facebook: only names the adapter that extras are meant for.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
