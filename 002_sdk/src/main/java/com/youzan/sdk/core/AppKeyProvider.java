package com.youzan.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AppKeyProvider {

    /**
     * The app key kept for the union app id; made at random and kept the first time.
     */
    public static String getAppKey(Context context, String unionAppId) {
        SharedPreferences prefs = SdkHelper.prefs(context);
        // There is one key per union app id, stored under "appKey_" plus the id.
        String key = prefs.getString("appKey_" + unionAppId, null);
        if (null == key) {
            // This is a UUID without its dashes, so it is 32 hex characters.
            key = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("appKey_" + unionAppId, key).apply();
        }
        return key;
    }
}
