package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's entry point. There is no IM server: one in-process server
 * (LocalServer) answers every service, so accounts logged in one after another in this process
 * chat with each other. It posts no status-bar notifications.
 */
public class NIMClient {

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(LocalServer.INSTANCE);
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
