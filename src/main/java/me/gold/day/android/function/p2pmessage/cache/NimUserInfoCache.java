/*
 * Holds user profiles keyed by account in a concurrent map owned by the singleton. buildCache
 * wipes the map and fetches one account. getUserInfoFromRemote stores each successful result and
 * then notifies UserInfoHelper observers. After that, readers such as getUserInfo and
 * UserInfoHelper.getUserTitleName see the entry. Until a fetch succeeds, lookups for that account
 * return null.
 */
package me.gold.day.android.function.p2pmessage.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.gold.day.android.function.p2pmessage.uinfo.UserInfoHelper;

/**
 * IM 用户资料缓存：按账号保存从 IM 服务取到的资料，取到后通知 UserInfoHelper 的观察者。
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    /**
     * A ConcurrentHashMap lets the fetch callback write while UI code reads. It rejects null keys,
     * which is why getUserInfo checks for a null account first.
     */
    private final Map<String, NimUserInfo> accountMap = new ConcurrentHashMap<String, NimUserInfo>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : accountMap.get(account);
    }

    /** 清空缓存并取回 account 的资料（登录后由 DataCacheManager 调用） */
    public void buildCache(String account) {
        // Clearing first removes profiles from a previous login at once, before the new fetch
        // returns. A null or empty account leaves the map empty and starts no fetch.
        accountMap.clear();
        if (account != null && account.length() > 0) {
            getUserInfoFromRemote(account, null);
        }
    }

    /** 从 IM 服务取 account 的资料，存入缓存后交给 callback（可为 null） */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                        NimUserInfo user = null;
                        // Only code 200 with at least one user counts as success. The first entry
                        // is taken because exactly one account was requested.
                        if (code == 200 && users != null && !users.isEmpty()) {
                            user = users.get(0);
                            accountMap.put(account, user);
                            List<String> accounts = new ArrayList<String>(1);
                            accounts.add(account);
                            // Observers are notified after the put, so when they run they can read
                            // the new profile from this map.
                            UserInfoHelper.notifyChanged(accounts);
                        }
                        if (callback == null) {
                            return;
                        }
                        // An exception takes priority. Otherwise a stored user means success, and
                        // anything else reports the raw code; for example, a 200 with an empty
                        // list reaches onFailed(200).
                        if (exception != null) {
                            callback.onException(exception);
                        } else if (user != null) {
                            callback.onSuccess(user);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
    }
}
