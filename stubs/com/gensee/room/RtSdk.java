package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

/**
 * Stand-in for the Gensee SDK's room session of one member. Chat and questions go to the other
 * members of the same in-process room (see RTRoom); every event and result comes on the main
 * thread. A member that has not joined gets a failed result (code -1).
 */
public class RtSdk {

    private final Handler main = new Handler(Looper.getMainLooper());
    private IChatCallBack chatCallback;
    private IQACallback qaCallback;
    private UserInfo self;
    private String room;

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setQACallback(IQACallback callback) {
        qaCallback = callback;
    }

    public UserInfo getSelfUserInfo() {
        return self;
    }

    public void audioOpenSpeaker(OnTaskRet ret) {
        result(ret, true);
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
        result(ret, true);
    }

    public void chatWithPublic(final String text, final String rich, OnTaskRet ret) {
        if (room == null) {
            result(ret, false);
            return;
        }
        for (final RtSdk member : RTRoom.getIns().members(room)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (member.chatCallback != null) {
                        member.chatCallback.onChatWithPublic(self, text, rich);
                    }
                }
            });
        }
        result(ret, true);
    }

    public void chatWithPersion(final String text, final String rich, final long userId, OnTaskRet ret) {
        RtSdk target = null;
        if (room != null) {
            for (RtSdk member : RTRoom.getIns().members(room)) {
                if (member.self != null && member.self.getId() == userId) {
                    target = member;
                }
            }
        }
        if (target == null) {
            result(ret, false);
            return;
        }
        final IChatCallBack to = target.chatCallback;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.onChatWithPersion(self, text, rich);
                }
                if (chatCallback != null) {
                    chatCallback.onChatToPersion(userId, text, rich);
                }
            }
        });
        result(ret, true);
    }

    public void qaAddQuestion(String content, OnTaskRet ret) {
        if (room == null) {
            result(ret, false);
            return;
        }
        final QaQuestion question = new QaQuestion(self.getId(), self.getName(), content, System.currentTimeMillis() / 1000L);
        for (final RtSdk member : RTRoom.getIns().members(room)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (member.qaCallback != null) {
                        member.qaCallback.onQaQuestion(question, 0);
                    }
                }
            });
        }
        result(ret, true);
    }

    void joined(String room, UserInfo self) {
        this.room = room;
        this.self = self;
    }

    boolean left() {
        if (room == null) {
            return false;
        }
        RTRoom.getIns().leave(room, this);
        room = null;
        return true;
    }

    IChatCallBack chatCallback() {
        return chatCallback;
    }

    private void result(final OnTaskRet ret, final boolean success) {
        if (ret != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(success, success ? 0 : -1, null);
                }
            });
        }
    }
}
