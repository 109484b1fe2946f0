package com.youzan.sdk.web.bridge;

/**
 * An event that answers one bridge method of the page; called on the main thread.
 */
public interface IBridgeEvent {
    /**
     * This is the key in YouzanBridge's events. An event added later under the same name replaces
     * this one.
     */
    String getMethod();

    void call(IBridgeEnv env, String params);
}
