package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's status-bar notification settings; the stand-in posts no
 * notifications.
 */
public class StatusBarNotificationConfig {
}
