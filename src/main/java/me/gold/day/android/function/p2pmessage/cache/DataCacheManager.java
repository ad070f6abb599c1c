/*
 * Rebuilds the profile cache for the account NimUIKit currently holds. The cache fills only when
 * the remote fetch answers.
 */
package me.gold.day.android.function.p2pmessage.cache;

import me.gold.day.android.function.p2pmessage.util.NimUIKit;

/**
 * 登录 IM 后重建本地数据缓存。资料从 IM 服务异步取回，结果到达前缓存是空的。
 */
public class DataCacheManager {

    public static void buildDataCacheAsync() {
        NimUserInfoCache.getInstance().buildCache(NimUIKit.getAccount());
    }
}
