package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's tracker. It sends nothing: each tap and dismissal is kept, in
 * order, as one line "click|msg_id" or "dismiss|msg_id" in memory, readable through getTracked().
 */
public class UTrack {

    private static UTrack instance;

    private final List<String> tracked = new ArrayList<String>();

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized List<String> getTracked() {
        return new ArrayList<String>(tracked);
    }

    public synchronized void trackMsgClick(UMessage msg) {
        tracked.add("click|" + msg.msg_id);
    }

    public synchronized void trackMsgDismissed(UMessage msg) {
        tracked.add("dismiss|" + msg.msg_id);
    }
}
