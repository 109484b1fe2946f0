/*
 * Holds the SDK's app identity in one lazily created shared instance. init first stores the union
 * app id and looks up its app key, then reads the app id and secret from the app's manifest
 * meta-data. The initialized flag reflects only that meta-data read. Getters return null until
 * init has set the matching value.
 */
package com.youzan.sdk.http.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.youzan.sdk.core.AppKeyProvider;

/**
 * 应用基本信息
 */
public final class AppInfo {
    /**
     * Becomes true only when a meta-data bundle was found; the union id plays no part in it.
     */
    private boolean initialized = false;
    private String appId;
    private String appSecret;
    private String unionAppId;
    private String appKey;
    private static AppInfo instance;
    private static final String metaKeyAppId = "YZ_APP_ID";
    private static final String metaKeyAppSecret = "YZ_APP_SECRET";
    private static final String kdtUnionPrefix = "kdtUnion_";

    private AppInfo() {
    }

    /**
     * The object is created on the first call and reused after that, so values set by init are
     * seen by every caller.
     */
    public static AppInfo getInstance() {
        if (null == instance) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * Meta-data is reread on every call, but a null unionAppId leaves the earlier union id and app
     * key in place.
     */
    public void init(final Context context, final String unionAppId) {
        configureUnionAppId(context, unionAppId);
        loadMetaData(context);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public String getAppKey() {
        return appKey;
    }

    private void configureUnionAppId(final Context context, final String unionAppId) {
        // 检查维护unionAppId
        if (null != unionAppId) {
            // The prefix check ignores case: "abc" is stored as "kdtUnion_abc", while
            // "KDTUNION_abc" is kept as given. Both branches then look up the app key for the
            // stored id.
            if (!unionAppId.toLowerCase().startsWith(kdtUnionPrefix.toLowerCase())) {
                this.unionAppId = kdtUnionPrefix + unionAppId;
                // 检查unionAppId对应的appKey
                appKey = AppKeyProvider.getAppKey(context, this.unionAppId);
            } else {
                this.unionAppId = unionAppId;
                // 检查unionAppId对应的appKey
                appKey = AppKeyProvider.getAppKey(context, this.unionAppId);
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads meta-data from the app's own package. A missing bundle or a failed package lookup sets
     * initialized to false and logs an error.
     */
    private void loadMetaData(final Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            if (null == b) {
                initialized = false;
                Log.e("YzSDK", "Cannot find YouZan app id & key");
                return;
            }
            // A missing key gives null here, yet initialized still becomes true.
            this.appId = b.getString(metaKeyAppId);
            this.appSecret = b.getString(metaKeyAppSecret);
            initialized = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            initialized = false;
            Log.e("YzSDK", "Cannot find YouZan app id & key");
        }
    }
}
