/*
 * Parses one prompt text from the page. Text that isn't a JSON object, or has no method, is
 * invalid and left to the WebView.
 */
package com.youzan.sdk.web.bridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the page's bridge sends through prompt: {"method": ..., "params": {...}}.
 */
public class BridgeMessage {
    private String method;
    private String params;

    public BridgeMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            method = json.optString("method");
            // params stays JSON text, with "{}" when the key is absent.
            params = json.optString("params", "{}");
        } catch (JSONException e) {
            method = null;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(method);
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }
}
