package me.gold.day.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;
import cn.calrenor.day.net.EventApi;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.helper.ServiceNumberManager;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.ui.fragment.FindFragment;
import me.gold.day.android.ui.fragment.HomeFragment;
import me.gold.day.android.ui.fragment.HomeFragment2;
import me.gold.day.android.ui.fragment.IndexGuessFragment;
import me.gold.day.android.ui.fragment.MeSettingFragment;
import me.gold.day.android.ui.fragment.OptionalFragment;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.list.LiveIndexFragment;

/**
 * 主界面: a TabHost whose tabs show the home, market, live, find and me fragments (hidden, not
 * destroyed, when another tab is chosen), the activity tips, the risk tip, the rate-app and the
 * customer service dialogs. Quotes pushed by SocketService go to the visible home or market tab.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

	public static final String TAB_HOME = "HOME";
	public static final String TAB_MARKET = "MARKET";
	public static final String TAB_LIVING = "LIVING";
	public static final String TAB_FIND = "FIND";
	public static final String TAB_ME = "ME";

	/** The rate-app dialog comes up after this much use while the app is not yet rated. */
	static final long COMMENT_DELAY = 5 * 60 * 1000;

	public interface HomeDataListener {
		void onDataReceived(List<Optional> optionals);

		void updateHotOptional(Optional optional);
	}

	public interface MarketDataListener {
		void onDataReceived(List<Optional> optionals);
	}

	public interface MarketTabListener {
		void onMarketVisibilityChanged(boolean isVisible);
	}

	static final String[] TABS = { TAB_HOME, TAB_MARKET, TAB_LIVING, TAB_FIND, TAB_ME };

	MainActivity activity = this;
	TabHost tabHost;
	/** The fragment class of each tab in TABS. */
	private String[] tabClasses;
	private String currentTab;
	private View findNoticeFlag, meNoticeFlag;
	private HomeDataListener homeListener;
	private MarketDataListener marketListener;
	private MarketTabListener marketTabListener;
	private Handler handler = new MainActivityHandler(this);
	private BroadcastReceiver quoteReceiver = new QuoteReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Without news (a store channel the server turned it off for) home is the news-free one.
		boolean showNews = getIntent().getBooleanExtra("isShowNews", true);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		addTab(TAB_HOME, R.string.tab_main_news);
		addTab(TAB_MARKET, R.string.tab_main_market);
		addTab(TAB_LIVING, R.string.tab_main_live);
		findNoticeFlag = addTab(TAB_FIND, R.string.tab_main_find);
		meNoticeFlag = addTab(TAB_ME, R.string.tab_main_me);
		tabClasses = new String[] { showNews ? HomeFragment.class.getName() : HomeFragment2.class.getName(),
				OptionalFragment.class.getName(), LiveIndexFragment.class.getName(),
				showNews ? FindFragment.class.getName() : IndexGuessFragment.class.getName(), MeSettingFragment.class.getName() };
		// The same rules the find and me pages use for their own flags.
		if (PrefsUtil.getLong(this, FindFragment.TAG, FindFragment.TAG, 0L) > 0) {
			findNoticeFlag.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance(this).getBoolean("subscriptionFlag", false)) {
			meNoticeFlag.setVisibility(View.GONE);
		}
		tabHost.setOnTabChangedListener(this);
		showTab(getIntent().getStringExtra("tabTagString"));

		findViewById(R.id.txt_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showServiceDialog();
			}
		});
		ServiceNumberManager.getInstance().loadServiceNumbers(this, null);
		new EventLoadTask().execute();

		IntentFilter filter = new IntentFilter(SocketService.ACTION_RECEIVE);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(quoteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(quoteReceiver, filter);
		}

		if (!AppSettings.getInstance(this).getBoolean("isRiskTip", false)) {
			showRiskTipDialog();
		}
		if (!AppSettings.getInstance(this).getBoolean("isMarketComment", false)) {
			handler.sendEmptyMessageDelayed(0, COMMENT_DELAY);
		}
	}

	/** The tab's content is the fragment shown in main_content; returns the tab's notice flag. */
	private View addTab(String tag, int titleRes) {
		View indicator = View.inflate(this, R.layout.main_tab_item, null);
		((TextView) indicator.findViewById(R.id.title)).setText(titleRes);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(MainActivity.this);
			}
		}));
		return indicator.findViewById(R.id.notice_flag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showTab(intent.getStringExtra("tabTagString"));
	}

	/** Selects the tab with this tag; null keeps the current one (home at first). */
	void showTab(String tag) {
		String before = tabHost.getCurrentTabTag();
		if (tag != null) {
			tabHost.setCurrentTabByTag(tag);
		}
		// TabHost calls onTabChanged only when the tab changes.
		if (before.equals(tabHost.getCurrentTabTag())) {
			onTabChanged(before);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = fm.findFragmentByTag(TABS[i]);
			if (TABS[i].equals(tabId)) {
				if (fragment == null) {
					ft.add(R.id.main_content, Fragment.instantiate(this, tabClasses[i]), TABS[i]);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null && !fragment.isHidden()) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
		boolean marketBefore = TAB_MARKET.equals(currentTab);
		currentTab = tabId;
		if (marketTabListener != null && marketBefore != TAB_MARKET.equals(tabId)) {
			marketTabListener.onMarketVisibilityChanged(!marketBefore);
		}
	}

	public void setHomeListener(HomeDataListener listener) {
		this.homeListener = listener;
	}

	public void setMarketListener(MarketDataListener listener) {
		this.marketListener = listener;
	}

	public void setMarketTabListener(MarketTabListener listener) {
		this.marketTabListener = listener;
	}

	/** The red dot on the find tab: a course reminder not yet opened. */
	public View getFindNoticeFlag() {
		return findNoticeFlag;
	}

	/** The red dot on the me tab: the data subscriptions not yet opened. */
	public View getMeNoticeFlag() {
		return meNoticeFlag;
	}

	/** Passes a pushed quote to the home or market page, whichever is showing. */
	class QuoteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<Optional> quotes = new ArrayList<Optional>();
			Optional quote = (Optional) intent.getSerializableExtra("quote");
			if (quote != null) {
				quotes.add(quote);
			}
			if (TAB_HOME.equals(currentTab) && homeListener != null) {
				homeListener.onDataReceived(quotes);
				homeListener.updateHotOptional(quote);
			} else if (TAB_MARKET.equals(currentTab) && marketListener != null) {
				marketListener.onDataReceived(quotes);
			}
		}
	}

	void showRiskTipDialog() {
		View view = View.inflate(this, R.layout.dialog_risk_tip, null);
		new AlertDialog.Builder(this).setTitle("风险提示").setView(view)
				.setPositiveButton("确定", new RiskTipConfirmListener(this, view))
				.setNegativeButton("取消", new EmptyDialogClickListener(this)).show();
	}

	/** Asks the user to rate the app in the market (MainActivityHandler's message). */
	void showCommentDialog(Activity context) {
		if (context.isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(context, R.style.dialog_Translucent_NoTitle);
		dialog.setContentView(R.layout.dialog_market_comment);
		dialog.findViewById(R.id.btn_comment).setOnClickListener(new MarketCommentClickListener(this, context, dialog));
		dialog.findViewById(R.id.btn_later).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	/** Online customer service (QQ); the numbers are loaded when the screen opens. */
	void showServiceDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog_Translucent_NoTitle);
		dialog.setContentView(R.layout.dialog_feedback);
		TextView online = (TextView) dialog.findViewById(R.id.tv_online);
		if (ServiceNumberManager.getInstance().getServiceNumberByType(3) != null) {
			online.setText(ServiceNumberManager.getInstance().getServiceNumberByType(3).getText());
		}
		online.setOnClickListener(new ServiceCallClickListener(this, dialog));
		dialog.findViewById(R.id.tv_phone).setVisibility(View.GONE);
		dialog.findViewById(R.id.tv_giveup).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	void openQqChat(String qq) {
		if (qq == null || qq.trim().length() == 0) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq.trim())));
		} catch (Exception e) {
			showCusToast("请安装最新版QQ！");
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		unregisterReceiver(quoteReceiver);
		super.onDestroy();
	}

	/** Loads today's activity tips into the flipper above the tabs; a tip opens its page. */
	class EventLoadTask extends AsyncTask<Void, Void, List<EventInfo>> {
		final MainActivity mainActivity = MainActivity.this;

		@Override
		protected List<EventInfo> doInBackground(Void... params) {
			return new EventApi(mainActivity).getEventList();
		}

		@Override
		protected void onPostExecute(List<EventInfo> tips) {
			if (isFinishing()) {
				return;
			}
			ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper_tips);
			flipper.removeAllViews();
			if (tips != null) {
				for (EventInfo tip : tips) {
					TextView tipView = (TextView) View.inflate(mainActivity, R.layout.main_tip_item, null);
					tipView.setText(tip.getTitle());
					tipView.setTag(tip.getUrl());
					flipper.addView(tipView);
				}
			}
			flipper.setOnClickListener(new BannerClickListener(this, flipper));
			if (flipper.getChildCount() > 1) {
				flipper.setFlipInterval(4000);
				flipper.startFlipping();
			}
		}
	}
}
