package com.youzan.sdk.web.plugin;

import android.webkit.WebViewClient;

/**
 * The SDK's WebViewClient, which the app's clients extend.
 */
public class YouzanWebClient extends WebViewClient {
}
