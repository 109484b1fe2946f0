/*
 * Robolectric tests of the chrome client that create installs. They check that the ready script is
 * loaded once per page load once progress is far enough, and that a prompt which isn't a bridge
 * message is left unhandled.
 */
package com.youzan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouzanBridgeTest {
    private static final String READY = "javascript:var isReadyForYouZanJSBridge=true;";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);

    private WebChromeClient create() {
        YouzanBridge.build(activity, webView).setWebClient(new YouzanWebClient()).setChromeClient(new YouzanChromeClient()).create();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        return shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void bridgeScriptIsInjectedOncePerLoad() {
        WebChromeClient chrome = create();
        // Progress 10 loads nothing yet; progress 40 loads the ready script.
        chrome.onProgressChanged(webView, 10);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        chrome.onProgressChanged(webView, 40);
        assertEquals(READY, shadowOf(webView).getLastLoadedUrl());
        webView.loadUrl("about:blank");
        // Progress 90 after a new load leaves about:blank as the last URL; progress 35 and 36 then
        // inject the ready script again.
        chrome.onProgressChanged(webView, 90);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        chrome.onProgressChanged(webView, 35);
        chrome.onProgressChanged(webView, 36);
        assertEquals(READY, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void promptThatIsNoBridgeMessageIsLeftToTheWebView() {
        JsPromptResult result = new JsPromptResult(r -> { });
        // A prompt that isn't bridge JSON must return false and leave the result unset, so the
        // WebView shows its own dialog.
        assertFalse(create().onJsPrompt(webView, "about:blank", "Your name?", "", result));
        assertNull(result.getStringResult());
    }
}
