package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * Stand-in for the NetEase IM SDK's sign-in service (see NIMClient for the in-process server).
 * A login with a non-empty account and token succeeds; one without fails with code 302.
 */
public interface AuthService {

    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
