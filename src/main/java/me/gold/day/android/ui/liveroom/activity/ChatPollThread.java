/*
 * Polls the room's chat messages every ten seconds for as long as the activity's active flag stays
 * true. It fetches only while the live room is marked visible, and posts each non-empty result to
 * the activity's handler as the message object.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.Message;

import java.util.List;

import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;

/**
 * 提醒polling
 *
 */
class ChatPollThread extends Thread {
	
	final LiveRoomDetailActivity activity;
	
	ChatPollThread(LiveRoomDetailActivity a){
		activity = a;
	}
	
	@Override
	public void run() {
		while (activity.active) {
			LogUtil.logError(activity.logTag, "dateThread run----");
			try {
				// An interrupt only cuts the wait short; the loop goes on and rechecks the flags.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (AppConfig.liveRoomVisible){
				LogUtil.logError(activity.logTag, "sendMsg");
				
				List<ChatRoomMsg> list = LiveDataHelper.fetchChatRoomMsgs(activity.self,activity.buildRoomUrl());
	
				if (list != null && list.size() > 0){
					Message msg = activity.handler.obtainMessage();
			        msg.obj = list;
			        msg.sendToTarget();
				}
				
			}
		}
	}

}
