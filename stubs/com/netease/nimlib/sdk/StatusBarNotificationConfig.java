package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's status-bar notification settings; the stand-in posts no
 * notifications, so it only keeps the object it is given.
 */
public class StatusBarNotificationConfig {
}
