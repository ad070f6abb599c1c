package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's pending result that can be given up before it arrives.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {

    boolean abort();
}
