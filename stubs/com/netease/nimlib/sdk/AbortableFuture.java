package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's pending result of a login or an upload.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
