package com.gensee.callback;

import com.gensee.routine.UserInfo;

/**
 * Stand-in for the Gensee SDK's chat events of one room member.
 */
public interface IChatCallBack {

    void onChatJoinConfirm(boolean success);

    /** A private message from sender to this member. */
    void onChatWithPersion(UserInfo sender, String text, String rich);

    /** A public message, this member's own ones included. */
    void onChatWithPublic(UserInfo sender, String text, String rich);

    /** This member's private message to userId has been delivered. */
    void onChatToPersion(long userId, String text, String rich);

    void onChatEnable(boolean enable);
}
