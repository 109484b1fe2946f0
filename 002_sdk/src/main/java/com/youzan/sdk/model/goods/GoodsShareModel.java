/*
 * Reads the page's share data, whose keys match those BridgeInjector's getShareData sends.
 * optString returns "" for a missing key, so no getter returns null.
 */
package com.youzan.sdk.model.goods;

import org.json.JSONObject;

public class GoodsShareModel {
    private final String title;
    private final String desc;
    private final String link;
    private final String imgUrl;

    public GoodsShareModel(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        link = json.optString("link");
        imgUrl = json.optString("imgUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
