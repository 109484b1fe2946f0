/*
 * Handles the page's "returnShareData" call by turning its params into a GoodsShareModel for the
 * subclass's call. Params that aren't a JSON object are logged and dropped.
 */
package com.youzan.sdk.web.event;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's share data.
 */
public abstract class ShareDataEvent implements IBridgeEvent {

    @Override
    public String getMethod() {
        return "returnShareData";
    }

    @Override
    public void call(IBridgeEnv env, String params) {
        try {
            call(env, new GoodsShareModel(new JSONObject(params)));
        } catch (JSONException e) {
            YouzanLog.e("share data is not json");
        }
    }

    public abstract void call(IBridgeEnv env, GoodsShareModel data);
}
