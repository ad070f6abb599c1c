/*
 * Loads one call-list record off the UI thread and shows it. doInBackground fetches a list for the
 * id given as the first argument and keeps only its first element. onPostExecute then hides the
 * loading view. It either toasts that there is no data, or reveals the content view and hands the
 * record to the activity to fill its views.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.entity.LiveCallList;

class CallListLoadTask extends AsyncTask<String, Integer, LiveCallList> {
	
	final CallListDetailActivity activity;
    final View loadingView ;
    final View contentView ;
	
	CallListLoadTask(CallListDetailActivity a,View lv, View cv){
		activity = a;
		loadingView = lv;
		contentView = cv;
	}
	
	@Override
	protected LiveCallList doInBackground(String... params) {
		return fetchCallList(params);
	}
	
	@Override
	protected void onPostExecute(LiveCallList result){
		showCallList(result);
	}
	
	protected LiveCallList fetchCallList(String... param){
		LiveCallList data = null;
		try{
			List<LiveCallList> dataList = LiveDataHelper.fetchLiveCallList(activity,param[0]);
			if (dataList != null && dataList.size() != 0){
				data = dataList.get(0);
			}
		}catch (Exception e){
			// A fetch error is printed and leaves the result null, which showCallList reports as
			// no data, the same as an empty list.
			e.printStackTrace();
		}
		return data;
	}
	
	
	protected void showCallList(LiveCallList callList)
	{
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		
		if (callList == null){
			Toast.makeText(activity, "暂无数据！", Toast.LENGTH_SHORT).show();
		}
		else{
			if (contentView != null)
				contentView.setVisibility(View.VISIBLE);
			activity.fillViews(callList);

		}
	}
}
