/*
 * Writes info, warning and error messages to the Android log under the single tag YzSDK.
 */
package com.youzan.sdk;

import android.util.Log;

public final class YouzanLog {
    private static final String TAG = "YzSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
