/*
 * Receives a BaseRequest's parsed result or its error, on the main thread.
 */
package com.youzan.sdk.http.engine;

public interface OnQuery {
    void onSuccess(Object data);

    void onFailed(QueryError error);
}
