package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's profile service (see NIMClient). Every account has a
 * profile named after the account; updating its avatar needs a logged-in account.
 */
public interface UserService {

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
