package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent. It sends nothing: each call is kept, in order, as one
 * line "kind|name|label" in memory, readable through getEvents().
 */
public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

    private static synchronized void record(String kind, String name, String label) {
        events.add(kind + "|" + name + "|" + label);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public static void onPageStart(String page) {
        record("pageStart", page, null);
    }

    public static void onPageEnd(String page) {
        record("pageEnd", page, null);
    }

    public static void onPause(Context context) {
        record("pause", context.getClass().getName(), null);
    }

    public static void onResume(Context context) {
        record("resume", context.getClass().getName(), null);
    }

    /**
     * The app key and channel configure nothing here and are only kept as the label, where the
     * real agent uses them to identify the app.
     */
    public static void onResume(Context context, String appKey, String channel) {
        record("resume", context.getClass().getName(), appKey + "/" + channel);
    }

    public static void reportError(Context context, String error) {
        record("error", error, null);
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event", eventId, label);
    }

    public static void onEventBegin(Context context, String eventId) {
        record("eventBegin", eventId, null);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        record("eventBegin", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId) {
        record("eventEnd", eventId, null);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("eventEnd", eventId, label);
    }
}
