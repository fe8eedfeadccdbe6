package androidx.appsupport.internal.ads.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import unnamed.AdNetwork;
import unnamed.AdPreferenceStore;
import unnamed.AdPriorityManager;
import unnamed.AdConfig;
import unnamed.DebugLog;
import unnamed.ParseUtil;
import unnamed.PromoParams;
import unnamed.IoUtils;
import unnamed.StringUtils;

@SuppressWarnings("unused")
class AdConfigActivity extends NativeAdRecyclerActivity {

    boolean debugMode;

    void checkAdConfig() {
        InputStream is = null;
        long installTime = 0L;
        try {
            Properties props = new Properties();
            is = getAssets().open("ads-release.properties");
            if (null != is) {
                props.load(is);
                String value = props.getProperty("ads.time", "");
                installTime = ParseUtil.parseLongOrDefault(value, 0L);
                props.clear();
            }
        } catch (Throwable t) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError(t.getMessage());
            }
        } finally {
            IoUtils.closeQuietly(is);
        }
        long timeInMillis = System.currentTimeMillis();
        long lastAdImpressionTime = AdPreferenceStore.getTimestamp(this);
        AdConfig.adsReleased = (installTime > 0 && timeInMillis >= installTime) || (lastAdImpressionTime > 0 && timeInMillis - lastAdImpressionTime >= 1200000L);
        if (AdConfig.adsReleased && !debugMode) {
            setDefaultCleverAdPriority();
        }

        if (debugMode) {
            throw new IllegalStateException("You must be remove method applyDefaultAdDebugMode() before release");
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("androidx.appsupport.internal", PackageManager.GET_META_DATA);
            if (null != info) {
                Bundle metaData = info.metaData;
                if (null != metaData) {
                    if (StringUtils.isBlank(metaData.getString("com.google.android.gms.ads.APPLICATION_ID")) && hasAdMobSdk()) {
                        throw new IllegalStateException("The tag com.google.android.gms.ads.APPLICATION_ID not found in AndroidManifest. Please check the tag <meta-data android:name=\"com.google.android.gms.ads.APPLICATION_ID\" android:value=\"***\" /> before release it.");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    protected boolean hasAdMobSdk() {
        try {
            return null != Class.forName("com.google.android.gms.ads.MobileAds");
        } catch (Throwable ignored) {
        }
        return false;
    }

    List<AdNetwork> getDefaultNetworks() {
        return Arrays.asList(AdNetwork.ADM, AdNetwork.FAN, AdNetwork.MAD);
    }

    List<AdNetwork> getPreferredNetworks() {
        return getDefaultNetworks();
    }

    @Override
    void setDefaultCleverAdPriority() {
        if (null != adDisplay) {
            List<AdNetwork> defaultNetworks = filterNetworks(getDefaultNetworks());
            List<AdNetwork> preferredNetworks = filterNetworks(getPreferredNetworks());
            adDisplay.setNetworkPriority(defaultNetworks, preferredNetworks);
        } else {
            super.setDefaultCleverAdPriority();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logVerbose("TempoAdActivity, setDefaultCleverAdPriority(...): adDisplay must not be null");
            }
        }
    }

    private List<AdNetwork> filterNetworks(List<AdNetwork> networks) {
        List<AdNetwork> filterNetworks = getCustomNetworks();
        List<AdNetwork> outNetworks = null;
        if (null != networks && !networks.isEmpty()) {
            outNetworks = new ArrayList<>();
            if (null != filterNetworks && !filterNetworks.isEmpty()) {
                for (AdNetwork network : networks) {
                    if (null == network) continue;
                    try {
                        if (!filterNetworks.contains(network)) {
                            outNetworks.add(network);
                        }
                    } catch (Exception ignored) {
                        outNetworks.add(network);
                    }
                }
            } else {
                outNetworks.addAll(networks);
            }
        }
        return outNetworks;
    }

    @Override
    protected void applyAdLimits(PromoParams params) {
        super.applyAdLimits(params);
        String nativePriority = params.getString("NATIVE_AD_PRIORITY");
        String intersPriority = params.getString("INTERS_AD_PRIORITY");
        if (!StringUtils.isBlank(nativePriority)) {
            AdPriorityManager.getInstance().updateNativePriority(this);
        }
        if (!StringUtils.isBlank(intersPriority)) {
            AdPriorityManager.getInstance().updateIntersPriority(this, null);
        }
    }

    List<AdNetwork> getCustomNetworks() {
        return null;
    }

}
