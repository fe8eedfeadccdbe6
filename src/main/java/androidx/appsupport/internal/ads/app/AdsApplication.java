package androidx.appsupport.internal.ads.app;

import androidx.multidex.MultiDexApplication;

import unnamed.AdPreferenceStore;
import unnamed.AppStoreUtil;
import unnamed.AdUnitValidator;

class AdsApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        long creationTime = AdPreferenceStore.getTimestamp(getApplicationContext());
        long packageInstallTime = AppStoreUtil.getFirstInstallTime(getApplicationContext(), getPackageName());
        if (creationTime <= 0 || creationTime < packageInstallTime) {
            AdPreferenceStore.saveTimestamp(getApplicationContext());
        }
        AdUnitValidator.init(getApplicationContext());
        AdUnitValidator.load(getApplicationContext());
    }

}
