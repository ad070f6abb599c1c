/*
 * Shows a small floating overlay window while the service runs and, when it is tapped, a dialog
 * listing quote items that can be pulled to refresh. onCreate adds the overlay once and starts a
 * timer task that fires at once and then every refreshIntervalMs. It also starts SyncStatusTask
 * when the settings say the data isn't ready yet. The background tasks end in reloadData: it
 * rereads the items from EventApi, lets chooseOptional pick the selected one and post MSG_UPDATE,
 * and refills the adapter only while the dialog is showing. The overlay's view, layout, screen
 * width and shown flag are static and so outlive one service instance; onDestroy removes the
 * overlay and cancels the timer.
 */
package me.gold.day.android.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.config.Constants;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.EventApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.gold.day.android.adapter.SmallWindowAdapter;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.LoadingActivity;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class SmallWindowService extends Service implements OnClickListener,
		OnRefreshListener<ListView> {
	public final static String TAG = "SmallWindowService";
	public static final String STATUS_SUCCESS = "SUCCESS";
	public static final String STATUS_ERROR = "ERROR";
	public static final String STATUS_FAIL = "FAIL";

	/**
	 * Static and shared with any later instance; reassigned in every onCreate.
	 */
	static WindowManager windowManager;
	static LayoutParams layoutParams;
	static LinearLayout floatView;
	static float screenWidth;
	/**
	 * Keeps onCreate from adding a second overlay. It is set true right after addView and set
	 * false in onDestroy when the view is removed.
	 */
	public static boolean floatWindowShown = false;
	Context context;
	Dialog dialog;
	TextView titleView;
	TextView rateView;
	ImageView statueView;

	PullToRefreshListView refreshListView;
	private ListView listView;
	SmallWindowAdapter adapter;

	/**
	 * Latest items from EventApi, replaced on each reloadData. It is null before the first load,
	 * and initView builds the adapter from whatever it holds at that moment.
	 */
	List<Optional> optionals;
	/**
	 * Set by chooseOptional and left unchanged when a reload returns no items.
	 */
	Optional selectedOptional;

	public final int MSG_UPDATE = 1;// 更新画面刺激
	public final int MSG_TIMEOUT = 2;
	public final int MSG_RETRY = 3;

	/**
	 * One timer per instance; once onDestroy cancels it, it cannot schedule again.
	 */
	private Timer timer = new Timer();// 定时器
	private TimerTask updateTimerTask;

	TextView varietySelectView;
	Handler handler = new SmallWindowHandler(this);
	private RefreshTask refreshTask;
	private LinearLayout adTitleLayout;
	private TextView adEnterText;

	public SmallWindowService() {

	}

	/**
	 * Formats the "last updated" label as the date plus hours and minutes.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// context is the service itself; the overlay is inflated with the application context
		// instead.
		context = this;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (!floatWindowShown) {
			createFloatWindow(getApplicationContext());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared only when a view is held, because removeView needs the exact view
		// that addView added.
		if (floatView != null) {
			floatWindowShown = false;
			windowManager.removeView(floatView);
		}
		if (handler != null) {
			// Drops any pending MSG_TIMEOUT so it does not arrive after the service is gone.
			handler.removeMessages(MSG_TIMEOUT);
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// 定时器销毁
		timer.cancel();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (floatView != null && layoutParams != null) {
			// A rotation changes the width, so the overlay is snapped back to the side it was on.
			// The cast applies before the division: a width of 1080 and a margin of 20 give x =
			// 520 on the right or -520 on the left.
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			int margin = context.getResources().getDimensionPixelSize(
					ResourceIds.DimenRes.small_window_margin);
			layoutParams.x = layoutParams.x > 0 ? (int) screenWidth / 2
					- margin : -(int) screenWidth / 2 + margin;
			windowManager.updateViewLayout(floatView, layoutParams);
			// showDialog sized the dialog from the old screenWidth, so the dialog is closed
			// instead of being left at the wrong width.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Inflates and places the overlay, wires its listeners and adds it before setting the flag. It
	 * then starts the periodic update and, if needed, the first data sync.
	 */
	private void createFloatWindow(Context appCtx) {
		floatView = (LinearLayout) LayoutInflater.from(appCtx).inflate(
				ResourceIds.LayoutRes.small_window_view, null);
		titleView = (TextView) floatView
				.findViewById(ResourceIds.IdRes.small_window_title);
		rateView = (TextView) floatView
				.findViewById(ResourceIds.IdRes.small_window_rate);
		statueView = (ImageView) floatView
				.findViewById(ResourceIds.IdRes.small_window_statue);

		screenWidth = windowManager.getDefaultDisplay().getWidth();

		layoutParams = new LayoutParams();
		int margin = appCtx.getResources().getDimensionPixelSize(
				ResourceIds.DimenRes.small_window_margin);
		// The overlay starts on the right: a width of 1080 and a margin of 20 give x = 520.
		layoutParams.x = (int) screenWidth / 2 - margin;

		// TYPE_PHONE puts the view above other apps without an activity, which needs the overlay
		// permission.
		layoutParams.type = LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The window is neither focusable nor touch-modal, so keys and touches outside the small
		// window go to whatever is underneath.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = appCtx.getResources().getDimensionPixelSize(
				ResourceIds.DimenRes.small_window_width);
		layoutParams.height = appCtx.getResources().getDimensionPixelSize(
				ResourceIds.DimenRes.small_window_height);
		floatView.setOnTouchListener(new WindowDragListener(this, appCtx));
		floatView.setOnClickListener(new SmallWindowClickListener(this));
		windowManager.addView(floatView, layoutParams);
		floatWindowShown = true;

		// 创建并启动定时器，每隔60秒发送一次更新刺激
		updateTimerTask = new SmallWindowTimerTask(this, appCtx);
		// A delay of 0 runs the first update at once; later runs follow every refreshIntervalMs
		// (60000 ms).
		timer.schedule(updateTimerTask, 0, refreshIntervalMs);

		AppSettings setting = AppSettings.getInstance(appCtx);
		// Without ready data the list would have nothing to show, so a sync starts here, and its
		// completion calls reloadData.
		if (!setting.isDataReady()) {
			new SyncStatusTask().execute("");
		}

	}

	/**
	 * The dialog gets TYPE_PHONE so that a service, which has no activity window, can show it.
	 */
	final void showDialog() {

		dialog = new Dialog(context,
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		View view = View.inflate(context,
				ResourceIds.LayoutRes.small_window_dialog, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setType(LayoutParams.TYPE_PHONE);
		LayoutParams wl = window.getAttributes();
		wl.setTitle("SmallWindow");
		window.setBackgroundDrawableResource(android.R.color.transparent);
		wl.gravity = Gravity.CENTER;
		// The dialog spans the screen minus the dialog margin: a width of 1080 and a margin of 40
		// give 1040 pixels.
		wl.width = (int) screenWidth
				- context.getResources().getDimensionPixelSize(
						ResourceIds.DimenRes.small_window_dialog_margin);
		// Dims what lies behind the dialog to half; FLAG_DIM_BEHIND below turns the dimming on.
		wl.dimAmount = 0.5f;
		wl.windowAnimations = android.R.style.Animation_InputMethod;
		window.setAttributes(wl);

		window.addFlags(LayoutParams.FLAG_DIM_BEHIND);

		window.setWindowAnimations(android.R.style.Animation_InputMethod);

		// Views are wired before show, so the list and buttons exist when the show listener runs.
		initView(view);
		dialog.setOnShowListener(new DialogShowListener(this));
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();
	}

	public void initView(View rootView) {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(ResourceIds.IdRes.small_window_list_fragment);
		refreshListView.setOnRefreshListener(this);

		adapter = new SmallWindowAdapter(context, optionals); 
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		long now = System.currentTimeMillis();
		refreshListView.setLastUpdatedLabel(dateFormat.format(new Date(now)));
		// Opening the dialog counts as a refresh, so the saved time moves to now before any data
		// is fetched.
		AppSettings.getInstance(context).setLastRefreshTime(now);
		// The refresh starts only when the data is marked ready; otherwise the list shows the
		// items already held.
		if (AppSettings.getInstance(context).isDataReady()) {
			refreshListView.doPullRefreshing(true, 10);
		}
		listView.setOnItemClickListener(new ProductItemClickListener(this));

		ImageView logoView = (ImageView) rootView
				.findViewById(ResourceIds.IdRes.small_window_img_logo);
		if (logoView != null) {
			int id = ResourceIds.DrawableRes.small_window_crude_img;
			// The source id picks the logo. Id 9 also finds the ad views and starts LoadAdTask, 10
			// and 12 swap the image, 11 hides the logo, and any other id keeps the default image.
			switch (AppSettings.getInstance(context).getSourceId()) {
			case 9:
				id = ResourceIds.DrawableRes.small_window_crude_img_title;
				adEnterText = (TextView) rootView.findViewById(ResourceIds.IdRes.small_window_enter_ad);
				adTitleLayout = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.lin_small_window_title);
				new LoadAdTask().execute();
				break;
			case 10:
				id = ResourceIds.DrawableRes.small_window_golday_img;
				break;
			case 11:
				logoView.setVisibility(View.GONE);
				break;
			case 12:
				id = ResourceIds.DrawableRes.small_window_tzlvip_img;
				break;
			default:
				break;
			}
			// This also runs for id 11, whose view is already hidden.
			logoView.setImageResource(id);
		}

		varietySelectView = (TextView) rootView
				.findViewById(ResourceIds.IdRes.small_window_variety_select);
		if (varietySelectView != null) {
			// The tag holds the toggle state that onClick reads; "normal_select" means edit mode
			// is off.
			varietySelectView.setTag("normal_select");
			varietySelectView.setOnClickListener(this);
		}

		TextView settingButton = (TextView) rootView
				.findViewById(ResourceIds.IdRes.small_window_settings);
		if (settingButton != null) {
			settingButton.setOnClickListener(this);
		}

		TextView closeButton = (TextView) rootView
				.findViewById(ResourceIds.IdRes.small_window_close);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}

		Button enterBtn = (Button) rootView
				.findViewById(ResourceIds.IdRes.small_window_enter_btn);
		if (enterBtn != null) {
			enterBtn.setOnClickListener(this);
		}
	}

	/**
	 * Loads from EventApi synchronously on the calling thread. The adapter is refilled only when
	 * both it and the dialog exist and the dialog is showing; an empty result is passed as null.
	 */
	public void reloadData(boolean forceRefresh) {
		optionals = new EventApi(context).getOptionals();
		chooseOptional(optionals);

		if (adapter != null && dialog != null) {
			if (dialog == null || dialog.isShowing()) {
				if (optionals != null && optionals.size() > 0) {
					adapter.setData(optionals);
				} else {
					adapter.setData(null);
				}
			}

		}

	}

	/**
	 * Picks, in this order: the item whose local id, as text, equals the saved id; else the first
	 * item with treaty "OIL100"; else the first item. Example: saved id "5" and items with ids 3
	 * and 7 and treaties "A" and "OIL100" select the second item. A null or empty list returns
	 * before any message is sent.
	 */
	public void chooseOptional(List<Optional> quotes) {
		boolean match = false;
		if (quotes == null || quotes.size() == 0){
			return ;
		}
		String localId = AppSettings.getInstance(context).getSelectedLocalId();
		for (Optional optional : quotes) {
			if (("" + optional.getLocalId()).equals(localId)) {
				match = true;
				selectedOptional = optional;
				break;
			}
		}
		if (!match) {
			match = false;
			for (Optional optional : quotes) {
				if ("OIL100".equals(optional.getTreaty())) {
					match = true;
					selectedOptional = optional;
					break;
				}
			}
			if (!match) {
				selectedOptional = quotes.get(0);
			}
		}

		// Sent only after selectedOptional has been set.
		handler.sendEmptyMessage(MSG_UPDATE);

		// Written to the adapter's static field, which every adapter instance shares.
		SmallWindowAdapter.selectedLocalId = selectedOptional.getLocalId();
	}

	private void doNothing() {
	}

	/**
	 * An exception from any branch is printed and swallowed, so a failed click leaves the dialog
	 * as it was.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == ResourceIds.IdRes.small_window_variety_select) {
				TextView btn = (TextView) v;
				// A tap in the "variety_select" state shows the variety label and leaves edit
				// mode; a tap in the "normal_select" state shows the save label and enters edit
				// mode. Each tap flips the tag.
				if ("variety_select".equals(btn.getTag())) {
					btn.setText(context.getResources().getString(
							ResourceIds.StringRes.small_window_variety));
					btn.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							context.getResources().getDrawable(
									ResourceIds.DrawableRes.small_window_variety),
							null);
					btn.setTag("normal_select");
					adapter.setEditMode(false);

				} else if ("normal_select".equals(btn.getTag())) {
					btn.setText(context.getResources().getString(
							ResourceIds.StringRes.small_window_save));
					btn.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							context.getResources().getDrawable(
									ResourceIds.DrawableRes.small_window_save),
							null);
					btn.setTag("variety_select");
					adapter.setEditMode(true);
				}
				adapter.notifyDataSetChanged();
			} else if (v.getId() == ResourceIds.IdRes.small_window_close) {
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (v.getId() == ResourceIds.IdRes.small_window_enter_btn) {
				// A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The app is
				// launched only when another app is in front, and the dialog closes either way.
				if (isOtherAppOnTop(context)) {
					Intent intent = new Intent(context, LoadingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (v.getId() == ResourceIds.IdRes.lin_small_window_title) {
				// The tag holds the link that LoadAdTask.showAd set. Until an ad has loaded, this
				// layout has no click listener from this class.
				TextLinkInfo link = (TextLinkInfo) adTitleLayout.getTag();
				if(link != null) {
					StatisticsUtil.trackEventWithLabel(context, "small_window_header_link_click", IntentRouter.getModularLabel(link));
					// Modular 2 logs an extra event on top of the labelled one.
					if(link.getModular() == 2) {
						StatisticsUtil.trackEvent(context, "firm_offer_account_smallwindow_link");
					}
					Intent intent = IntentRouter.createIntent(context, link);
					if(intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A null link text becomes an empty title.
						intent.putExtra("title", StringUtils.valueOrDefault(link.getText(), ""));
						startActivity(intent);
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after every RefreshTask, whatever its result: it stops the pull animation, then
	 * reloads.
	 */
	void finishRefresh() {
		if (refreshListView != null) {
			refreshListView.onPullDownRefreshComplete();
		}
		reloadData(true);
	}

	public void startWorker() {
		// Each call starts a new thread, and nothing in this class stops it.
		QuoteRefreshThread worker = new QuoteRefreshThread(this);
		worker.start();
	}

	class RefreshTask extends AsyncTask<String, String, String> {
		private boolean forceRefresh;

		public RefreshTask(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
		}

		@Override
		protected String doInBackground(String... args) {
			List<Optional> quotes = fetchOptionals();
			// "success" means at least one item came back.
			return quotes != null && quotes.size() > 0 ? "success" : "fail";
		}
		
		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			// Only a success moves the saved time and the label; a failure keeps the old time but
			// still reloads through finishRefresh.
			if ("success".equals(status)) {
				AppSettings.getInstance(context).setLastRefreshTime(
						new Date().getTime());
				if (refreshListView != null) {
					refreshListView.setLastUpdatedLabel(dateFormat
							.format(new Date()));
				}
			}
			finishRefresh();
		}
	}

	List<Optional> fetchOptionals() {
		// The current list is passed as it is and may still be null.
		return DataUtils.fetchQuotes(context, optionals);

	}

	/**
	 * Source id picks which quote set to sync, and an id outside 9 to 12 leaves "ERROR". A null
	 * result or an exception also gives "ERROR". onPostExecute reloads regardless of status, and
	 * a "SUCCESS" marks the local data ready.
	 */
	class SyncStatusTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			String status = "ERROR";
			try {
				int sourceId = AppSettings.getInstance(context).getSourceId();
				if (sourceId == 9) {
					status = DataUtils.getOptionals(context, Constants.SOURCE_ALL, Constants.SOURCE_ALL) == null ? "ERROR"
							: "SUCCESS";
				} else if (sourceId == 12) {
					status = DataUtils.getOptionals(context, QuoteConfig.SOURCE_12_CODE,
							QuoteConfig.SOURCE_12_CODE) == null ? "ERROR"
							: "SUCCESS";
				} else if (sourceId == 11) {
					status = DataUtils.getOptionals(context, QuoteConfig.SOURCE_11_CODE,
							QuoteConfig.SOURCE_11_CODE) == null ? "ERROR"
							: "SUCCESS";
				} else if (sourceId == 10) {
					status = DataUtils.getOptionals(context, QuoteConfig.SOURCE_10_CODE,
							QuoteConfig.SOURCE_10_CODE) == null ? "ERROR"
							: "SUCCESS";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		protected void onPreExecute() {
			super.onPreExecute();

		};

		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			if ("SUCCESS".equals(status)) {
				AppSettings.getInstance(context).setDataReady(true);
			}
			reloadData(true);
		}
	}

	/**
	 * Loads every source's products with their latest quotes into the local table (source id 9
	 * shows all of them), then reloads the list from it.
	 */
	class FetchOptionalsTask extends AsyncTask<Void, Void, List<Optional>> {

		@Override
		protected List<Optional> doInBackground(Void... args) {
			try {
				return DataUtils.getOptionals(context, Constants.SOURCE_ALL, Constants.SOURCE_ALL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Optional> result) {
			// A null result, including one from a caught exception, skips the reload.
			if (result != null) {
				reloadData(true);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the time of the last successful refresh while the pull runs.
		refreshListView.setLastUpdatedLabel(""
				+ dateFormat.format(new Date(AppSettings
						.getInstance(context).getLastRefreshTime())));

		// Until the data is ready, the pull ends at once and a sync runs instead; the sync's
		// onPostExecute reloads the list.
		if (!AppSettings.getInstance(context).isDataReady()) {
			refreshListView.onPullDownRefreshComplete();
			new SyncStatusTask().execute("");
			return;
		} else {
			// Each pull starts a new task without waiting for one that is still running.
			refreshTask = new RefreshTask(true);
			refreshTask.execute("");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	void showNoDataToast(Optional optional) {
		String message = context.getResources().getString(
				ResourceIds.StringRes.small_window_toast_no_data);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Compares the package of the top activity in the most recent task with this app's package. An
	 * empty task list gives false.
	 */
	public static boolean isOtherAppOnTop(Context context) {

		boolean isOtherApp = false;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfo = activityManager
				.getRunningTasks(1);
		if (runningTaskInfo.isEmpty()) {
			return false;
		}
		String topActivityPackage = runningTaskInfo.get(0).topActivity
				.getPackageName();
		String packageName = context.getPackageName();
		if (!topActivityPackage.equals(packageName)) {
			isOtherApp = true;
		}
		return isOtherApp;
	}
	
	/**
	 * Fetches text links off the main thread and shows the first one as the dialog's title ad. An
	 * error or an empty reply shows nothing.
	 */
	class LoadAdTask extends AsyncTask<Void, Void, TextLinkInfo> {

		@Override
		protected TextLinkInfo doInBackground(Void... arg0) {
			try {
				CommonResponse4List<TextLinkInfo> response = NewsDataHelper.getTextLinks(context, "2");
				if(response != null && response.getData() != null && response.getData().size() > 0) {
					return response.getData().get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(TextLinkInfo result) {
			showAd(result);
		}
		
		protected void showAd(TextLinkInfo link) {
			// Setting the tag and the listener here is what makes the title layout clickable; with
			// a null link the ad views stay as inflated.
			if(link != null) {
				if(adEnterText != null) {
					adEnterText.setVisibility(View.VISIBLE);
					adEnterText.setText(link.getText());
				}
				if(adTitleLayout != null) {
					adTitleLayout.setTag(link);
					adTitleLayout.setOnClickListener(SmallWindowService.this);
				}
			}
		}
	}
	
	/**
	 * Declared after createFloatWindow uses it, but all field initializers run during
	 * construction, so it is already 60000 when onCreate schedules the timer.
	 */
	int refreshIntervalMs = 60 * 1000;
}
