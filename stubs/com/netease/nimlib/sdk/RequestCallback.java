package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's request callback: onSuccess for code 200, onFailed for any
 * other code, onException when the request threw.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
