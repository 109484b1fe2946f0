/*
 * init stores the union app id and passes the context to UserRegistrar.initSdk; userLogout clears
 * the kept session and every WebView cookie.
 */
package com.youzan.sdk;

import android.content.Context;
import android.webkit.CookieManager;

import com.youzan.sdk.core.SdkHelper;
import com.youzan.sdk.user.UserRegistrar;

/**
 * SDK 入口
 */
public final class YouzanSDK {
    private static String unionAppId;

    public static void init(Context context, String unionAppId) {
        YouzanSDK.unionAppId = unionAppId;
        UserRegistrar.initSdk(context);
    }

    public static String getUnionAppId() {
        return unionAppId;
    }

    /**
     * 退出登录: drops the kept shop session and the WebView's cookies.
     */
    public static void userLogout(Context context) {
        // With the kept session removed, a later init has no session to restore, as YouzanSDKTest
        // checks.
        SdkHelper.prefs(context).edit().remove(SdkHelper.SESSION).apply();
        CookieManager.getInstance().removeAllCookies(null);
    }
}
