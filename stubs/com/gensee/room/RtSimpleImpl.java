package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

/**
 * Stand-in for the Gensee SDK's simple room client. joinWithParam takes the join string from
 * RtComp and joins the in-process room it names (see RTRoom); then, on the main thread, it
 * reports onRoomJoin(0, self), onJoin(true), the chat join, the broadcast state (1, running) and
 * the start of the video; leaving reports the end of the video. The stand-in carries no picture
 * or sound: the video view stays a plain surface and display/speaker calls do nothing.
 */
public abstract class RtSimpleImpl {

    private static final byte STATE_RUNNING = 1;

    private final RtSdk rtSdk = new RtSdk();
    private final Handler main = new Handler(Looper.getMainLooper());

    public abstract Context onGetContext();

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
    }

    public void joinWithParam(String unused, String rtParam) {
        Uri param = Uri.parse("?" + rtParam);
        String room = param.getQueryParameter("domain") + "/" + param.getQueryParameter("number");
        long id = RTRoom.getIns().join(room, rtSdk);
        final UserInfo self = new UserInfo(id, param.getQueryParameter("nickName"));
        rtSdk.joined(room, self);
        main.post(new Runnable() {
            @Override
            public void run() {
                onRoomJoin(0, self);
                onJoin(true);
                IChatCallBack chat = rtSdk.chatCallback();
                if (chat != null) {
                    chat.onChatJoinConfirm(true);
                }
                onRoomPublish(new State(STATE_RUNNING));
                onVideoStart();
            }
        });
    }

    public void leave(boolean release) {
        if (rtSdk.left()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onVideoEnd();
                }
            });
        }
    }

    public void displayVideo() {
    }

    public void unDisplayVideo() {
    }

    public void onRoomJoin(int result, UserInfo self) {
    }

    public void onRoomPublish(State state) {
    }

    public void onJoin(boolean joined) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    protected void onRelease(int reason) {
    }
}
