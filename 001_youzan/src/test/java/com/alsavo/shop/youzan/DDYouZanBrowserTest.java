/*
 * Robolectric tests of DDYouZanBrowser. open sets the logged-in member, starts the activity with a
 * "url" extra and takes its web view and chrome client. menu opens the grid menu and returns its
 * grid, and prompt posts a bridge message the way the page would. The tests then call the web
 * callbacks directly and read the results from the shadows.
 */
package com.alsavo.shop.youzan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.user.DDMemberManager;
import com.youzan.sdk.ShopStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDYouZanBrowserTest {
    /**
     * A goods page: the host ends with the shop's domain and the path contains /goods/.
     */
    private static final String GOODS = "https://wap.shop-platform.example/v2/goods/g1";
    private ActivityController<DDYouZanBrowser> controller;
    private DDYouZanBrowser browser;
    private WebView web;
    private WebChromeClient chrome;

    /**
     * The member is set first so it is already in place when setup creates, starts and resumes the
     * activity.
     */
    private void open(DDMemberBean member, String url) {
        DDMemberManager.setMember(member);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDYouZanBrowser.class).putExtra("url", url);
        controller = Robolectric.buildActivity(DDYouZanBrowser.class, intent).setup();
        browser = controller.get();
        web = browser.findViewById(R.id.web_detail);
        chrome = shadowOf(web).getWebChromeClient();
    }

    private ViewGroup menu() {
        // Mid 1000 opens the menu dialog; the first child of its content frame is the grid
        // DDAlert.showGridMenu set as content, one child per item in list order.
        browser.onMenuClick(1000, null);
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Sends a bridge message as the page does; it is confirmed at once. */
    private void prompt(String message) {
        // The confirm callback does nothing; only the result string is checked.
        JsPromptResult result = new JsPromptResult(r -> { });
        // True means the browser consumed the prompt as a bridge message instead of showing a
        // dialog.
        assertTrue(chrome.onJsPrompt(web, GOODS, message, "", result));
        assertEquals("{\"code\": 200, \"result\":\"\"}", result.getStringResult());
    }

    @Test
    public void menuRefreshesCopiesOpensAndSharesOnGoodsPagesOnlyAndProgressShows() {
        open(null, GOODS);
        assertEquals(GOODS, shadowOf(web).getLastLoadedUrl());
        // Four items on a goods page, in order: reload, copy link, open in the system browser,
        // share.
        assertEquals(4, menu().getChildCount());
        menu().getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        menu().getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GOODS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        menu().getChildAt(2).performClick();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(GOODS, view.getDataString());
        // Share asks the page for its share data by loading an address that calls getShareData,
        // and the tap also dismisses the menu.
        menu().getChildAt(3).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("getShareData"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ProgressBar progress = browser.findViewById(R.id.web_progress);
        // A page progress of 5 shows as 20 on the bar, and 100 hides it.
        chrome.onProgressChanged(web, 5);
        assertEquals(20, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // This host only begins with the shop's domain, so the page is not a goods page and the
        // menu has three items, without share.
        open(null, "https://shop-platform.example.org/v2/goods/g1");
        assertEquals(3, menu().getChildCount());
    }

    @Test
    public void shareDataFromThePageOpensTheShareChooser() throws Exception {
        open(null, GOODS);
        prompt("{\"method\":\"returnShareData\",\"params\":{\"title\":\"T\",\"desc\":\"D\",\"link\":\"L\",\"imgUrl\":\"I\"}}");
        // Waits until an activity start has been recorded before reading it.
        ShopStub.await(() -> null != shadowOf(browser).peekNextStartedActivity());
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Subject and text match what DDShareUtils.setShareContent builds: the title, then desc, a
        // newline and the link.
        assertEquals("D\nL", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeButtonAndBackGoBackInHistoryBeforeClosingAndBackClosesTheMenuFirst() {
        open(null, GOODS);
        shadowOf(web).pushEntryToHistory("https://wap.shop-platform.example/a");
        shadowOf(web).pushEntryToHistory("https://wap.shop-platform.example/b");
        // Three history entries, so the web view can go back twice.
        shadowOf(web).pushEntryToHistory(GOODS);
        // The close button (mid 200, DDActionBar.MID_ACTION) steps back in history instead of
        // finishing.
        browser.onMenuClick(200, null);
        assertTrue(web.canGoBack());
        assertFalse(browser.isFinishing());
        menu();
        browser.onBackPressed();
        // With the menu open, back only dismisses it and leaves the history untouched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(web.canGoBack());
        browser.onBackPressed();
        assertFalse(web.canGoBack());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void resumeReloadsOnLoginDropsSessionOnLogoutAndLeavesRedirects() {
        open(null, GOODS);
        DDMemberManager.setMember(new DDMemberBean("7", "n", "139"));
        controller.pause().resume();
        // Logging in while paused makes the next resume reload the page once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        CookieManager.getInstance().setCookie(GOODS, "KDTSESSIONID=s");
        DDMemberManager.setMember(null);
        controller.pause().resume();
        // Logging out while paused makes resume drop the shop session cookie.
        assertNull(CookieManager.getInstance().getCookie(GOODS));

        // The shop's login redirect page is not kept open: the browser finishes at once.
        open(null, "https://wap.shop-platform.example/v2/redirect?to=login");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void fileChooserPicksAnImageForThePage() {
        open(null, GOODS);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        // Registers a gallery app for ACTION_PICK on images so the pick intent can resolve.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        List<Uri[]> picked = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(web, picked::add, null));
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());

        Intent image = new Intent().setData(Uri.parse("content://media/images/1"));
        browser.onActivityResult(request.requestCode + 1, Activity.RESULT_OK, image);
        // A result for another request code is ignored.
        assertTrue(picked.isEmpty());
        browser.onActivityResult(request.requestCode, Activity.RESULT_OK, image);
        // The picked image's uri arrives as a one-element array.
        assertEquals("content://media/images/1", picked.get(0)[0].toString());
        assertTrue(chrome.onShowFileChooser(web, picked::add, null));
        // A result without data delivers null, so the page's chooser still gets an answer.
        browser.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        assertNull(picked.get(1));
    }

    @Test
    public void userEventRegistersTheMemberAndReloadsOrAsksToLogIn() throws Exception {
        ShopStub.start();
        open(new DDMemberBean("u9", "Nina", "13800000000"), GOODS);
        prompt("{\"method\":\"getUserInfo\"}");
        // Waits until the reload after a successful registration is seen.
        ShopStub.await(() -> shadowOf(web).getReloadInvocations() > 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Registration leaves a KDTSESSIONID cookie for the shop.
        assertTrue(CookieManager.getInstance().getCookie(GOODS).contains("KDTSESSIONID="));

        // With nobody logged in, a toast asks the user to log in and the page is not reloaded
        // again.
        DDMemberManager.setMember(null);
        prompt("{\"method\":\"getUserInfo\"}");
        ShopStub.await(() -> null != ShadowToast.getTextOfLatestToast());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
