package com.youzan.sdk.user;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.youzan.sdk.core.SdkHelper;

/**
 * Hands the shop session to the WebView's cookie store.
 */
public final class RequestManager {
    private static final String SHOP_URL = "https://wap.shop-platform.example";
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Puts the session, or the kept one when null, into the cookie store for the shop platform's pages.
     */
    public void sync(String session) {
        // Only null falls back to the kept session. An empty session sets no cookies.
        if (null == session) {
            session = SdkHelper.getSession();
        }
        if (TextUtils.isEmpty(session)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Splits on the same "; " that SdkHelper.parseHeader joins with.
        for (String cookie : session.split("; ")) {
            // Each cookie is set for the whole domain and path "/", so every shop page gets it.
            cookieManager.setCookie(SHOP_URL, cookie + "; Domain=.shop-platform.example; Path=/");
        }
        // Flushing writes the cookies to storage so they outlive the process.
        cookieManager.flush();
    }
}
