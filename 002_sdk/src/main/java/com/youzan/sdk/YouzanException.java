/*
 * Checked exception for SDK failures; BaseRequest turns its message into a QueryError.
 */
package com.youzan.sdk;

public class YouzanException extends Exception {
    public YouzanException(String message) {
        super(message);
    }
}
