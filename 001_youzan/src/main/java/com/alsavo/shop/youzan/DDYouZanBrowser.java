/*
 * Shows one web page in a WebView wired through a YouzanBridge, opened with the address passed as
 * the "url" intent extra. onCreate injects the views, builds the bridge with clients that set the
 * action bar title and drive the progress bar, then loads that address. The action button and the
 * back key first try to step back in page history; otherwise the action button goes on to the base
 * class and the back key finishes the activity. The extra menu opens a grid dialog to reload, copy
 * the starting address, open it in another app or share. On each resume, resetUser compares the
 * cached member with the current login to reload, log out of the SDK or leave a redirect page.
 */
package com.alsavo.shop.youzan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.shop.youzan.event.UserEvent;
import com.alsavo.shop.youzan.util.DDYouZanUtil;
import com.alsavo.ui.activity.DDBaseActivity;
import com.alsavo.ui.dialog.DDAlert;
import com.alsavo.ui.dialog.DDAlertMenuItem;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDShareUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDActionBar;
import com.alsavo.user.DDMemberManager;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

import java.util.ArrayList;
import java.util.List;

public class DDYouZanBrowser extends DDBaseActivity {
    /**
     * Menu id passed to addMenu and matched again in onMenuClick.
     */
    private static final int MENU_MORE = 1000;
    private YouzanBridge bridge;

    @InjectByName
    private WebView web_detail;

    @InjectByName
    private ProgressBar web_progress;

    /**
     * Starting address read once from the intent; copy and open-in-browser use this value, not the
     * page currently shown.
     */
    private String url;
    private ClipboardManager mClipboard;
    /**
     * Built on the first menu click and reused afterwards, so the share item is decided once from
     * the page shown at that moment.
     */
    private Dialog menuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_detail);
        // Must run before initBridge, which builds the bridge around web_detail.
        Injection.init(this);
        initBridge();
        web_detail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int progressBarColor = DDScreenUtils.parseColor("#62b8e8");
        // Clipped horizontally from the left, so the solid color fills the bar in proportion to
        // the progress value.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(progressBarColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        web_progress.setProgressDrawable(d);


        url = getIntent().getStringExtra("url");
        web_detail.loadUrl(url);
    }

    @Override
    protected void initActionBar() {
        actionBar.setActionView(getActionView(R.drawable.navbar_cancel_selector));
        actionBar.setBackgroundDrawable(DDThemeColorUtils.getNavbarBg(mContext));

        View menuView = getActionView(R.drawable.navbar_setting_selector);
        actionBar.addMenu(MENU_MORE, menuView);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case DDActionBar.MID_ACTION:
                // A successful step back in page history consumes the click; otherwise it falls to
                // the base class below.
                if (bridge != null && bridge.pageGoBack()) {
                    return;
                }
                break;
            case MENU_MORE:
                if (menuDialog == null) {
                    menuDialog = getMenuDialog();
                }
                // Each click toggles the same dialog open or closed.
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                } else {
                    menuDialog.show();
                }
                break;
            default:
                break;
        }
        // Reached by every mid but a 200 that went back in page history.
        super.onMenuClick(mid, v);
    }

    private void initBridge() {
        bridge = YouzanBridge.build(mActivity, web_detail)
                .setWebClient(new YouzanWebClient() {
                    @Override
                    public void onPageFinished(WebView view, final String url) {
                        super.onPageFinished(view, url);
                        // An empty title leaves the previous action bar title in place; the update
                        // is posted through mHandler rather than applied inside the callback.
                        final String title = view.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    actionBar.setTitle(title);
                                }
                            });
                        }

                    }
                })
                .setChromeClient(new YouzanChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webview, int newProgress) {
                        super.onProgressChanged(webview, newProgress);
                        // Progress below 20 is raised to 20 so the bar always shows some fill,
                        // e.g. 5 is drawn as 20; at 100 the bar is hidden.
                        if (newProgress < 20) {
                            newProgress = 20;
                        }
                        web_progress.setProgress(newProgress);
                        web_progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    }
                }).create();

        // When the page sends share data, it becomes the app's share content and the app's share
        // dialog opens; null data is ignored.
        bridge.add(new ShareDataEvent() {
            public void call(IBridgeEnv env, GoodsShareModel data) {
                if (data != null) {
                    DDShareUtils.setShareContent(data.getTitle(), data.getDesc(), data.getLink(), data.getImgUrl());
                    DDShareUtils.showShareDialog(mContext);
                }
            }
        });
        bridge.add(new UserEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        resetUser();
    }

    @Override
    public void onBackPressed() {
        // An open menu is closed first and the key press ends there.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            return;
        }
        if (bridge == null || !bridge.pageGoBack()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File chooser results are offered to the bridge first; nothing else is done with other
        // results.
        if (bridge.isReceiveFileForWebView(requestCode, data)) {
            return;
        }
    }

    private void resetUser() {
        //登录状态恢复数据
        DDMemberBean login = DDMemberManager.getMember();
        // No cached member but a current login: cache it and reload so the page picks up the
        // login.
        if (mUser == null && login != null) {//1.没登陆到登陆
            mUser = login;
            web_detail.reload();
        } else if (mUser != null && login == null) {
            // mUser is not cleared here, so every later resume while logged out calls userLogout
            // again.
            YouzanSDK.userLogout(mContext);//2.登陆到未登陆
        } else {
            //3.直接重定向
            String url = web_detail.getUrl();
            if (!TextUtils.isEmpty(url) && DDYouZanUtil.isYouZanRedirect(url)) {
                if (!bridge.pageGoBack()) {
                    finish();
                }
            }
        }
    }


    //-------------------菜单的处理--------------
    private Dialog getMenuDialog() {
        List<DDAlertMenuItem> items = new ArrayList<>();
        DDAlertMenuItem mRefresh = new DDAlertMenuItem(R.drawable.dd_menu_fresh_2x, "刷新", "#5B5B5B");
        DDAlertMenuItem mCopy = new DDAlertMenuItem(R.drawable.dd_menu_copy_2x, "复制链接", "#5B5B5B");
        DDAlertMenuItem mBroser = new DDAlertMenuItem(R.drawable.dd_menu_browser_2x, "浏览器打开", "#5B5B5B");
        items.add(mRefresh);
        items.add(mCopy);
        items.add(mBroser);
        // Share is offered only when the page shown at build time is a goods page.
        boolean showShare = DDYouZanUtil.isYouZanGoodsUrl(web_detail.getUrl());
        DDAlertMenuItem mShare = null;
        if (showShare) {
            mShare = new DDAlertMenuItem(R.drawable.dd_menu_web_share_2x, "分享", "#5B5B5B");
            items.add(mShare);
        }

        Dialog dialog = DDAlert.showGridMenu(mContext, items, new DDAlert.OnAlertMenuSelect() {

            @Override
            public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
                // Indexes follow insertion order: 0 refresh, 1 copy, 2 browser, 3 share, and 3
                // exists only when the share item was added.
                switch (whichButton) {
                    case 0:
                        web_detail.reload();
                        break;
                    case 1:
                        copyToClipboard();
                        break;
                    case 2:
                        // Exceptions from startActivity, such as no app able to view the address,
                        // are caught and printed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        bridge.sharePage();
                        break;
                    default:
                        break;
                }
                // The dialog closes after any choice, including an unknown index.
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //复制的方法
    private void copyToClipboard() {
        // The clipboard service is looked up once and cached.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//Gets a handle to the clipboard service.
        }
        ClipData clip = ClipData.newPlainText("复制链接", url);
        mClipboard.setPrimaryClip(clip);//设置到剪切板

        // Reads the clip back and shows the toast only when an item's text equals url, so it
        // confirms the write took effect.
        if (mClipboard.hasPrimaryClip()) {
            ClipData clipData = mClipboard.getPrimaryClip();
            clipData.getDescription();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                String content = item.getText().toString();
                if (TextUtils.equals(content, url)) {
                    DDToast.showToast(mContext, "已复制到剪切板");
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView from the layout, drops its clients, then pauses and destroys it;
        // nulling the fields keeps this from running twice.
        if (web_detail != null) {
            contentLayout.removeAllViews();
            web_detail.removeAllViews();
            web_detail.setWebChromeClient(null);
            web_detail.setWebViewClient(null);
            web_detail.onPause();
            web_detail.destroy();
            web_detail = null;
            contentLayout = null;
        }
    }
}
