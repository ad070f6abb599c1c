package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's pending result; the callback runs on the main thread.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
