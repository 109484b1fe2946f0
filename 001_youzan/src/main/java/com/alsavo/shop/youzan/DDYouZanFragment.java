/*
 * Embeds a module's web page in a fragment through a YouzanBridge, loading module.ui once the view
 * is inflated. A cover layer shows loading first, switches to a failure view when the web client
 * reports an error, and hides once progress reaches 100 without one; tapping the failure view
 * shows loading and reloads a second later. The isFail flag carries an error from the error
 * callback to the progress callback and is cleared at each completed load. Clicked links open in
 * DDYouZanBrowser instead of here, while tel: and sms: links go to the call and message helpers.
 */
package com.alsavo.shop.youzan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.shop.youzan.event.UserEvent;
import com.alsavo.ui.base.DDBaseModuleFragment;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDActionBar;
import com.alsavo.ui.widget.DDCoverLayer;
import com.alsavo.user.DDMemberManager;
import com.alsavo.utils.DDUtil;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class DDYouZanFragment extends DDBaseModuleFragment {
    private YouzanBridge bridge;
    @InjectByName
    private WebView webview;
    @InjectByName
    private DDCoverLayer coverlayer_layout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Injection.init must precede initBridge, which builds the bridge around webview.
        View root = inflater.inflate(R.layout.dd_webview_layout, null);
        Injection.init(this, root);
        initBridge();
        int progressBarColor = DDThemeColorUtils.getThemeColor(module);
        coverlayer_layout.setProgressBarColor(progressBarColor);
        coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverlayer_layout.showLoading();
                //3.再自动加载数据
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.reload();
                    }
                }, 1000);

            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Leaves space below the page equal to the module's bottom padding, scaled by to320.
        lp.bottomMargin = DDScreenUtils.to320(module.uiPaddingBottom);
        webview.setLayoutParams(lp);
        //2.首先显示加载动画
        coverlayer_layout.showLoading();

        // With an empty module.ui nothing loads and the cover stays on loading.
        if (!TextUtils.isEmpty(module.ui)) {
            webview.loadUrl(module.ui);
        }

        return root;
    }

    /**
     * Set by onReceivedError; read and reset when progress reaches 100.
     */
    private boolean isFail = false;

    @Override
    public void onResume() {
        super.onResume();
        DDMemberBean login = DDMemberManager.getMember();
        // Logs out of the SDK when nobody is logged in or the logged-in member's id differs from
        // the cached mUser.
        if (login == null || (mUser != null && login != null && !mUser.getId().equals(login.getId()))) {
            YouzanSDK.userLogout(mContext);
        }
    }

    private void initBridge() {
        bridge = YouzanBridge.build(mActivity, webview)
                .setWebClient(new YouzanWebClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        isFail = true;
                        coverlayer_layout.showFailure();
                    }

                    @Override
                    public void onPageFinished(WebView view, final String url) {
                        super.onPageFinished(view, url);
                        // Refreshes the action button after each load so it reflects the current
                        // history.
                        updateButton();
                        final String title = webview.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    actionBar.setTitle(title);
                                }
                            });
                        }

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 拨打电话和发送短信
                        if (("" + url).startsWith("tel:")) {
                            DDUtil.makeCall(mContext, url.substring(4));
                            return true;
                        } else if (("" + url).startsWith("sms:")) {
                            DDUtil.sendMessage(mContext, url.substring(4), "");
                            return true;
                        }
                        final WebView.HitTestResult hit = webview.getHitTestResult();
                        // Html 点击处理 hit 为 null 和 getType() 为 0 ，都表示非点击事件产生的跳转
                        if (hit == null || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        // Clicked links open in the browser activity; returning true keeps this
                        // WebView on its current page.
                        Intent broswer = new Intent(mActivity, DDYouZanBrowser.class);
                        broswer.putExtra("url", url);
                        startActivity(broswer);
                        return true;
                    }
                })
                .setChromeClient(new YouzanChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webview, int newProgress) {
                        super.onProgressChanged(webview, newProgress);
                        // At 100 the WebView is shown and the cover hidden only when no error came
                        // in during the load.
                        if (newProgress == 100) {
                            webview.setVisibility(isFail ? View.GONE : View.VISIBLE);
                            if (!isFail) {
                                coverlayer_layout.hideAll();
                            }
                            isFail = false;
                        }
                    }
                }).create();

        bridge.add(new UserEvent());
    }

    //----------------菜单处理-------------------------
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case DDActionBar.MID_ACTION:
                // There is no break, so without a history step the click falls through to default
                // and the base class.
                if (bridge != null && bridge.pageGoBack()) {
                    return;
                }
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected boolean isShowSearch() {
        return false;
    }

    private void updateButton() {
        // Shows a back icon while the WebView has history, otherwise the fragment's original
        // actionView.
        if (webview.canGoBack()) {
            actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
        } else {
            actionBar.setActionView(actionView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same teardown as the browser activity: detach, drop clients, pause, destroy, then null
        // the fields.
        if (webview != null) {
            contentLayout.removeAllViews();
            webview.removeAllViews();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.onPause();
            webview.destroy();
            webview = null;
            contentLayout = null;
        }
    }
}
