/*
 * Receives on the handler's thread a list of chat messages polled elsewhere and decides whether to
 * announce it. For a logged-in user it reads the last stored message id, kept under a key built
 * from the user id and room id. When the newest message's id differs, it broadcasts the list under
 * the "ui.liveroom.common.MsgFilter" action. The new-message icon on tab 1 is hidden while that
 * tab is showing and shown after a broadcast otherwise.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;

/**
 * 提醒消息handler
 *
 */
class ChatMsgHandler extends Handler {
	
	final LiveRoomDetailActivity activity;
	
	ChatMsgHandler(LiveRoomDetailActivity a){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		LogUtil.logError(activity.logTag, " handler handleMessage");
		super.handleMessage(msg);

		List<ChatRoomMsg> list = (List<ChatRoomMsg>)msg.obj;
		
		// A null or empty list ends here, so the later get(size - 1) calls always find an element.
		if (list == null || list.size() == 0)
			return;
		
		UserInfoDao userDao = new UserInfoDao(activity.self); 
	    if (userDao.hasUserInfo()){
		    long lastMsgid = PrefsUtil.getLong(activity.self,"PreferenceSetting_chat_msg",userDao.getUserInfo().getTzlUserId()+"_"+String.valueOf(activity.roomId), 0);
		    
		    View  newIcon  = activity.tabWidget.getChildTabViewAt(1).findViewById(ResourceIds.IdRes.newicon);
		    
		    LogUtil.logError(activity.logTag, "lastMsgid="+lastMsgid);
		    LogUtil.logError(activity.logTag, "list.get(list.size() -1)="+list.get(list.size() -1).getInterid());
			
		    if (activity.tabHost.getCurrentTab() == 1){
		    	if (newIcon != null){
		    		newIcon.setVisibility(View.GONE);
		    	}
		    }
		    
			// Only the last element's id is compared. With no id saved the stored value defaults
			// to 0, so any list whose last id is nonzero is broadcast.
			if (lastMsgid != list.get(list.size() -1).getInterid()){
				Intent brocastIntent = new Intent();
				brocastIntent.putExtra("list",(Serializable)list);
				brocastIntent.setAction("ui.liveroom.common.MsgFilter");
				activity.getBaseContext().sendBroadcast(brocastIntent);
				
				// outside the chat tab, also show the "new" icon
				if (activity.tabHost.getCurrentTab() != 1){
					if (newIcon != null){
						newIcon.setVisibility(View.VISIBLE);
					}
				}
				
			}			
			
	    }
		
	}

}
