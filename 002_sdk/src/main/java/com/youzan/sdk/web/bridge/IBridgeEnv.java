package com.youzan.sdk.web.bridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * What a bridge event needs of the bridge.
 */
public interface IBridgeEnv {
    Activity getActivity();

    WebView getWebView();
}
