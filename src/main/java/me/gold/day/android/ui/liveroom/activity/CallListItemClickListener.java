/*
 * Handles a tap on a call-list row. With no stored user it shows a login confirm dialog and stops.
 * Otherwise it takes the adapter item at the tapped position and opens the detail screen with that
 * item under the "calllist" extra.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.dao.UserInfoDao;
import me.gold.day.android.ui.liveroom.common.entity.LiveCallList;

class CallListItemClickListener implements AdapterView.OnItemClickListener{
	
	final TabCallListActivity activity;
	CallListItemClickListener(TabCallListActivity a){
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		UserInfoDao userDao = new UserInfoDao(activity.self); 
	    if (!userDao.hasUserInfo()){
	    	activity.showConfirmDialog("提示信息", "查看详情需要登录后才能使用", "登录", "取消");
	    	return;
	    }
	    
	    LiveCallList item = activity.adapter.getItem(position);
	    if (item != null){
	    	Intent intent = new Intent();
	    	intent.setClass(activity.self, CallListDetailActivity.class);
	    	// CLEAR_TOP makes an already running detail activity in this task come forward,
	    	// closing the activities above it.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	        intent.putExtra("calllist", item);
	        activity.startActivity(intent);
	    }

	}

}
