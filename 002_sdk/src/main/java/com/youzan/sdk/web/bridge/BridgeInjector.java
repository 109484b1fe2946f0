package com.youzan.sdk.web.bridge;

/**
 * The page-side bridge: YouzanJSBridge.call(method, params) prompts a BridgeMessage, and
 * getShareData() sends the page's share data as "returnShareData".
 */
public class BridgeInjector {

    public String getScript() {
        // The script returns early if the bridge already exists, so injecting it again keeps the
        // first bridge. Without window.shareData, the share data is built from the title, the
        // description meta tag and the first image.
        return "javascript:(function(){if(window.YouzanJSBridge)return;var B=window.YouzanJSBridge={"
                + "call:function(m,p){return prompt(JSON.stringify({method:m,params:p||{}}));},"
                + "getShareData:function(){var d=document,m=d.querySelector('meta[name=description]'),i=d.images[0];"
                + "B.call('returnShareData',window.shareData||{title:d.title,desc:m?m.content:'',"
                + "link:location.href,imgUrl:i?i.src:''});}};})();";
    }
}
