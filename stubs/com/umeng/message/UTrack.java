package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's tracker: it keeps the ids of clicked and dismissed messages
 * in memory and sends nothing.
 */
public class UTrack {

    private static UTrack instance;

    private final List<String> clicked = new ArrayList<String>();
    private final List<String> dismissed = new ArrayList<String>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clicked.add(msg.msg_id);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg.msg_id);
    }
}
