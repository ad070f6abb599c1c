package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Stand-in for the NetEase IM SDK's incoming-event registry. An observer registered while an
 * account is logged in hears what is sent to that account; register=false removes it.
 */
public interface MsgServiceObserve {

    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
