/*
 * Sends a single-field profile update for the logged-in account. On success it refetches that
 * account's profile so the cache and UserInfoHelper observers see the new value. The caller's
 * callback receives the update's own result unchanged and does not wait for the refetch.
 */
package me.gold.day.android.function.p2pmessage.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import me.gold.day.android.function.p2pmessage.cache.NimUserInfoCache;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;

/**
 * 修改当前 IM 账号的资料字段。成功后重新取一次自己的资料，让缓存和界面跟着更新。
 */
public class UserUpdateHelper {

    public static void update(final UserInfoFieldEnum field, final Object value, final RequestCallbackWrapper<Void> callback) {
        // Holds exactly one entry; updateUserInfo takes a map of fields.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<UserInfoFieldEnum, Object>(1);
        fields.put(field, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // Fire-and-forget refetch with no callback, run only on code 200.
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(NimUIKit.getAccount(), null);
                }
                // The callback may be null; it is then skipped.
                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
