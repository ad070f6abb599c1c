/*
 * Shows the details of one call-list entry. An entry passed in the intent under "calllist" is
 * drawn at once. Without one, a room URL is built and CallListLoadTask fetches it while the
 * progress view is shown and the scroll view hidden. fillViews writes each field into its
 * TextView, skipping views the layout lacks. Closing, by the back key or otherwise, goes through
 * finish, which may open the main or loading screen first.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import me.gold.day.android.tools.ActivityRouter;
import me.gold.day.android.ui.LoadingActivity;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.entity.LiveCallList;
import me.gold.day.android.ui.liveroom.common.entity.SerContent;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class CallListDetailActivity extends LiveBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because LiveBaseActivity.onCreate looks up gobackView; with
		// the order reversed the lookup would find nothing and no back listener would be attached.
		setContentView(LayoutRes.live_calllist_deail_act);
		super.onCreate(savedInstanceState);
		LiveCallList item = (LiveCallList) getIntent().getSerializableExtra("calllist");
		if(item == null){
			String url = buildCallListUrl();
			if(url != null){
				loadCallList(url);
			}
		}else{
			fillViews(item);
		}
	}
	
	/**
	 * Empty text replaces a missing title, intro, quote or remark, and "0" replaces a missing
	 * profit, stop-out or stop-loss value. The service-content views are only written when
	 * getSerContent is non-null; otherwise they keep the layout's text.
	 */
	void fillViews(LiveCallList item){
		TextView titleView = (TextView) findViewById(IdRes.title);
		TextView contentView = (TextView) findViewById(IdRes.content);
		TextView timeView = (TextView) findViewById(IdRes.time);
		TextView typevaluetv = (TextView) findViewById(IdRes.typevaluetv);
		TextView orientationlabetv = (TextView) findViewById(IdRes.orientationlabetv);
		TextView orientationvaluetv = (TextView) findViewById(IdRes.orientationvaluetv);
		TextView pricelabetv = (TextView) findViewById(IdRes.pricelabetv);
		TextView pricevaluetv = (TextView) findViewById(IdRes.pricevaluetv);
		TextView postiveprivebetv = (TextView) findViewById(IdRes.postiveprivebetv);
		TextView postiveprivevaluetv = (TextView) findViewById(IdRes.postiveprivevaluetv);
		TextView negtiveprivebetv = (TextView) findViewById(IdRes.negtiveprivebetv);
		TextView negiveprivevaluetv = (TextView) findViewById(IdRes.negiveprivevaluetv);
		TextView datevaluetv = (TextView) findViewById(IdRes.datevaluetv);
		TextView otherlabetv = (TextView) findViewById(IdRes.otherlabetv);
		TextView othervaluetv = (TextView) findViewById(IdRes.othervaluetv);
		TextView titleTv = (TextView) findViewById(IdRes.title_tv);
		if(titleView != null){
			titleView.setText(StringUtils.valueOrDefault(item.getTitle(), ""));
		}
		if(titleTv != null){
			titleTv.setText("详情");
		}
		if(contentView != null){
			contentView.setText(StringUtils.valueOrDefault(item.getIntro(), ""));
		}
		if(timeView != null){
			// Any failure reading or formatting the date is caught, so the remaining views are
			// still filled and this one is blanked.
			try {
				timeView.setText(DateUtil.formatDate(new Date(item.getCreatedate()), "yyyy-MM-dd HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
				timeView.setText("");
			}
		}
		SerContent serContent = item.getSerContent();
		if(serContent != null){
			//typevaluetv
			if(typevaluetv != null){
				String type = StringUtils.valueOrDefault(serContent.getType(), "");
				// An unknown type leaves the view's current text as it is rather than blanking it.
				if(AppConfig.typeNames.containsKey(type)){
					typevaluetv.setText(StringUtils.valueOrDefault(AppConfig.typeNames.get(type), ""));
				}
			}
			//orientationvaluetv
			if(orientationvaluetv != null){
				String c = StringUtils.valueOrDefault(serContent.getCheck(), "");
				// Only the value "1" picks the first direction label; anything else, including a
				// missing value defaulted to empty, picks the second.
				if(c.equals("1")){
					orientationvaluetv.setText("买进");
				}else{
					orientationvaluetv.setText("卖出");
				}
			}
			//pricevaluetv
			if(pricevaluetv != null){
				pricevaluetv.setText(StringUtils.valueOrDefault(serContent.getQuote(), ""));
			}
			//postiveprivebetv
			if(postiveprivebetv != null){
				postiveprivebetv.setText(StringUtils.valueOrDefault(serContent.getCheckprice(), ""));
			}
			//postiveprivevaluetv
			if(postiveprivevaluetv != null){
				postiveprivevaluetv.setText(StringUtils.valueOrDefault(serContent.getProfitpoints(), "0"));
			}
			//negtiveprivebetv
			if(negtiveprivebetv != null){
				negtiveprivebetv.setText(StringUtils.valueOrDefault(serContent.getStopoutprice(), "0"));
			}
			//negiveprivevaluetv
			if(negiveprivevaluetv != null){
				negiveprivevaluetv.setText(StringUtils.valueOrDefault(serContent.getStoplosspoints(), "0"));
			}
			//datevaluetv
			if(datevaluetv != null){
				try {
					datevaluetv.setText(DateUtil.formatDate(new Date(item.getCreatedate()), "yyyy-MM-dd HH:mm"));
				} catch (Exception e) {
					e.printStackTrace();
					datevaluetv.setText("");
				}
			}
			//othervaluetv
			if(othervaluetv != null){
				othervaluetv.setText(StringUtils.valueOrDefault(serContent.getRemarks(), ""));
			}
		}
		
		
	}
	
	/**
	 * Returns null when "roomid" is absent or 0, so the caller skips loading. For example, roomid
	 * 42 gives ".../liverooms/42/calllist?appkey=...". A route delivers it as a string extra; a
	 * non-numeric one throws NumberFormatException.
	 */
	String buildCallListUrl(){
		// The default argument is evaluated before getIntExtra runs, so the string extra is parsed
		// on every call, even when an int extra is present.
		int roomId = getIntent().getIntExtra("roomid", Integer.parseInt(StringUtils.valueOrDefault(getIntent().getStringExtra("roomid"), "0")));
		if(roomId == 0){
			return null;
		}
		String url = "http://api.liveroom.example/liverooms/{roomid}/calllist?appkey=YOUR_APP_KEY";
		url = url.replace("{roomid}", roomId+"");
		return url;
	}
	
	/**
	 * INVISIBLE keeps the scroll view's space in the layout while the progress view shows; both
	 * views go to CallListLoadTask, and the URL is its single execute parameter.
	 */
	void loadCallList(String url){
		View progressView = findViewById(IdRes.appprogressbar);
		if(progressView != null){
			progressView.setVisibility(View.VISIBLE);
		}
		View scrollView = findViewById(IdRes.scrollView);
		if(scrollView != null){
			scrollView.setVisibility(View.INVISIBLE);
		}
		
		CallListLoadTask task = new CallListLoadTask(CallListDetailActivity.this, progressView, scrollView);
		task.execute(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back is consumed here and routed through finish so the go-home check runs; other keys
		// keep the default handling.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	public void finish() {
		// When ActivityRouter says to go home, MainActivity opens if user info is stored and
		// LoadingActivity otherwise; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
		// instance of it. super.finish runs in both cases.
		if (ActivityRouter.shouldGoHome(this, getIntent())) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (new UserInfoDao(this).hasUserInfo()) {
				intent.setClass(this, MainActivity.class);
			} else {
				intent.setClass(this, LoadingActivity.class);
			}
			startActivity(intent);
		}
		super.finish();
	}
	
}
