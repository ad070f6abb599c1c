package com.link.gensee.video.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Gensee wrapper library's kick record: per user, how often the user was put
 * out of a video room and when last (ms), kept in its own preferences file. KickRecordUtil and
 * ForceOutRecord read and write the same record.
 */
public class VideoPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gensee_kick_record", Context.MODE_PRIVATE);
    }

    public static int getCount(Context context, String userId) {
        return prefs(context).getInt("count_" + userId, 0);
    }

    public static void setCount(Context context, String userId, int count) {
        prefs(context).edit().putInt("count_" + userId, count).apply();
    }

    public static long getTime(Context context, String userId) {
        return prefs(context).getLong("time_" + userId, 0L);
    }

    public static void setTime(Context context, String userId, long time) {
        prefs(context).edit().putLong("time_" + userId, time).apply();
    }
}
