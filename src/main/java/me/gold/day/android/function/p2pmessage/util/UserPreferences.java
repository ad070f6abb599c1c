/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing one
 * key. Writes use commit, so they block until the value is stored. Before NimUIKit.init stores a
 * context, any call here throws because the context is null.
 */
package me.gold.day.android.function.p2pmessage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM 相关的本地设置：登录的账号、token、投顾账号、是否需要同步头像和消息提醒设置。
 * Kept in the preferences of the context NimUIKit.init was given.
 */
public class UserPreferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_SALE_ACC_ID = "saleAccId";
    private static final String KEY_USER_IS_SYN = "userIsSyn";
    private static final String KEY_NOTIFICATION_TOGGLE = "notificationToggle";

    /**
     * Created lazily on first request and then shared. Unlike the other settings, it is not
     * persisted.
     */
    private static StatusBarNotificationConfig statusConfig;

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static String getUserAccount() {
        // Returns null when no account was ever saved.
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    public static void saveSaleAccId(String saleAccId) {
        getSharedPreferences().edit().putString(KEY_SALE_ACC_ID, saleAccId).commit();
    }

    public static String getSaleAccId() {
        return getSharedPreferences().getString(KEY_SALE_ACC_ID, null);
    }

    /**
     * 头像是否需要同步到 IM：未设置时需要同步，头像上传成功后置为 false，
     * 更换头像或退出登录后重新置为 true。
     */
    public static void setSynUserPic(boolean syn) {
        getSharedPreferences().edit().putBoolean(KEY_USER_IS_SYN, syn).commit();
    }

    public static boolean getUserIsSyn() {
        // Defaults to true, so a fresh install counts as needing a sync.
        return getSharedPreferences().getBoolean(KEY_USER_IS_SYN, true);
    }

    public static boolean getNotificationToggle() {
        // Notifications default to on when the key was never written.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        if (statusConfig == null) {
            statusConfig = new StatusBarNotificationConfig();
        }
        return statusConfig;
    }

    private static SharedPreferences getSharedPreferences() {
        // Looked up on each call rather than cached; the platform returns the same instance for
        // the same file name.
        return NimUIKit.getContext().getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
