/*
 * Runs the first-run guide pager. onCreate starts background threads for user info, status and
 * config, then configures the Umeng push agent and starts a push-alias thread. It builds one image
 * page per drawable plus a final page with enter and register buttons. The dot indicators under
 * the pager follow the selected page through PageChangeListener. goToMain closes the guide, marks
 * it completed in AppSettings and opens MainActivity with the showNews flag.
 */
package me.gold.day.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

import me.gold.day.android.app.PushIntentService;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;

public class NaviActivity extends BaseActivity {
	public final static String TAG = "NaviActivity";
	public final static boolean DEBUG_MODE = true;

	private ArrayList<View> pageViews;
	private int currentPage = 0;
	private int lastPage = 0;
	NaviActivity activity = this;
	private int pageScrollState;
	ViewPager viewPager;
	private ArrayList<View> dotViews = new ArrayList<View>();
	View selectedDot = null;
	boolean showNews = true;
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, because a theme applied after
		// views are created does not affect them.
		setTheme(R.style.NoTitleBarFullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_navi);

		viewPager = (ViewPager) this.findViewById(R.id.viewpager1);
		pageViews = new ArrayList<View>();
		initUserInfo();
		initStatus();
		loadConfig();

		PushAgent mPushAgent = PushAgent.getInstance(activity);
		mPushAgent.setDebugMode(AppConfig.DEBUG);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		// Push messages are routed to PushIntentService.
		mPushAgent.setPushIntentServiceClass(PushIntentService.class);
		// The registration id can be null before registration completes; here it is only logged.
		String deviceToken = UmengRegistrar.getRegistrationId(activity);
		boolean pushEnabled = DeviceHelper.isPushEnabled();
		if (!pushEnabled ) {
			DeviceHelper.enablePush(activity);
		}
		new PushAliasThread2(this, mPushAgent).start();
		if (deviceToken != null) {
			LogUtil.logError(NaviActivity.TAG, "device_token=" + deviceToken);
		} else {
			LogUtil.logError(NaviActivity.TAG, "device_token=null");
		}

		int product_type = AppSettings.getInstance(this).getSourceId();
		// All four branches pass the same two images and final layout, so the source id does not
		// change the pages.
		if (product_type == 9) {

			addPages(new int[] { R.drawable.img_nav_common_02, R.drawable.img_nav_common_03 }, R.layout.nav_item_last_common);

		} else if (product_type == 10) {
			addPages(new int[] { R.drawable.img_nav_common_02, R.drawable.img_nav_common_03 }, R.layout.nav_item_last_common);

		} else if (product_type == 12) {
			addPages(new int[] { R.drawable.img_nav_common_02, R.drawable.img_nav_common_03 }, R.layout.nav_item_last_common);

		} else {
			addPages(new int[] { R.drawable.img_nav_common_02, R.drawable.img_nav_common_03 }, R.layout.nav_item_last_common);

		}

		viewPager.setAdapter(new NaviPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Index of the final page: two images plus the last page give 3 pages, so lastPage is 2.
		lastPage = pageViews.size() - 1;

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotlayout);
		if (dotLayout != null) {
			dotLayout.setVisibility(View.VISIBLE);
			// Each dot is a 15dp square with 3dp side margins, converted to pixels for this
			// screen's density.
			int w = DensityUtil.dip2px(activity, 15);
			int dotMargin = DensityUtil.dip2px(activity, 3);
			for (int i = 0; i < pageViews.size(); i++) {
				TextView dot = new TextView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
				params.setMargins(dotMargin, 0, dotMargin, 0);
				dot.setLayoutParams(params);
				dot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nav_dotview));
				dotLayout.addView(dot);
				// Each dot's listener gets its page index i.
				dot.setOnClickListener(new NaviTabClickListener(this, i));
				dotViews.add(dot);
			}
		}
		// The first dot is selected to match the pager's initial page 0.
		selectedDot = dotViews.get(0);
		selectedDot.setSelected(true);
	}

	/**
	 * A null or empty image array returns early, so not even the final page is added.
	 */
	private void addPages(int[] mainPics, int lastPicPage) {
		if (mainPics == null || mainPics.length < 1) {
			return;
		}
		for (int i = 0; i < mainPics.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.nav_item_1, null);
			ImageView picView = (ImageView) view.findViewById(R.id.img);
			picView.setImageDrawable(getResources().getDrawable(mainPics[i]));

			pageViews.add(view);
		}

		UserInfoDao infoDao = new UserInfoDao(activity);
		// When user info already exists, the enter button is hidden with INVISIBLE, which keeps
		// its layout space, and the flag is passed on to the register listener.
		boolean isExist = infoDao.hasUserInfo();
		View view = getLayoutInflater().inflate(lastPicPage, null);
		if (view != null) {
			View enterButton = view.findViewById(R.id.btn_enter);
			if (enterButton != null) {
				if (isExist) {
					enterButton.setVisibility(View.INVISIBLE);
				}
				enterButton.setOnClickListener(new NaviStartClickListener(this));
			}
			View registerButton = view.findViewById(R.id.btn_register);
			if (registerButton != null) {
				registerButton.setOnClickListener(new NaviRegisterClickListener(this, isExist));
			}
			pageViews.add(view);
		}
	}

	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}

	void loadConfig() {
		new NaviNewsThread(this).start();
	}

	/**
	 * showNews defaults to true and reaches MainActivity as the isShowNews extra.
	 */
	void goToMain() {
		finish();
		AppSettings.getInstance(activity).setGuideCompleted(true);
		startActivity(new Intent().setClass(NaviActivity.this, MainActivity.class).putExtra("isShowNews", showNews));
	}

	void initUserInfo() {
		new NaviImThread(this).start();
	}

	void initStatus() {
		new NaviGuessMarketThread(this).start();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Holds the latest ViewPager scroll state, where 1 is the dragging state.
			pageScrollState = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// dragging on the last page
			if (currentPage == lastPage && arg2 == 0 && pageScrollState == 1) {
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			currentPage = arg0;
			// The index is checked against the dot list before the selection moves from the old
			// dot to the new one.
			if (arg0 < dotViews.size()) {
				selectedDot.setSelected(false);
				selectedDot = dotViews.get(arg0);
				selectedDot.setSelected(true);
			}
		}

	}

	private class NaviPagerAdapter extends PagerAdapter {

		/**
		 * Pages are built once in pageViews and only added and removed here, never inflated again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * The page view itself is returned as the key, which lets isViewFromObject match views by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			View v = pageViews.get(arg1);
			((ViewPager) arg0).addView(v);
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

}
