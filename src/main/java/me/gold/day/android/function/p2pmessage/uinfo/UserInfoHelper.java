/*
 * Static entry point joining the profile cache and a single shared observable. Display names are
 * read from NimUserInfoCache, and observer registration and change notices go to the one
 * UserInfoObservable.
 */
package me.gold.day.android.function.p2pmessage.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

import me.gold.day.android.function.p2pmessage.cache.NimUserInfoCache;

/**
 * 用户显示名称和资料变更观察者的入口。
 */
public class UserInfoHelper {

    private static final UserInfoObservable observable = new UserInfoObservable();

    /** 会话标题：已缓存资料的昵称，没有昵称时是账号本身 */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        // Falls back to the raw account when nothing is cached or the name is empty. For example,
        // an account whose profile has not been fetched yet shows its id.
        if (info != null && info.getName() != null && info.getName().length() > 0) {
            return info.getName();
        }
        return account;
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** 资料缓存更新后调用，通知已注册的观察者 */
    public static void notifyChanged(List<String> accounts) {
        // Delivery happens later on the main thread, not inside this call.
        observable.notifyObservers(accounts);
    }
}
