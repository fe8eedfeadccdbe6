/*
 * Application class that, after the parent's setup, starts the ad SDKs for the networks returned
 * by AdPriorityManager. Among those, only ADM, FAN and MAD entries trigger an initializer; null
 * and other entries are skipped. When the list is empty, all three are started.
 */
package androidx.appsupport.internal.ads.app;

import android.content.Context;

import java.util.List;

import unnamed.AdNetwork;
import unnamed.AdPriorityManager;

public class AdApplication extends AdsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initAdNetworks(getApplicationContext());
    }

    private void initAdNetworks(Context context) {
        List<AdNetwork> networks = AdPriorityManager.getInstance().getNetworks(context);
        // A repeated entry calls its initializer again; the Audience Network path checks
        // isInitialized first. The return at the end of this block keeps the start-all fallback
        // for the empty case only.
        if (networks.size() > 0) {
            for (AdNetwork network : networks) {
                if (network == null) {
                    continue;
                }
                if (network == AdNetwork.ADM) {
                    AdNetworkInitializer.initAdMob(context);
                } else if (AdNetwork.FAN == network) {
                    AdNetworkInitializer.initFacebookAds(context);
                } else if (AdNetwork.MAD == network) {
                    AdNetworkInitializer.initMadCache(context);
                }
            }
            return;
        }
        AdNetworkInitializer.initAdMob(context);
        AdNetworkInitializer.initFacebookAds(context);
        AdNetworkInitializer.initMadCache(context);
    }
}
