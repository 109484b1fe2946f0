/*
 * Connects an activity's WebView to the SDK's web and chrome clients, and sends the page's bridge
 * calls to the events registered for them. Callers chain build, setWebClient, setChromeClient and
 * create, then add events. create needs the chrome client to be set first, because it configures
 * that client and gives it this bridge as its dispatcher. The activity's result for the image-pick
 * request must be passed through isReceiveFileForWebView so the chrome client receives the image.
 */
package com.youzan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.youzan.sdk.web.bridge.IBridgeDispatcher;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeEvent;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a WebView, its clients and the events that answer the page's bridge calls.
 */
public final class YouzanBridge implements IBridgeEnv, IBridgeDispatcher {
    private static final int REQUEST_CODE_PICK_IMAGE = 0x5A1;
    private final Activity activity;
    private final WebView webView;
    /**
     * Keyed by each event's getMethod, so adding a second event for the same method replaces the
     * first.
     */
    private final Map<String, IBridgeEvent> events = new HashMap<>();
    /**
     * Bound to the main looper, so dispatch runs events on the UI thread even when it is called
     * from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private YouzanWebClient webClient;
    private YouzanChromeClient chromeClient;

    private YouzanBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static YouzanBridge build(Activity activity, WebView webView) {
        return new YouzanBridge(activity, webView);
    }

    public YouzanBridge setWebClient(YouzanWebClient webClient) {
        this.webClient = webClient;
        return this;
    }

    public YouzanBridge setChromeClient(YouzanChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public YouzanBridge create() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
        chromeClient.setActivity(activity);
        // The chrome client gets the same request code that isReceiveFileForWebView checks, so the
        // two stay in step.
        chromeClient.setAutoRequestId(REQUEST_CODE_PICK_IMAGE);
        chromeClient.setDispatcher(this);
        webView.setWebChromeClient(chromeClient);
        return this;
    }

    public YouzanBridge add(IBridgeEvent event) {
        events.put(event.getMethod(), event);
        return this;
    }

    /**
     * Returns true when the WebView had history and stepped back, so the caller can skip its own
     * back handling.
     */
    public boolean pageGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Asks the page for its share data, which comes back as ShareDataEvent.
     */
    public void sharePage() {
        // The && guard makes this a no-op on pages where the bridge object was never injected.
        webView.loadUrl("javascript:window.YouzanJSBridge&&YouzanJSBridge.getShareData();");
    }

    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return false;
        }
        chromeClient.receiveImage(data);
        return true;
    }

    /**
     * Runs the event registered for the method on the main thread; other methods are ignored.
     */
    @Override
    public void dispatch(String method, final String params) {
        final IBridgeEvent event = events.get(method);
        if (null != event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    event.call(YouzanBridge.this, params);
                }
            });
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
