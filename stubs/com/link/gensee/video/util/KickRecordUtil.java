package com.link.gensee.video.util;

import android.content.Context;

/**
 * Stand-in for the Gensee wrapper library's kick record as the P2P video screen names it; the
 * record itself is VideoPrefs.
 */
public class KickRecordUtil {

    public static int getKickCount(Context context, String userId) {
        return VideoPrefs.getCount(context, userId);
    }

    public static long getLastKickTime(Context context, String userId) {
        return VideoPrefs.getTime(context, userId);
    }

    public static void saveKickCount(Context context, String userId, int count) {
        VideoPrefs.setCount(context, userId, count);
    }

    public static void saveKickTime(Context context, String userId, long time) {
        VideoPrefs.setTime(context, userId, time);
    }
}
