/*
 * Keeps the SDK's application context and its private "youzan_sdk" preferences, where the shop
 * session lives. parseHeader builds the session from Set-Cookie headers, saveUser stores it and
 * pushes it to the WebView cookie store through RequestManager, and getSession reads it back.
 * initContext must run before loadAppInfo or getSession, both of which use the stored context.
 */
package com.youzan.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.http.config.AppInfo;
import com.youzan.sdk.user.RequestManager;

import java.util.List;
import java.util.Map;

public final class SdkHelper {
    public static final String SESSION = "session";
    private static Context context;

    public static void initContext(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        SdkHelper.context = context.getApplicationContext();
    }

    public static void loadAppInfo() {
        AppInfo.getInstance().init(context, YouzanSDK.getUnionAppId());
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("youzan_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The kept shop session, or null.
     */
    public static String getSession() {
        return prefs(context).getString(SESSION, null);
    }

    /**
     * The session: the "name=value" parts of the response's Set-Cookie headers, joined by "; ".
     */
    public static String parseHeader(Map<String, List<String>> headers) {
        StringBuilder session = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    // Only the text before the first ';' is kept. For example, "KDTSESSIONID=abc;
                    // Path=/" gives "KDTSESSIONID=abc", and two cookies join as "a=1; b=2".
                    session.append(session.length() == 0 ? "" : "; ").append(cookie.split(";")[0].trim());
                }
            }
        }
        return session.toString();
    }

    public static void saveUser(Context context, String session) {
        prefs(context).edit().putString(SESSION, session).apply();
        RequestManager.getInstance().sync(session);
    }
}
