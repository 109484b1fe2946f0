/*
 * Initialises the shop platform's SDK with the app's id once per process, before any page uses it.
 */
package com.alsavo.shop.youzan;

import android.app.Application;

import com.youzan.sdk.YouzanSDK;

public class DDYouZanApplication extends Application {
    private static final String UNION_APP_ID = "alsavo_shop";

    @Override
    public void onCreate() {
        super.onCreate();
        YouzanSDK.init(this, UNION_APP_ID);
    }
}
