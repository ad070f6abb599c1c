package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the NetEase IM stand-in: a result already known, handed to the callback on the main
 * thread once one is set.
 */
class LocalFuture<T> implements AbortableFuture<T> {

    private final int code;
    private final T result;

    LocalFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
