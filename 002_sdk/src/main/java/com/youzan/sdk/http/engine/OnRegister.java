/*
 * Reports a user registration's outcome; a failure carries its message.
 */
package com.youzan.sdk.http.engine;

public interface OnRegister {
    void onSuccess();

    void onFailed(QueryError error);
}
