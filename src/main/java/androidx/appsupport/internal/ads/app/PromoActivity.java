package androidx.appsupport.internal.ads.app;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WeakAlertDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdPreferenceStore;
import unnamed.AdUnitValidator;
import unnamed.AdvertisingIdProvider;
import unnamed.ActivityStateChecker;
import unnamed.AppStoreUtil;
import unnamed.DebugLog;
import unnamed.PreferenceHelper;
import unnamed.ParseUtil;
import unnamed.PromoParams;
import unnamed.RemoteConfigFetcher;
import unnamed.StringUtils;

class PromoActivity extends AppCompatActivity {

    private String promoTitle;
    private String promoMessage;
    private String promoUri;
    private boolean promoForce;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    public void setDialogButtonColor(@NonNull AlertDialog dialog, final int color) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(@NonNull DialogInterface dialog1) {
                Button button = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (null != button) {
                    button.setTextColor(color);
                }
            }
        });
    }

    protected void applyAdLimits(@NonNull PromoParams params) {
        try {
            if (!AdConfig.adsReleased) {
                long adsTime = params.getLong("ADS_TIME", 0L);
                long timeInMillis = System.currentTimeMillis();
                long installTime = AdPreferenceStore.getTimestamp(this);
                AdConfig.adsReleased = (adsTime > 0 && timeInMillis >= adsTime) || (installTime > 0 && timeInMillis - installTime >= 1200000L);
            }
            String adsId = AdvertisingIdProvider.getAdvertisingId(this);
            String ids = params.getString("LIMIT_AD_IDS", null);
            if (StringUtils.isBlank(adsId) || StringUtils.isBlank(ids)) {
                AdConfig.adLimited = false;
            } else {
                ids = ids.replace(",", "|");
                AdConfig.adLimited = adsId.matches(ids);
            }
        } catch (Throwable ignored) {
        }
    }

    public List<String> getPromoKeys() {
        String[] items = {
                "promo_force", "promo_title", "promo_msg", "promo_uri",
        };
        return Arrays.asList(items);
    }

    protected boolean isFetchEnabled() {
        return true;
    }

    protected void onAdsReady() {
    }

    protected void onInAppRequested() {
    }

    protected void onPromoShown() {
    }

    public void startFetch() {
        Thread fetchThread = new Thread(fetchTask);
        fetchThread.start();
    }

    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetchConfig();
            onAdsReady();
            runOnUiThread(afterFetchTask);
        }

        private void fetchConfig() {
            try {
                // Fetch the remote config.
                Context context = getApplicationContext();
                JSONObject json = RemoteConfigFetcher.fetch(context, isFetchEnabled());
                DebugLog.logVerbose(json != null ? json.toString() : "nulllllllllll");
                if (null != json && json.optInt("status") == 1) {
                    int packageCode = AppStoreUtil.getVersionCode(context, 1);
                    final int appCode = json.optInt("app_code", 1);
                    final String appUrl = json.optString("app_url", null);
                    final String title = json.optString("title", null);
                    final String msg = json.optString("message", null);
                    if (appCode > packageCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showUpdateDialog(title, msg, appUrl);
                                } catch (Throwable t) {
                                }
                            }
                        });
                    }
                    // Save the promo config.
                    String uriString = json.optString("uri", null);
                    PromoParams params = new PromoParams(uriString);
                    if (!params.isEmpty()) {
                        PreferenceHelper.putPreferences(context, params.getValues(), getPromoKeys());
                        AdUnitValidator.apply(params);
                        promoForce = ParseUtil.parseBooleanOrDefault(params.getString("promo_force"), false);
                        promoTitle = params.getString("promo_title");
                        promoMessage = params.getString("promo_msg");
                        promoUri = params.getString("promo_uri");
                        applyAdLimits(params);
                        PreferenceHelper.storeString(context, "AD_LIMIT", String.valueOf(AdConfig.adLimited));
                        params.clear();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    private Runnable afterFetchTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityStateChecker.isInactive(PromoActivity.this))
                return;
            onPromoShown();
        }
    };

    private void showUpdateDialog(final String title, final String msg, final String uri) {
        if (ActivityStateChecker.isInactive(this)) return;
        if (isAnyBlank(title, msg, uri)) return;
        AlertDialog appUpdateDialog = new WeakAlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(StringUtils.fromHtml(title))
                .setMessage(StringUtils.fromHtml(msg))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isPromoForced()) {
                            handleUri(uri);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleUri(uri);
                    }
                }).create();
        setDialogButtonColor(appUpdateDialog, getDialogColor());
        appUpdateDialog.show();
    }

    public void showPromoDialog() {
        AlertDialog promoDialog = new WeakAlertDialog.Builder(this)
                .setTitle(StringUtils.fromHtml(promoTitle))
                .setMessage(StringUtils.fromHtml(promoMessage))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isPromoForced()) {
                            handleUri(promoUri);
                        }
                        finish();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleUri(promoUri);
                        finish();
                    }
                }).create();
        setDialogButtonColor(promoDialog, getDialogColor());
        promoDialog.show();
    }

    public boolean isPromoForced() {
        return promoForce;
    }

    public boolean shouldShowPromo() {
        boolean show = !isAnyBlank(promoTitle, promoMessage, promoUri);
        if (show) {
            try {
                String packageName = Uri.parse(promoUri).getQueryParameter("id");
                if (!StringUtils.anyBlank(packageName) && AppStoreUtil.hasLaunchIntent(this, packageName)) {
                    return false;
                }
            } catch (Throwable ignored) {
            }
        }
        return show;
    }

    public boolean isAnyBlank(String... params) {
        if (null == params || params.length <= 0) return true;
        for (String p : params) {
            if (StringUtils.isBlank(p)) {
                return true;
            }
        }
        return false;
    }

    public void handleUri(String uri) {
        if (null == uri) return;
        if (uri.startsWith("market://")) {
            AppStoreUtil.openUri(this, uri);
        } else if (uri.startsWith("uninstall://")) {
            String packageName = uri.substring("uninstall://".length());
            AppStoreUtil.openPrefixedUri(this, packageName);
        } else if (uri.startsWith("in_app://")) {
            onInAppRequested();
        } else if (uri.startsWith("force_close://")) {
            throw new IllegalStateException("force close");
        } else {
            AppStoreUtil.openUriWithComponent(this, uri);
        }
    }

    public int getDialogColor() {
        return 0x44000000;
    }

}
