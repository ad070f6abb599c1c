package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's tracker: it sends nothing.
 */
public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
