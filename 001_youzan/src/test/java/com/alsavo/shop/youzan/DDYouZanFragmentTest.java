/*
 * Robolectric tests of the home page DDMainActivity opens in a DDYouZanFragment. launch sets the
 * member, builds the activity, and takes the web view, its two clients and the cover layer by id.
 * Each test then calls the clients' callbacks directly and checks visibility, started intents,
 * reload counts and cookies.
 */
package com.alsavo.shop.youzan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.ui.widget.DDCoverLayer;
import com.alsavo.user.DDMemberManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DDYouZanFragmentTest {
    private static final String SHOP = "https://wap.shop-platform.example/";
    private ActivityController<DDMainActivity> controller;
    private Activity activity;
    private WebView webView;
    private WebViewClient client;
    private WebChromeClient chrome;
    private DDCoverLayer cover;

    /**
     * The member is set before the build so it is in place when the page is created.
     */
    private void launch(DDMemberBean member) {
        DDMemberManager.setMember(member);
        controller = Robolectric.buildActivity(DDMainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
        chrome = shadowOf(webView).getWebChromeClient();
        cover = activity.findViewById(R.id.coverlayer_layout);
    }

    @Test
    public void launcherLoadsHomeModuleUnderLoadingCover() {
        launch(null);
        assertEquals(DDMainActivity.HOME_UI, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Child 0 of the cover is the progress bar, so the page starts in the loading state.
        assertEquals(View.VISIBLE, cover.getChildAt(0).getVisibility());
    }

    @Test
    public void loadErrorShowsFailureWhoseTapReloadsASecondLaterAndProgress100ShowsThePage() {
        launch(null);
        client.onReceivedError(webView, -2, "offline", DDMainActivity.HOME_UI);
        // Progress 100 after an error must not hide the failure cover.
        chrome.onProgressChanged(webView, 100);
        View failure = cover.getChildAt(1);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        failure.performClick();
        // The tap switches the cover back to loading at once.
        assertEquals(View.GONE, failure.getVisibility());
        // The reload comes one second after the tap: none at 900 ms, one at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // A completed load after the retry removes the cover and shows the page.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void backArrowWhileThereIsHistoryGoesBack() {
        launch(null);
        shadowOf(webView).pushEntryToHistory(DDMainActivity.HOME_UI);
        shadowOf(webView).pushEntryToHistory(SHOP + "v2/goods/1");
        // With history present, a finished page swaps the action view for the back arrow.
        client.onPageFinished(webView, SHOP + "v2/goods/1");
        ViewGroup page = activity.findViewById(android.R.id.content);
        // The path to the arrow runs from the content frame to the vertical layout from
        // DDActionBar.above, then the bar, its action slot and the view itself.
        ViewGroup bar = (ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        ImageButton arrow = (ImageButton) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.navbar_back_selector, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // The arrow goes back one page instead of closing the activity.
        arrow.performClick();
        assertFalse(webView.canGoBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenDialerSmsOrBrowserAndUntappedRedirectsStay() {
        launch(null);
        // A tel: link starts an intent carrying the same address; an sms: link becomes a SENDTO
        // intent with smsto:, as DDUtil.sendMessage builds it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "sms:10086"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());

        // A redirect with no tapped link behind it (UNKNOWN_TYPE hit) loads inside this web view.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(client.shouldOverrideUrlLoading(webView, SHOP + "v2/redirect"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tapped anchor opens the address in DDYouZanBrowser with a "url" extra instead.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, SHOP));
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "v2/goods/1"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDYouZanBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(SHOP + "v2/goods/1", browser.getStringExtra("url"));
    }

    @Test
    public void resumeDropsShopSessionUnlessTheSameMemberIsLoggedIn() {
        launch(new DDMemberBean("1", "a", "131"));
        CookieManager.getInstance().setCookie(SHOP, "KDTSESSIONID=s");
        // The same member on resume keeps the shop session.
        controller.pause().resume();
        assertNotNull(CookieManager.getInstance().getCookie(SHOP));
        // A different member drops it.
        DDMemberManager.setMember(new DDMemberBean("2", "b", "132"));
        controller.pause().resume();
        assertNull(CookieManager.getInstance().getCookie(SHOP));
        CookieManager.getInstance().setCookie(SHOP, "KDTSESSIONID=s");
        // So does logging out.
        DDMemberManager.setMember(null);
        controller.pause().resume();
        assertNull(CookieManager.getInstance().getCookie(SHOP));
    }
}
