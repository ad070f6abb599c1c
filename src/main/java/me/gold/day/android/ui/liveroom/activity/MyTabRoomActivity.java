/*
 * Hosts LiveRoomTabFragment for one room, passing it not the incoming room id but the id that
 * MemberApi's room map links it to; with no map or no entry the fragment gets 0.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.Bundle;

import java.util.Map;

import com.link.gensee.video.api.MemberApi;

import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.ui.fragment.LiveRoomTabFragment;
import me.gold.day.android.ui.liveroom.common.LogUtil;

public class MyTabRoomActivity extends BaseActivity {

	String logTag = "MyTabRoomActivity";
	MyTabRoomActivity self = this;
	long roomId = 0;
	long resolveRoomId = 0;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logError(logTag, "onCreateView");
		this.setContentView(LayoutRes.live_room_fragment_container);
		roomId = self.getIntent().getLongExtra("roomid", 0);
		Map<Long, Long> m = MemberApi.getRoomMap(self);
		// The entry is checked for null before unboxing, since assigning a null Long to the long
		// field would throw NullPointerException.
		if(m != null && m.get(roomId) != null){
			resolveRoomId = m.get(roomId);
		}
		LiveRoomTabFragment liveRoomTabFragment = new LiveRoomTabFragment();
		Bundle bd = new Bundle();
		bd.putLong("roomid", resolveRoomId);
		liveRoomTabFragment.setArguments(bd);
		//添加Fragment到Activity
		getSupportFragmentManager()
		.beginTransaction()
		.replace(IdRes.live_room_container, liveRoomTabFragment).commit();
	}

	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}
	
	
	
	
	
	
	
}
