package com.link.gensee.video.data;

import android.content.Context;

import com.link.gensee.video.util.VideoPrefs;

/**
 * Stand-in for the Gensee wrapper library's kick record as the room list reads it; the record
 * itself is VideoPrefs.
 */
public class ForceOutRecord {

    public static int getForceOutCount(Context context, String userId) {
        return VideoPrefs.getCount(context, userId);
    }

    public static long getForceOutTime(Context context, String userId) {
        return VideoPrefs.getTime(context, userId);
    }
}
