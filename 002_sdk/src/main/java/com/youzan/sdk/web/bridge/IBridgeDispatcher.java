/*
 * Receives a bridge method name and its params text; YouzanBridge implements it.
 */
package com.youzan.sdk.web.bridge;

public interface IBridgeDispatcher {
    void dispatch(String method, String params);
}
