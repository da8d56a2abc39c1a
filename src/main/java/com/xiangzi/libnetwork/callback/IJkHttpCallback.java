/*
 * Result of a JkHttpProcessor post: the response body, or an error message.
 */
package com.xiangzi.libnetwork.callback;

public interface IJkHttpCallback {
    void onReqSuccess(String result);

    void onReqFailed(String errorMsg);
}
