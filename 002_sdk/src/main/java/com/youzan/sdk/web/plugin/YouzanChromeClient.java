/*
 * WebView chrome client that injects a JS bridge script while a page loads, sends prompt()
 * messages from the page to a native dispatcher, and runs the image picker for file inputs.
 * Progress events drive injection through the injectStarted flag. The flag resets whenever
 * progress is 35 or below, so each load injects once. Valid bridge messages get an immediate fixed
 * success reply and are dispatched on a new thread. File chooser calls store their callback and
 * launch a pick intent; the result reaches the page only when the host passes it to receiveImage.
 */
package com.youzan.sdk.web.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.web.bridge.BridgeInjector;
import com.youzan.sdk.web.bridge.BridgeMessage;
import com.youzan.sdk.web.bridge.IBridgeDispatcher;

import java.lang.ref.WeakReference;

public class YouzanChromeClient extends WebChromeClient {

    private IBridgeDispatcher dispatcher;
    private String injectString;
    /**
     * When false, onProgressChanged skips injection entirely.
     */
    private boolean injectEnabled = true;
    /**
     * Held weakly; getActivity returns null before setActivity is called or after the activity is
     * collected.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Used as the request code for the image pick; it stays 0 until it is set.
     */
    private int autoRequestId;
    private boolean injectStarted;
    // file chooser
    private ValueCallback<Uri> filePathCallback = null;
    private ValueCallback<Uri[]> filePathsCallback = null;

    public IBridgeDispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(IBridgeDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    public String getInjectString() {
        return injectString;
    }

    public void setInjectString(String injectString) {
        this.injectString = injectString;
    }

    public void enableInjected(boolean enable) {
        this.injectEnabled = enable;
    }

    public boolean isEnableInjected() {
        return injectEnabled;
    }


    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota,
                                        long estimatedSize,
                                        long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants a fixed 5 * 1024 * 1024 = 5,242,880 bytes, whatever the estimated size.
        quotaUpdater.updateQuota(5 * 1024 * 1024);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // just do this when progress changed
        if (isEnableInjected()) {
            // Trace: progress 10 clears the flag, 50 injects and sets it, and 90 finds it set, so
            // there is no second injection.
            if (newProgress <= 35) {
                // avoid multiple call when progress changed
                injectStarted = false;
            } else if (!injectStarted) {
                startInject(view);
            }
            if (newProgress > 80 && !injectStarted) {
                // early escape but avoid multiple injection
                startInject(view);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * The flag is set first so later progress events of this load don't inject again. A non-empty
     * custom script is used, otherwise the default BridgeInjector script, and then a readiness
     * variable is set in the page.
     */
    private void startInject(WebView view) {
        injectStarted = true;
        if (null != view) {
            String injectString = getInjectString();
            view.loadUrl(TextUtils.isEmpty(injectString) ? new BridgeInjector().getScript() : injectString);
            view.loadUrl("javascript:var isReadyForYouZanJSBridge=true;");
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean res;
        if (dealJsPromptMessage(message)) {
            // The page gets this fixed reply at once, before dispatch has finished, because
            // dispatch runs on a separate thread.
            final String success = "{\"code\": 200, \"result\":\"\"}";
            result.confirm(success);
            res = true;
        } else {
            res = super.onJsPrompt(view, url, message, defaultValue, result);
        }

        return res;
    }

    /**
     * Returns true only for a valid message when a dispatcher is present. Otherwise the prompt
     * falls back to default handling.
     */
    private boolean dealJsPromptMessage(String message) {
        if (null != getDispatcher()) {
            final BridgeMessage bridgeMessage = new BridgeMessage(message);
            if (bridgeMessage.isValid()) {
                // Dispatch runs off the thread that delivered the prompt, and the dispatcher is
                // fetched again inside run.
                new Thread() {
                    @Override
                    public void run() {
                        getDispatcher().dispatch(bridgeMessage.getMethod(), bridgeMessage.getParams());
                    }
                }.start();
                return true;
            }
        } else {
            YouzanLog.w("Dispatcher is Null");
        }
        return false;
    }

    public Activity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private int getAutoRequestId() {
        return autoRequestId;
    }

    public void setAutoRequestId(int id) {
        this.autoRequestId = id;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        webChoosePic(uploadFile);
    }

    /**
     * Handled the same way as the three-argument form; acceptType is ignored.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        webChoosePic(uploadFile);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView the callback will be answered later, which happens through
        // receiveImage.
        webChoosePics(filePathCallback);
        return true;
    }

    /**
     * With no activity, or no app that handles ACTION_PICK, nothing is launched and the stored
     * callback stays pending.
     */
    private void startActivityForChoosePic() {
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if ((null != activity) &&
                (intent.resolveActivity(activity.getPackageManager()) != null)) {
            try {
                activity.startActivityForResult(intent, getAutoRequestId());
            } catch (ActivityNotFoundException ex){
                Toast.makeText(activity, "系统没有相册", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            YouzanLog.w("open image pick failed");
        }
    }

    /**
     * Replaces any earlier single-Uri callback without calling it.
     */
    protected void webChoosePic(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
        startActivityForChoosePic();
    }

    protected void webChoosePics(ValueCallback<Uri[]> filePathCallback) {
        this.filePathsCallback = filePathCallback;
        startActivityForChoosePic();
    }

    /**
     * The single-Uri callback wins if both are set; each is cleared after use so it fires only
     * once. A null intent, or one with no data, sends null, meaning cancelled.
     */
    public void receiveImage(Intent data) {
        if (null != filePathCallback) {
            Uri result = null == data ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (null != filePathsCallback) {
            // Picked image becomes a one-element array built from the data string; a missing
            // intent or missing data gives null.
            Uri[] results = null == data || null == data.getData() ? null : new Uri[]{Uri.parse(data.getDataString())};
            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;
        }
    }
}
