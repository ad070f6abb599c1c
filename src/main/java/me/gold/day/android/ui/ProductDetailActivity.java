/*
 * Shows one quoted product. The screen has a price header in portrait and landscape copies, a
 * chart fragment chosen by cycle code, and a pull-to-load list that switches between news and
 * call-list entries. onCreate looks the product up by the "code" intent extra, builds the views
 * through initViews, loads the first chart with loadDetailFragment, and subscribes to socket
 * quotes. It registers SocketReceiver, which re-reads the product from OptionalDao and pushes it
 * to the header and the current fragment. DataLoadTask fetches list pages in the background and
 * hands them to the adapter that matches currentTab. Actions that need a login open a login screen
 * for a result and replay the action in onActivityResult.
 */
package me.gold.day.android.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.KlineCycle;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;
import cn.calrenor.day.view.CandleData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.entity.ProductTransactionDate;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.fragment.kline.CurrentMinuteFragment;
import me.gold.day.android.ui.fragment.kline.DkSignalFragment;
import me.gold.day.android.ui.fragment.kline.KLineFragment2;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	public static String TAG = "ProductDetailActivity";
	
	/**
	 * Tags passed to toggleTreasureView. dkSwitchKey holds the same string as dkKey, so the
	 * product-code filter there applies to both.
	 */
	static String callListKey = TAG + "_calllist";
	static String dkKey = TAG + "_DK";
	static String dkSwitchKey = dkKey;
	static String iconCloseKey = TAG + "_ICON_CLOSE";
	
	/**
	 * Request codes for the login screen; onActivityResult uses them to choose which action to
	 * replay after a successful login.
	 */
	public static final int REQUEST_REFRESH_DK = 10;
	public static final int REQUEST_DK_SHOCK_LOGIN = 100;
	public static final int REQUEST_CALLLIST_LOGIN = 101;
	
	ProductDetailActivity context = this;
	Optional product = null;
	private PullToRefreshListView pullListView;
	private ListView listView;
	
	MainNewsAdapter newsAdapter;
	private CallListAdapter callListAdapter;
	View fragmentContainer = null;
	View headChooseViewUnused = null;
	View headChooseView = null;
	
	RecyclerView headRecycler;
	RecyclerView landRecycler;
	
	TextView newsTabTop;
	TextView newsTabHead;
	TextView callListTab;
	TextView callListTabHead;
	
	int timeoutMillis = 5000;
	private LinearLayout progressLayout;
	View refreshView = null;
	View refreshViewLand = null;
	TextView dkPushText = null;
	/**
	 * Chart variant written into the signal chart's arguments: 1 for "dk_shock", 2 for
	 * "dk_future". It must be set before createChartFragment runs.
	 */
	int dkType = 1;
	public String realTitle = null;
	TextView titleText;
	TextView timeText;
	TextView openText;
	TextView closedText;
	TextView highText;
	TextView lowText;
	TextView latestText;
	TextView rateText;
	
	TextView landTitleText;
	TextView landTimeText;
	TextView landOpenText;
	TextView landClosedText;
	TextView landHighText;
	TextView landLowText;
	TextView landLatestText;
	TextView landRateText;
	TextView touchNormalText;
	TextView touchDiffText;
	TextView indicatorText;
	LinearLayout touchView;
	LinearLayout iconBackLayout;
	/**
	 * Cycle code of the chart on screen. It is saved under "mCurrentCode", and the news tab reads
	 * it to decide whether the treasure view stays.
	 */
	public String currentCode = "min1";
	private List<MainNewsInfo> newsList = new ArrayList<>();
	private List<CallList> callList = new ArrayList<>();
	/**
	 * Paging flags read by DataLoadTask: isRefresh resets the news page to 1, and isFirstPage
	 * resets the call-list page to 1.
	 */
	boolean isRefresh = true;
	boolean isFirstPage = true;
	private int newsPage = 1;
	private int callListPage = 1;
	
	private String newsType = "all";
	private String callListType = "all";
	/**
	 * Tab ids and list states share the values 0 and 1. currentTab picks which adapter the list
	 * shows and which data DataLoadTask loads.
	 */
	public static final int TAB_NEWS = 0;
	public static final int STATE_NEWS = 0;
	public static final int TAB_CALLLIST = 1;
	public static final int STATE_CALLLIST = 1;
	int currentTab = TAB_NEWS;
	
	/**
	 * firstLoad stays true until the call list has been fetched once. savedPosition and savedTop
	 * keep the scroll spot from the first call-list switch so onLoadFinished can restore it when
	 * data arrives.
	 */
	private boolean firstLoad = true;
	private int savedPosition = 0;
	private int savedTop = 0;
	OptionalDao productDao = null;
	boolean isLandscapeMode = false;
	/**
	 * Passed as "yType" to the chart fragments, and reset to 16 whenever the screen returns to
	 * portrait.
	 */
	int yType = 16;
	
	AbsListView.OnScrollListener scrollListener = new ProductListScrollListener(this);
	private AlertDialog loginDialog = null;
	long lastTime = 0;
	
	Handler dataHandler = new DetailUpdateHandler(this);
	
	/**
	 * Index of the selected cycle tab, shared by both cycle adapters; selectedView is the last
	 * label bound as selected.
	 */
	int selectedPos = 0;
	View selectedView = null;

	/**
	 * Keeps the two copies of the tab bar in step: the copy inside the list header and the copy in
	 * the activity layout. Passing true selects both news tabs and clears both call-list tabs;
	 * false does the reverse.
	 */
	public void setTabSelected(boolean selectNews) {
		if (newsTabTop != null) {
			newsTabTop.setSelected(selectNews);
		}
		if (newsTabHead != null) {
			newsTabHead.setSelected(selectNews);
		}
		if (callListTab != null) {
			callListTab.setSelected(!selectNews);
		}
		if (callListTabHead != null) {
			callListTabHead.setSelected(!selectNews);
		}
	}
	
	/**
	 * In landscape the base class's system-bar setup is skipped, so the full-screen flags set in
	 * onCreate stay in effect.
	 */
	@Override public void configSystemBar() {
		if (!isLandscapeMode) {
			super.configSystemBar();
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		LogUtil.logError(TAG, "onCreate");
		// requestWindowFeature must be called before the content view is set. That is why the
		// landscape flag is read from the saved state ahead of super.onCreate and setContentView.
		if (null != savedInstanceState) {
			isLandscapeMode = savedInstanceState.getBoolean("isLand", false);
			if (isLandscapeMode) {
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_new);
		
		// Show the introduction page on the first visit
		if (!AppSettings.getInstance(context).isIntroductionShown()) {
			showIntroduction();
			AppSettings.getInstance(context).setIntroductionShown(true);
		}
		
		
		String code = getIntent().getStringExtra("code");
		LogUtil.logError(TAG, "code=" + code);
		productDao = new OptionalDao(context);
		realTitle = getIntent().getStringExtra("realTitle");
		// A missing "code" extra becomes an empty treaty. If no product matches, the activity
		// shows a toast and finishes, skipping all view setup below.
		product = productDao.getOptionalByTreaty(StringUtils.valueOrDefault(code, ""));
		
		if (product == null) {
			showCusToast("没有找到指定品种！");
			finish();
		} else {
			// Restores what onSaveInstanceState wrote. Statistics are sent only on a fresh start,
			// not on recreation.
			if (null != savedInstanceState) {
				selectedPos = savedInstanceState.getInt("selectPos", 0);
				currentCode = savedInstanceState.getString("mCurrentCode");
				tagSwitch = savedInstanceState.getInt("tagSwitch", 0);
				yType = savedInstanceState.getInt("yType", 16);
			} else {
				StatisticsReporter.sendStatistic(this, "1002", realTitle == null ? product.getTitle() : realTitle);
			}
			
			// List channels default to "all". One exchange type gets the oil channels, and a title
			// containing the Chinese word for silver gets the silver channels; the exchange check
			// is tested first.
			if (QuoteConfig.EXCHANGE_SHENZHEN_PEC.equals(product.getType())) {
				newsType = "msg_oil";
				callListType = "calllist_oil";
			} else if (product.getTitle().contains("白银")) {
				newsType = "msg_silver";
				callListType = "calllist_silver";
			}
			
			initViews();
			// Must follow initViews, because showFragment does nothing until initViews has found
			// fragmentContainer.
			loadDetailFragment(currentCode);
			if (dkPushText != null) {
				// Only the two Ningbo exchange types show the push switch and query its status;
				// loadDkStatus fetches the status only for a logged-in user.
				if (QuoteConfig.EXCHANGE_NINGBO.equals(product.getType()) || QuoteConfig.EXCHANGE_NEW_NINGBO.equals(product.getType())) {
					dkPushText.setVisibility(View.VISIBLE);
					loadDkStatus();
				} else {
					dkPushText.setVisibility(View.GONE);
				}
			}
			
			if (QuoteConfig.EXCHANGE_NINGBO.equals(product.getType()) || QuoteConfig.EXCHANGE_NEW_NINGBO.equals(product.getType()) || QuoteConfig.EXCHANGE_TIANJIN.equals(product.getType())) {
				new TransactionDateTask().execute();
			}
			
			if (product != null) {
				List<Optional> products = new ArrayList<>();
				products.add(product);
				// The subscribe message for this single product is stored in
				// SocketService.pendingMessage as well as sent. The receiver registered here is
				// unregistered in onDestroy.
				SocketService.pendingMessage = DataUtils.buildSubscribeMessage(products);
				SocketService.sendData(SocketService.pendingMessage);
				socketReceiver = new SocketReceiver();
				registerReceiver(socketReceiver, new IntentFilter("app.socket.recevice"));
			}
		}
		
	}
	
	/**
	 * Handles each socket broadcast. The product is re-read from the database by product code and
	 * kept unchanged if the lookup returns null, then the header is redrawn. A KLineFragment2 gets
	 * updateLatestQuote, a CurrentMinuteFragment gets appendQuote, and any other fragment, such as
	 * DkSignalFragment, gets nothing.
	 */
	class SocketReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.logError(TAG, "SocketMessageReceive=============");
			if (productDao != null) {
				Optional quote = productDao.getOptionalByProductCode(product.getProductCode());
				if (quote != null) {
					product = quote;
				}
				refreshProductInfo();
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				if (fragment instanceof KLineFragment2) {
					KLineFragment2 klineFragment = (KLineFragment2) fragment;
					klineFragment.updateLatestQuote(product);
				} else if (fragment instanceof CurrentMinuteFragment) {
					CurrentMinuteFragment currentFragment = (CurrentMinuteFragment) fragment;
					currentFragment.appendQuote(product);
				}
			}
		}
		
	}

	/**
	 * Maps a cycle code to a chart, comparing codes without regard to case. "min1", or a null or
	 * blank code, gives the minute fragment. "dk_shock" and "dk_future" give the signal chart on
	 * the "min60" interval with dkType 1 or 2. Any other code, say "day", goes to KLineFragment2
	 * as its interval, and only that case shows the indicator button.
	 */
	public void loadDetailFragment(String code) {
		boolean showIndicator = true;
		if (code != null && code.trim().length() > 0) {
			if (code.equalsIgnoreCase("min1")) {
				showFragment(createTimeFragment(), false);
				showIndicator = false;
			} else if (code.equalsIgnoreCase("dk_shock")) {
				dkType = 1;
				showFragment(createChartFragment("min60"), false);
				toggleTreasureView(dkKey, true);
				showIndicator = false;
			} else if (code.equalsIgnoreCase("dk_future")) {
				dkType = 2;
				showFragment(createChartFragment("min60"), false);
				toggleTreasureView(dkKey, true);
				showIndicator = false;
			} else {
				showFragment(createKlineFragment(code), false);
			}
		} else {
			showIndicator = false;
			showFragment(createTimeFragment(), false);
		}
		if (indicatorText != null) {
			indicatorText.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
		}
	}
	
	SocketReceiver socketReceiver;

	
	public Optional getProduct() {
		return product;
	}
	
	/**
	 * The keys written here must match the ones read back in onCreate.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectPos", selectedPos);
		outState.putString("mCurrentCode", currentCode);
		outState.putInt("tagSwitch", tagSwitch);
		outState.putBoolean("isLand", isLandscapeMode);
		outState.putInt("yType", yType);
	}
	
	/**
	 * Shows the introduction overlay and routes its close text and help button to onClick. If
	 * loading the background runs out of memory, the overlay is hidden, but the VISIBLE call that
	 * follows runs in both cases.
	 */
	public void showIntroduction() {
		RelativeLayout have = (RelativeLayout) this.findViewById(R.id.rel_introduction);
		if (have != null) {
			try {
				have.setBackgroundResource(R.drawable.tjx_welcome);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				have.setVisibility(View.GONE);
			}
			have.setVisibility(View.VISIBLE);
			TextView text = (TextView) have.findViewById(R.id.close_introduction);
			Button showImageBtn=(Button)have.findViewById(R.id.show_tjx_btn);
			if (text != null) {
				text.setOnClickListener(this);
			}
			if(showImageBtn!=null) {
				showImageBtn.setOnClickListener(this);
			}
		}
	}

	/**
	 * Orientation changes delivered here swap the portrait and landscape header layouts instead of
	 * rebuilding the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.logError(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscapeLayout(true);
		} else {
			setLandscapeLayout(false);
		}
	}
	
	@Override
	public void onResume() {
		LogUtil.logError(TAG, "onResume");
		super.onResume();
		// Restarts the socket service whenever its static stopped flag is set, so quotes resume
		// when the activity comes back to the foreground.
		if (SocketService.stopped) {
			Intent intent = new Intent(context, SocketService.class);
			startService(intent);
		}
	}
	
	@Override public void onPause() {
		LogUtil.logError(TAG, "onPause");
		super.onPause();
	}
	
	/**
	 * Shows one header set and hides the other, then rebinds the cycle list that just became
	 * visible so its selected item matches selectedPos.
	 */
	protected void setLandscapeLayout(boolean useLandscape) {
		View layoutTop = findViewById(R.id.layoutTop);
		View layoutTopLand = findViewById(R.id.layoutTop_land);
		View layoutBottomLand = findViewById(R.id.layoutBottom_land);
		if (useLandscape) {
			if (layoutTop != null) {
				layoutTop.setVisibility(View.GONE);
			}
			if (layoutTopLand != null) {
				layoutTopLand.setVisibility(View.VISIBLE);
			}
			if (layoutBottomLand != null) {
				layoutBottomLand.setVisibility(View.VISIBLE);
			}
			if (landRecycler != null) {
				landRecycler.getAdapter().notifyDataSetChanged();	
			}
		} else {
			if (layoutTop != null) {
				layoutTop.setVisibility(View.VISIBLE);
			}
			if (layoutTopLand != null) {
				layoutTopLand.setVisibility(View.GONE);
			}
			if (layoutBottomLand != null) {
				layoutBottomLand.setVisibility(View.GONE);
			}
			if (headRecycler != null) {
				headRecycler.getAdapter().notifyDataSetChanged();	
			}
		}
	}

	/**
	 * Builds the list, both tab-bar copies, both cycle lists and the price views, starts the first
	 * DataLoadTask, and draws the header from product. onCreate calls it once, after the product
	 * lookup has succeeded.
	 */
	public void initViews() {
		// Despite its name, this sets click listeners on the treasure image and close button.
		clearTreasureItems();
		List<KlineCycle> lineCycles = QuoteConfig.KLINE_CYCLES;
		// The two Ningbo exchange types get the extended cycle list. Both cycle adapters receive
		// the same list object, which is the one held in QuoteConfig, so clearItems on either
		// adapter empties it for both.
		if (product != null && (QuoteConfig.EXCHANGE_NINGBO.equals(product.getType()) || QuoteConfig.EXCHANGE_NEW_NINGBO.equals(product.getType()))) {
			lineCycles = QuoteConfig.EXTENDED_CYCLES;
		}
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		
		View includeView = LayoutInflater.from(this).inflate(R.layout.product_list_headview, null);
		
		View chooseView = LayoutInflater.from(this).inflate(R.layout.product_list_choose_view, null);
		// headChooseView is a second copy of the tab bar in the activity layout and is hidden
		// here; chooseView is the copy added as the list's second header.
		headChooseView = this.findViewById(R.id.head_choose_view);
		
		if (pullListView != null) {
			newsTabTop = (TextView) chooseView.findViewById(R.id.product_tab_news);
			newsTabHead = (TextView) headChooseView.findViewById(R.id.product_tab_news);
			callListTab = (TextView) chooseView.findViewById(R.id.product_tab_calllist);
			callListTabHead = (TextView) headChooseView.findViewById(R.id.product_tab_calllist);
			if (newsTabTop != null) {
				newsTabTop.setOnClickListener(this);
			}
			if (newsTabHead != null) {
				newsTabHead.setOnClickListener(this);
			}
			if (callListTab != null) {
				callListTab.setOnClickListener(this);
			}
			if (callListTabHead != null) {
				callListTabHead.setOnClickListener(this);
			}
			setTabSelected(currentTab == TAB_NEWS);
			progressLayout = (LinearLayout) this.findViewById(R.id.lin_progress);
			pullListView.setOnRefreshListener(this);
			// Only pull-up loading is on. Pull-down refresh is off here, so a pull does not fire
			// onPullDownToRefresh unless it is turned on elsewhere.
			pullListView.setPullLoadEnabled(true);
			pullListView.setPullRefreshEnabled(false);
			listView = pullListView.getRefreshableView();
			headChooseView.setVisibility(View.GONE);
			// Header order matters: includeView is row 0 and chooseView is row 1. Tab switches
			// jump to row 1 to keep the tab bar at the top.
			listView.addHeaderView(includeView);
			listView.addHeaderView(chooseView);
			listView.setDividerHeight(0);
			listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
			listView.setOnScrollListener(scrollListener);
			newsAdapter = new MainNewsAdapter(context, newsList);
			callListAdapter = new CallListAdapter(context, callList);
			listView.setAdapter(newsAdapter);
			listView.setOnItemClickListener(new ProductNewsItemClickListener(this));
			new DataLoadTask().execute("");
		}
		
		headRecycler = (RecyclerView) includeView.findViewById(R.id.recycleView);
		if (headRecycler != null) {
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			headRecycler.setLayoutManager(layoutManager);
			headRecycler.setAdapter(new KlineCycleAdapter(lineCycles, KlineCycleAdapter.TYPE_PORTRAIT));
			// The cache size equals the number of cycles, so every cycle view stays bound and
			// off-screen items keep their selected state.
			headRecycler.setItemViewCacheSize(lineCycles.size());
		}
		landRecycler = (RecyclerView) findViewById(R.id.landRecycleViewCycle);
		if (landRecycler != null) {
			LinearLayoutManager layoutManagerLand = new LinearLayoutManager(this);
			layoutManagerLand.setOrientation(LinearLayoutManager.HORIZONTAL);
			landRecycler.setLayoutManager(layoutManagerLand);
			landRecycler.setAdapter(new KlineCycleAdapter(lineCycles, KlineCycleAdapter.TYPE_LAND));
			landRecycler.setItemViewCacheSize(lineCycles.size());
		}
		TextView txt_adviser = (TextView) findViewById(R.id.txt_adviser);
		if(null!=txt_adviser) {
			// The adviser link is shown unless the "isInvestmentAdviser" setting is false; a
			// missing setting counts as true.
			if(AppSettings.getInstance(context).getBoolean("isInvestmentAdviser", true)) {
				txt_adviser.setVisibility(View.VISIBLE);
				txt_adviser.setOnClickListener(new MyContributeClickListener(this));
			}else {
				txt_adviser.setVisibility(View.INVISIBLE);
			}
		}
		
		// After recreation the restored cycle is scrolled into view in both lists; position 0
		// needs no scroll.
		if (selectedPos > 0) {
			if (headRecycler != null) {
				headRecycler.scrollToPosition(selectedPos);
			}
			if (landRecycler != null) {
				landRecycler.scrollToPosition(selectedPos);
			}
		}
		
		dkPushText = (TextView) findViewById(R.id.tv_dkpush);
		if (dkPushText != null) {
			dkPushText.setOnClickListener(this);
		}
		View iconBack = findViewById(R.id.iconback);
		if (iconBack != null) {
			iconBack.setOnClickListener(this);
		}
		View land_setting = findViewById(R.id.land_setting);
		if (land_setting != null) {
			land_setting.setOnClickListener(this);
		}
		refreshView = findViewById(R.id.refreshView);
		if (refreshView != null) {
			refreshView.setOnClickListener(this);
		}
		refreshViewLand = findViewById(R.id.refreshView_land);
		if (refreshViewLand != null) {
			refreshViewLand.setOnClickListener(this);
		}
		
		latestText = (TextView) findViewById(R.id.tv_latest);
		rateText = (TextView) findViewById(R.id.tv_rate);
		titleText = (TextView) findViewById(R.id.tv_title);
		timeText = (TextView) findViewById(R.id.tv_time);
		openText = (TextView) findViewById(R.id.tv_open);
		closedText = (TextView) findViewById(R.id.tv_closed);
		highText = (TextView) findViewById(R.id.tv_high);
		lowText = (TextView) findViewById(R.id.tv_low);
		// When there is a list, the chart lives in its first header row; otherwise it is in the
		// activity layout.
		if (listView == null) {
			fragmentContainer = this.findViewById(R.id.fragment_container);
		} else {
			fragmentContainer = includeView.findViewById(R.id.fragment_container);
		}
		if (fragmentContainer != null) {
			android.widget.LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams) fragmentContainer.getLayoutParams();
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			int headHeight = getResources().getDimensionPixelOffset(R.dimen.product_info_view_height);
			int chooseHeight = getResources().getDimensionPixelOffset(R.dimen.product_choose_view_height);
			int titleHeight = getResources().getDimensionPixelOffset(R.dimen.app_title_height);
			int klineCycleHeight = getResources().getDimensionPixelOffset(R.dimen.product_recycle_view_height);
			int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.product_adapter_height);
			// The chart height is the screen height less the header, two tab bars, the title and
			// the cycle row, plus the bottom height. For example, 1920 - 200 - 2 * 80 - 96 - 80 +
			// 100 gives 1484 pixels.
			relayoutParams.height = screenHeight - headHeight - 2 * chooseHeight - titleHeight - klineCycleHeight + bottomHeight;
			fragmentContainer.setLayoutParams(relayoutParams);
		}
		
		landLatestText = (TextView) findViewById(R.id.tv_latest_land);
		landRateText = (TextView) findViewById(R.id.tv_rate_land);
		landTitleText = (TextView) findViewById(R.id.tv_title_land);
		landTimeText = (TextView) findViewById(R.id.tv_time_land);
		landOpenText = (TextView) findViewById(R.id.tv_open_land);
		landClosedText = (TextView) findViewById(R.id.tv_closed_land);
		landHighText = (TextView) findViewById(R.id.tv_high_land);
		landLowText = (TextView) findViewById(R.id.tv_low_land);
		touchView = (LinearLayout) findViewById(R.id.lin_touch_view);
		iconBackLayout = (LinearLayout) findViewById(R.id.lin_iconback);
		touchNormalText = (TextView) findViewById(R.id.txt_touch_normal);
		touchDiffText = (TextView) findViewById(R.id.txt_touch_diff);
		indicatorText = (TextView) findViewById(R.id.txt_zhibiao);
		if (indicatorText != null) {
			indicatorText.setOnClickListener(this);
		}
		
		if (iconBackLayout != null) {
			iconBackLayout.setOnClickListener(this);
		}
		
		// Fills the header from product, which is non-null here because onCreate calls initViews
		// only after the lookup succeeds.
		refreshProductInfo();
	}

	/**
	 * Called with a touched candle, or with null when the touch ends. If the touch overlay exists,
	 * null hides it and a candle fills it with open, high, low, close and the change percent. If
	 * there is no overlay, a candle's values go into the header fields through formatPrice, and
	 * null restores them from product.
	 */
	public void updateQuote(CandleData item, String time) {
		if (item == null) {
			if (touchView != null) {
				touchView.setVisibility(View.GONE);
			} else {
				if (product != null) {
					if (highText != null) {
						highText.setText(product.getHighest());
					}
					if (closedText != null) {
						closedText.setText(product.getClosed());
					}
					if (lowText != null) {
						lowText.setText(product.getLowest());
					}
					if (openText != null) {
						openText.setText(product.getOpening());
					}
					if (timeText != null) {
						timeText.setText(product.getTime());
					}
					if(landHighText != null){
						landHighText.setText(product.getHighest());
					}
					if (landClosedText != null) {
						landClosedText.setText(product.getClosed());
					}
					if (landLowText != null) {
						landLowText.setText(product.getLowest());
					}
					if (landOpenText != null) {
						landOpenText.setText(product.getOpening());
					}
					if (landTimeText != null) {
						landTimeText.setText(product.getTime());
					}
				}
			}
		} else {
			if (touchView != null) {
				String showStr = context.getResources().getString(R.string.txt_touch_show_normal);
				String touchDiff = "";
				int color = getResources().getColor(R.color.color_opt_lt);
				String open = "" + item.getOpen();
				String close = "" + item.getClose();
				if (!TextUtils.isEmpty(close) && !TextUtils.isEmpty(open)) {
					double close_ = Double.parseDouble(close);
					double open_ = Double.parseDouble(open);
					if ((close_ - open_) >= 0) {
						color = getResources().getColor(R.color.color_opt_gt);
					}
					// The change percent is relative to the open: open 100 and close 102 give (102
					// - 100) * 100 / 100 = 2, formatted by DensityUtil.format. A zero or positive
					// change takes the rising color; a negative one keeps the falling color.
					touchDiff = DensityUtil.format((close_ - open_) * 100 / open_);
				}	
				if (touchNormalText != null) {
					touchNormalText.setText(String.format(showStr, 
						StringUtils.valueOrDefault(item.getOpen(), "--"), 
						StringUtils.valueOrDefault(item.getHigh(), "--"),
						StringUtils.valueOrDefault(item.getLow(), "--"), 
						StringUtils.valueOrDefault(item.getClose(), "--")));
				}
				if (touchDiffText != null) {
					touchDiffText.setTextColor(color);
					touchDiffText.setText(String.format(context.getResources().getString(R.string.txt_touch_show_diff)
						, StringUtils.valueOrDefault(touchDiff + "%", "--")));
				}
				
				touchView.setVisibility(View.VISIBLE);
			} else {
				if (highText != null) {
					highText.setText(formatPrice(item.getHigh()));
				}
				if (closedText != null) {
					closedText.setText(formatPrice(item.getClose()));
				}
				if (lowText != null) {
					lowText.setText(formatPrice(item.getLow()));
				}
				if (openText != null) {
					openText.setText(formatPrice(item.getOpen()));
				}
				if (timeText != null) {
					timeText.setText("" + item.getTime());
				}
				
				if (landHighText != null) {
					landHighText.setText(formatPrice(item.getHigh()));
				}
				if (landClosedText != null) {
					landClosedText.setText(formatPrice(item.getClose()));
				}
				if (landLowText != null) {
					landLowText.setText(formatPrice(item.getLow()));
				}
				if (landOpenText != null) {
					landOpenText.setText(formatPrice(item.getOpen()));
				}
				if (landTimeText != null) {
					landTimeText.setText("" + item.getTime());
				}
			}
		}
	}
	
	/**
	 * Rounds half up. Values above 1000 round to a whole number, so 1234.5 becomes "1235". Other
	 * values round to two decimals and print through a double, so trailing zeros drop: 2.50
	 * becomes "2.5", and 1000 itself becomes "1000.0". BigDecimal throws on NaN or infinity, and
	 * the result then stays "0".
	 */
	public String formatPrice(double value) {
		String price = "0";
		if (value > 1000) {
			try {
				price = "" + (int) new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			} catch (Exception e) {
				
			}
		} else {
			try {
				price = "" + new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			} catch (Exception e) {
				
			}
		}
		return price;
	}

	/**
	 * Redraws both header copies from product; realTitle from the intent overrides the product
	 * title, and null strings show as empty.
	 */
	public void refreshProductInfo() {
		if (titleText != null) {
			if (realTitle != null) {
				titleText.setText(realTitle);
			} else {
				titleText.setText(StringUtils.valueOrDefault(product.getTitle(), ""));
			}
		}
		if (timeText != null) {
			timeText.setText(StringUtils.valueOrDefault(product.getAdd_time(), ""));
		}
		if (openText != null) {
			openText.setText(StringUtils.valueOrDefault(product.getOpening(), ""));
		}
		if (closedText != null) {
			closedText.setText(StringUtils.valueOrDefault(product.getClosed(), ""));
		}
		if (highText != null) {
			highText.setText(StringUtils.valueOrDefault(product.getHighest(), ""));
		}
		if (lowText != null) {
			lowText.setText(StringUtils.valueOrDefault(product.getLowest(), ""));
		}
		
		if (landTitleText != null) {
			if (realTitle != null) {
				landTitleText.setText(realTitle);
			} else {
				landTitleText.setText(StringUtils.valueOrDefault(product.getTitle(), ""));
			}
		}
		if (landTimeText != null) {
			landTimeText.setText(StringUtils.valueOrDefault(product.getAdd_time(), ""));
		}
		if (landOpenText != null) {
			landOpenText.setText(StringUtils.valueOrDefault(product.getOpening(), ""));
		}
		if (landClosedText != null) {
			landClosedText.setText(StringUtils.valueOrDefault(product.getClosed(), ""));
		}
		if (landHighText != null) {
			landHighText.setText(StringUtils.valueOrDefault(product.getHighest(), ""));
		}
		if (landLowText != null) {
			landLowText.setText(StringUtils.valueOrDefault(product.getLowest(), ""));
		}
		int color = getResources().getColor(R.color.color_opt_lt);
		String closed = product.getClosed();
		// For the main Ningbo exchange type, the reference price is the last clearing price
		// instead of the previous close.
		if (QuoteConfig.EXCHANGE_NINGBO.equals(product.getType())) {
			closed = product.getLastClear();
		}
		String newest = product.getNewest();
		String rate = "";
		String rateOption = "";
		// Change and percent are computed only when both prices are present; otherwise both stay
		// empty and the rate reads "/%". With newest 1250.5 and reference 1240, the change is 10.5
		// and the percent is 10.5 * 100 / 1240, about 0.847, both formatted by DensityUtil.format.
		// A zero change takes the rising color.
		if (!TextUtils.isEmpty(newest) && !TextUtils.isEmpty(closed)) {
			double newest_ = Double.parseDouble(newest);
			double closed_ = Double.parseDouble(closed);
			rate = DensityUtil.format(newest_ - closed_);
			if ((newest_ - closed_) >= 0) {
				color = getResources().getColor(R.color.color_opt_gt);
			}
			rateOption = DensityUtil.format((newest_ - closed_) * 100 / closed_);
		}	
		if (latestText != null) {
			latestText.setText(StringUtils.valueOrDefault(newest, ""));
			latestText.setTextColor(color);
		}
		if (rateText != null) {
			rateText.setText(rate + "/" + rateOption + "%");
			rateText.setTextColor(color);
		}
		
		
		if (landLatestText != null) {
			landLatestText.setText(StringUtils.valueOrDefault(newest, ""));
			landLatestText.setTextColor(color);
		}
		if (landRateText != null) {
			landRateText.setText(rate + "/" + rateOption + "%");
			landRateText.setTextColor(color);
		}
	}
	
	/**
	 * Arguments for the minute chart, including the session start, middle and stop times from the
	 * product.
	 */
	protected CurrentMinuteFragment createTimeFragment() {
		CurrentMinuteFragment fragment = new CurrentMinuteFragment();
		Bundle bundle = new Bundle();
		bundle.putString("treaty", product.getTreaty());
		bundle.putString("type", product.getType());
		String closed = product.getClosed();
		// This tests whether the product type occurs inside the Ningbo constant, so a type equal
		// to it or to any part of it takes the last clearing price. refreshProductInfo tests for
		// equality instead.
		if (QuoteConfig.EXCHANGE_NINGBO.contains(product.getType())) {
			closed = product.getLastClear();
		}
		bundle.putString("closed", closed);
		bundle.putString("code", product.getProductCode());
		bundle.putInt("goodsid", product.getGoodsid());
		bundle.putString("source", product.getType());
		bundle.putString("startTimeStr", product.getBaksourceStart());
		bundle.putString("stopTimeStr", product.getBaksourceEnd());
		bundle.putString("middleTimeStr", product.getBaksourceMiddle());
		
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * The interval is the cycle code as given, and yType is passed along so the chart keeps its
	 * setting.
	 */
	protected KLineFragment2 createKlineFragment(String code) {
		Bundle bundle = new Bundle();
		bundle.putString("treaty", product.getTreaty());
		bundle.putString("type", product.getType());
		bundle.putString("interval", code);
		bundle.putString("closed", product.getClosed());
		bundle.putString("code", product.getProductCode());
		bundle.putInt("goodsid", product.getGoodsid());
		bundle.putString("source", product.getType());
		bundle.putInt("yType", yType);
		return KLineFragment2.newInstance(bundle);
	}
	
	/**
	 * dkType is read from the field at this point, so callers must set it first.
	 */
	protected DkSignalFragment createChartFragment(String code) {
		Bundle bundle = new Bundle();
		bundle.putString("treaty", product.getTreaty());
		bundle.putString("type", product.getType());
		bundle.putString("interval", code);
		bundle.putString("closed", product.getClosed());
		bundle.putString("code", product.getProductCode());
		bundle.putInt("goodsid", product.getGoodsid());
		bundle.putString("source", product.getType());
		bundle.putString("title", product.getTitle());
		bundle.putInt("dkType", dkType);
		bundle.putInt("yType", yType);
		return DkSignalFragment.newInstance(bundle);
	}
	
	/**
	 * Replaces whatever sits in fragment_container, and does nothing before initViews has found
	 * the container. Every caller in this class passes false, so chart switches add no back-stack
	 * entries.
	 */
	protected void showFragment(Fragment f, boolean addToBack) {
		if (fragmentContainer != null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.fragment_container, f);
			if (addToBack) {
				t.addToBackStack((String) null);
			}
			t.commit();
		}
	}
	
	protected void onSwitchFinished() {
		
	}
	
	/**
	 * The dialog is built on the first call and reused, so later calls keep the first title,
	 * message, buttons and request code. The negative button opens the login screen for a result;
	 * the positive button only closes the dialog.
	 */
	public void showLoginDialog(String title, String msg, String negativeText, String positiveText, int requestCode) {
		if (loginDialog == null) {
			loginDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(negativeText, new LoginClickListener(requestCode))
				.setPositiveButton(positiveText, null).create();
		}
		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
	}
	
	/**
	 * The status is fetched only for a logged-in user; otherwise the push switch keeps no tag and
	 * onClick ignores taps on it.
	 */
	void loadDkStatus() {
		UserInfoDao userDao = new UserInfoDao(context);
		if (userDao.hasUserInfo()) {
			new  SubscribeStatusTask(this).execute();
		}
	}

	void enableDkPush() {
		new FreeSubscribeTask(this).execute();
	}

	/**
	 * When not paid, the text is replaced with a fixed message and the span covers the substring
	 * "1000" found in it, so the index lookup always succeeds there. When paid, the given text is
	 * shown without spans.
	 */
	void showDkPushDialog(boolean paid, String text) {
		if (!paid) {
			text = "定制天玑线推送将花费1000金豆";
		}
		int start = text.indexOf("1000");
		SpannableString spannable = new SpannableString(text);
		if (!paid) {
			try {
				spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_common_selected)), start, start + "1000".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		DialogUtils.createConfirmDialog(context, "提示信息", spannable, "确定", "取消", new ConfirmDialogClickListener(this, paid), null).show();
	}

	void confirmDisableDkPush() {
		DialogUtils.createConfirmDialog(context, "提示信息", "您确定要取消天玑线推送？", "确定", "取消", new CancelSubscribeClickListener(this), null).show();
	}
	
	/**
	 * Routes every click registered in this class by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_dkpush) {
			StatisticsUtil.trackEventWithLabel(this, "page_product_detail", "tv_dkpush");
			UserInfoDao userDao = new UserInfoDao(context);
			if (!userDao.hasUserInfo()) {
				StatisticsUtil.trackEvent(this, "tv_dkpush_unlogin");
				DialogUtils.createLoginDialog(context, "定制天玑线推送需要登录后才能使用", REQUEST_REFRESH_DK).show();
				return;
			}
			// The push switch acts only once its tag has been set. A tag reading "true" asks to
			// disable push; any other tag enables it.
			if (dkPushText != null && dkPushText.getTag() == null) {
				return;
			}
			if (dkPushText != null && dkPushText.getTag() != null) {
				if (Boolean.parseBoolean(dkPushText.getTag().toString())) {
					confirmDisableDkPush();
				} else {
					enableDkPush();
				}
			}
		} else if (id == R.id.refreshView || id == R.id.refreshView_land) {
			if (id == R.id.refreshView) {
				StatisticsUtil.trackEventWithLabel(this, "page_product_detail", "refreshView");
			} else {
				StatisticsUtil.trackEventWithLabel(this, "page_product_detail", "landrefreshView");
			}
			Animation refeshAnim = AnimationUtils.loadAnimation(this, R.anim.refesh_image);
			refeshAnim.setInterpolator(new LinearInterpolator());
			if (id == R.id.refreshView && refreshView != null) {
				refreshView.startAnimation(refeshAnim);
				delayRefresh(0);
			} else if (refreshViewLand != null) {
				refreshViewLand.startAnimation(refeshAnim);
				delayRefresh(0);
			}
		} else if (id == R.id.iconback || id == R.id.lin_iconback) {
			isLandscapeMode= false;
			yType = 16;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (id == R.id.land_setting) {
			Intent settings = new Intent(context, ParamSetActivity.class);
			startActivity(settings);
			StatisticsUtil.trackEventWithLabel(this, "page_product_detail", "landsetting");
		} else if (id == R.id.close_introduction) {
			RelativeLayout introduced = (RelativeLayout) findViewById(R.id.rel_introduction);
			if (introduced != null) {
				introduced.setVisibility(View.GONE);
			}
		}else if(id==R.id.show_tjx_btn) {
			RelativeLayout introduced = (RelativeLayout) findViewById(R.id.rel_introduction);
			if (introduced != null) {
				introduced.setVisibility(View.GONE);
			}
			StatisticsUtil.trackEventWithLabel(this, "page_product_detail", "dkBtnHelp");
			startActivity(new Intent(context, DKHelpActivity.class)
			.putExtra("title", "天玑线简介")
			.putExtra("url", "http://mobile.example/tianji/index.html"));
		} else if (id == R.id.product_tab_news) {
			if (currentTab != TAB_NEWS) {
				currentTab = TAB_NEWS;
				setTabSelected(currentTab == TAB_NEWS);
				if (listView != null) {
					int currentPosition = listView.getFirstVisiblePosition();
					View firstItem = listView.getChildAt(currentPosition);
					int currentTop = 0;
					if (firstItem != null) {
						currentTop = firstItem.getTop();
					}
					listView.setAdapter(newsAdapter);
					if (currentPosition >= 1) {
						listView.setSelectionFromTop(1, 1);	
					} else {
						listView.setSelectionFromTop(currentPosition, currentTop);
					}
				}
				// Switching to news hides the treasure view unless a signal chart is showing.
				if (currentCode != null) {
					if (!currentCode.equalsIgnoreCase("dk_shock") && !currentCode.equalsIgnoreCase("dk_future")) {
						toggleTreasureView(dkSwitchKey, false);	
					}
				}
			}
		} else if (id == R.id.product_tab_calllist) {
			// The call-list tab needs a login. Without one, a login dialog opens with
			// REQUEST_CALLLIST_LOGIN, and onActivityResult clicks this tab again after a
			// successful login.
			if (currentTab != TAB_CALLLIST) {
				StatisticsReporter.sendStatistic(context, "1009");
				StatisticsUtil.trackEvent(context, context.getResources().getString(R.string.umeng_product_detail_call_list_click));
				UserInfoDao userDao = new UserInfoDao(context);
				if (!userDao.hasUserInfo()) {
					StatisticsUtil.trackEvent(context, context.getResources().getString(R.string.umeng_product_detail_call_list_click_unlogin));
					DialogUtils.createLoginDialog(context, "操作建议需要登录后才能查看", REQUEST_CALLLIST_LOGIN).show();
					return;
				}
				currentTab = TAB_CALLLIST;
				setTabSelected(currentTab == TAB_NEWS);
				if (listView != null) {
					int currentPosition = listView.getFirstVisiblePosition();
					View firstItem = listView.getChildAt(currentPosition);
					int currentTop = 0;
					if (firstItem != null) {
						currentTop = firstItem.getTop();
					}
					listView.setAdapter(callListAdapter);
					if (currentPosition >= 1) {
						listView.setSelectionFromTop(1, 1);	
					} else {
						// On the first switch the scroll spot is saved, so onLoadFinished can
						// restore it once the call-list data arrives.
						if (firstLoad) {
							savedPosition = currentPosition;
							savedTop = currentTop;
						}
						listView.setSelectionFromTop(currentPosition, currentTop);
						
					}
					// A count of 0 or 1 is taken to mean nothing has loaded yet, so a load starts
					// for the call-list tab.
					if (callListAdapter.getCount() <= 1) {
						new DataLoadTask().execute("");
					}
				}
				toggleTreasureView(callListKey, true);
			}
		} else if (id == R.id.txt_zhibiao) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			if (fragment instanceof KLineFragment2) {
				KLineFragment2 kfragment = (KLineFragment2) fragment;
				kfragment.showIndicatorDialog();
			}
		}
	}

	/**
	 * DataFetchThread receives this activity and the reason code and runs off the main thread.
	 */
	protected void delayRefresh(int reason) {
		new DataFetchThread(this, reason).start();
	}
	
	/**
	 * clickedView is kept so a login result can replay the click; treasureResponse caches the last
	 * treasure answer, which toggleTreasureView checks.
	 */
	View clickedView = null;
	CommonResponse<Treasure> treasureResponse = null;

	/**
	 * Called when a signal chart is picked, with statistics tagged by orientation and chart name.
	 * Returns true when a login is needed, after opening the login dialog with
	 * REQUEST_DK_SHOCK_LOGIN. Returns false after showing the "min60" signal chart.
	 */
	public boolean onDkPushStart(View v, int dkTypeV) {
		clickedView = v;
		String dkName;
		if (dkTypeV == 1) {
			dkName = context.getResources().getString(R.string.str_dk_shock);
		} else {
			dkName = context.getResources().getString(R.string.str_dk_future);
		}
		if (isLandscape()) {
			StatisticsUtil.trackEventWithLabel(context, context.getResources().getString(R.string.umeng_product_detail_land_dk), dkName);
		} else {
			StatisticsUtil.trackEventWithLabel(context, context.getResources().getString(R.string.umeng_product_detail_portrait_dk), dkName);
		}
		UserInfoDao userDao = new UserInfoDao(context);
		if (!userDao.hasUserInfo()) {
			if (isLandscape()) {
				StatisticsUtil.trackEventWithLabel(context, context.getResources().getString(R.string.umeng_product_detail_land_dk_unlogin), dkName);
			} else {
				StatisticsUtil.trackEventWithLabel(context, context.getResources().getString(R.string.umeng_product_detail_portrait_dk_unlogin), dkName);
			}
			DialogUtils.createLoginDialog(context, "天玑线需要登录后才能使用", REQUEST_DK_SHOCK_LOGIN).show();
			return true;
		}
		// dkTypeV is stored as given: 1 for "dk_shock" and 2 for "dk_future", as in
		// loadDetailFragment.
		dkType = dkTypeV;
		showFragment(createChartFragment("min60"), false);
		toggleTreasureView(dkKey, true);
		if (indicatorText != null) {
			indicatorText.setVisibility(View.GONE);
		}
		return false;
	}
	
	/**
	 * Reads the current configuration rather than isLandscapeMode, so it reflects the actual
	 * orientation.
	 */
	public boolean isLandscape() {
		return Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
	}
	
	/**
	 * In landscape the back key only returns to portrait; in portrait it finishes the activity.
	 * The key counts as handled either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isLandscape()) {
				isLandscapeMode= false;
				yType = 16;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}
		return processed;
	}
	
	/**
	 * Horizontal list of chart cycles. The portrait and landscape instances share selectedPos, and
	 * both inflate the same item layout.
	 */
	class KlineCycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		public static final int TYPE_PORTRAIT = 0;
		public static final int TYPE_LAND = 1;
		List<KlineCycle> cycles;
		final ProductDetailActivity activity = ProductDetailActivity.this;
		
		/**
		 * Returns null past the end of the list or when no list was given.
		 */
		public KlineCycle getItem(int posititon) {
			if (cycles != null && posititon < cycles.size()) {
				return cycles.get(posititon);
			}
			return null;
		}
		int layoutType = 0;
		
		public KlineCycleAdapter(List<KlineCycle> cycles, int layoutType) {
			super();
			this.cycles = cycles;
			this.layoutType = layoutType;
		}
		
		public KlineCycleViewHolder createItemView(ViewGroup viewGroup, int position) {
			View view = null;
			if (layoutType == TYPE_LAND) {
				view = View.inflate(viewGroup.getContext(), R.layout.product_klinecycle_item, null);
			} else {
				view = View.inflate(viewGroup.getContext(), R.layout.product_klinecycle_item, null);
			}
			KlineCycleViewHolder viewHolder = new KlineCycleViewHolder(view);
			return viewHolder;
		}
		
		/**
		 * Clears the list passed in, which is also the other cycle adapter's list and the one held
		 * in QuoteConfig.
		 */
		public void clearItems() {
			if (cycles != null) {
				cycles.clear();
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Marks the label at selectedPos as selected and remembers it in selectedView. Every other
		 * label is cleared, since a recycled view may carry an old state. Each label gets a click
		 * listener built from this adapter and its position.
		 */
		public void bindItemView(KlineCycleViewHolder holder, int position) {
			if (holder.label != null) {
				if (position == selectedPos) {
					selectedView = holder.label;
					selectedView.setSelected(true);
				} else {
					holder.label.setSelected(false);
				}
				holder.label.setOnClickListener(new CycleTabClickListener(this, position));
				holder.label.setText(cycles.get(position).getName());
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			return createItemView(parent, type);		
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((KlineCycleViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			return cycles.size();
		}
		
		class KlineCycleViewHolder extends RecyclerView.ViewHolder {
			TextView label;

			public KlineCycleViewHolder(View itemView) {
				super(itemView);
				label = (TextView) itemView.findViewById(R.id.item_name);
			}
			
		}
	}
	
	/**
	 * Drops pending what-0 messages on timeoutHandler and unregisters the socket receiver; a
	 * failure to unregister is logged and ignored.
	 */
	@Override
	public void onDestroy() {
		LogUtil.logError(TAG, "onDestroy");
		super.onDestroy();
		timeoutHandler.removeMessages(0);
		try {
			if (socketReceiver != null) {
				unregisterReceiver(socketReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replays the action that needed a login once the login screen returns RESULT_OK. That is the
	 * saved signal-chart click, a click on the call-list tab, or a new push-status query. Failures
	 * are logged and ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == REQUEST_DK_SHOCK_LOGIN && resultCode == RESULT_OK) {
				if (clickedView != null) {
					clickedView.performClick();
				}
				toggleTreasureView(dkKey, true);
			}
			if (requestCode == REQUEST_CALLLIST_LOGIN && resultCode == RESULT_OK) {
				if (callListTab != null) {
					callListTab.performClick();
				}
				toggleTreasureView(callListKey, true);	
			}
			if (requestCode == REQUEST_REFRESH_DK && resultCode == RESULT_OK) {
				loadDkStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Starts the login screen for a result, also passing the request code as the
	 * "startActivityForResult" extra.
	 */
	class LoginClickListener implements DialogInterface.OnClickListener{

		private int requestCode;
		
		public LoginClickListener(int requestCode) {
			this.requestCode = requestCode;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("startActivityForResult", requestCode);
			startActivityForResult(intent, requestCode);
		}
		
	};
	 /**
	  * While timeoutHandler holds a pending what-0 message, toggleTreasureView skips showing the
	  * treasure.
	  */
	 Handler timeoutHandler  = new ProductDetailHandler(this);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the time saved under "key_macro_hot", or the current time if none is
		// saved.
		pullListView.setLastUpdatedLabel("" + sdf.format(new Date(PrefsUtil.getLong(context, "key_macro_hot", System.currentTimeMillis()))));
		isRefresh = true;
		new DataLoadTask().execute("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks DataLoadTask for the next page of whichever tab is active.
		isRefresh = false;
		isFirstPage = false;
		new DataLoadTask().execute("");
	}

	/**
	 * Loads one page for the current tab off the main thread and hands it to an adapter on the
	 * main thread. It returns "SUCCESS", "ERROR" on an exception, or null when nothing usable came
	 * back.
	 */
	class DataLoadTask extends AsyncTask<String, Integer, String> {

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadInBackground(String... params) {
			try {
				if (currentTab == TAB_NEWS) {
					int channel = AppSettings.getInstance(context).getSourceId();
					// A refresh resets the news page to 1 and a pull-up advances it. If the next
					// page comes back null, the number steps back, so page 3 advancing to 4 and
					// failing stays at 3.
					if (isRefresh) {
						newsPage = 1;
					} else {
						newsPage++;
					}
					newsList = NewsDataHelper.getMainNewsList(context, channel + "", newsType, newsPage);
					if (newsList == null && !isRefresh) {
						newsPage--;
					}
					// The call list is also fetched once during the first news load, so the
					// call-list tab already has items when it is opened.
					if (firstLoad) {
						if (isFirstPage) {
							callListPage = 1;
						} else {
							callListPage++;
						}
						callList = NewsDataHelper.getCallList(context, callListType, callListPage);
						if (callList != null) {
							// The fetched page goes into the adapter's own list, on the main thread.
							// The callList field now points at the fetched list, which is a
							// different list from the adapter's.
							final List<CallList> firstCalls = callList;
							runOnUiThread(new Runnable() {
								@Override public void run() {
									callListAdapter.replaceItems(firstCalls, false);
								}
							});
							firstLoad = false;
						}
					}
					// A null or empty news page returns null, which leads to the failure toast.
					if (newsList != null && !newsList.isEmpty()) {
						return "SUCCESS";
					}
				} else if (currentTab == TAB_CALLLIST) {
					// Once onPullUpToRefresh has set isFirstPage to false, nothing in this class sets it
					// back. Every later call-list load then requests the next page.
					if (isFirstPage) {
						callListPage = 1;
					} else {
						callListPage++;
					}
					callList = NewsDataHelper.getCallList(context, callListType, callListPage);
					if (callList != null) {
						// A failed follow-up page steps the page number back, as for news.
						return "SUCCESS";
					} else if (!isFirstPage) {
						callListPage--;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "ERROR";
			}
			return null;
		}
		
		@Override protected String doInBackground(String... params) {
			return loadInBackground(params);
		}
		
		@Override protected void onPostExecute(String result) {
			onLoadFinished(result);
		}
		
		/**
		 * Ends both pull indicators and hides the progress bar whatever the result. On success,
		 * call-list items are appended, never cleared, when the call-list tab is active or there
		 * is no list; otherwise the news adapter gets the page with isRefresh. A null or "ERROR"
		 * result shows the failure toast.
		 */
		protected void onLoadFinished(String result) {
			super.onPostExecute(result);
			pullListView.onPullDownRefreshComplete();
			pullListView.onPullUpRefreshComplete();
			if (progressLayout != null)
				progressLayout.setVisibility(View.GONE);
			if ("SUCCESS".equalsIgnoreCase(result)) {
				if (currentTab != TAB_NEWS || listView == null) {
					callListAdapter.replaceItems(callList, false);
					pullListView.setLastUpdatedLabel(sdf.format(new Date()));
					if (listView != null) {
						// While firstLoad is still true, this restores the scroll spot saved at
						// the first call-list switch, once, as soon as the list has rows.
						if (firstLoad && listView.getCount() >= 1) {
							firstLoad = false;
							if (savedPosition >= 1) {
								listView.setSelectionFromTop(1, 1);	
							} else {
								listView.setSelectionFromTop(savedPosition, savedTop);
								
							}
						}
					}
				} else {
					newsAdapter.updateNews(newsList, isRefresh);
					pullListView.setLastUpdatedLabel(sdf.format(new Date()));
				}
			} else {
				Toast.makeText(context, "数据获取失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * If asked to show a view that is already visible, only the rotate animation restarts.
	 * Otherwise visibility is set, and the animation starts only when showing.
	 */
	void setTreasureVisible(boolean visible) {
		View treasure = findViewById(R.id.treasureView);
		if (treasure != null) {
			Animation roate = AnimationUtils.loadAnimation(context, R.anim.roate);
			View image = treasure.findViewById(R.id.treasure_image);
			if (visible && treasure.getVisibility() == View.VISIBLE) {
				if (image != null) {
					image.clearAnimation();
					image.startAnimation(roate);
				}
			} else {
				if (visible) {
					treasure.setVisibility(View.VISIBLE);
				} else {
					treasure.setVisibility(View.GONE);
				}
				if (image != null && visible) {
					image.clearAnimation();
					image.startAnimation(roate);
				}
			}
		}
	}
	
	/**
	 * Connects the treasure image to ProductAdviceClickListener and the close button to
	 * TreasureCloseClickListener, giving both the treasure and image views.
	 */
	void clearTreasureItems() {
		View treasure = findViewById(R.id.treasureView);
		if (treasure != null) {
			View image = treasure.findViewById(R.id.treasure_image);
			View close = treasure.findViewById(R.id.treasure_close);
			if (image != null) {
				image.setOnClickListener(new ProductAdviceClickListener(this, treasure, image));
			}
			if (close != null) {
				close.setOnClickListener(new TreasureCloseClickListener(this, treasure, image));
			}
		}
	}
	
	/**
	 * tagSwitch is saved and restored with the instance state; a positive value lets
	 * toggleTreasureView show the treasure without a fetch.
	 */
	int tagSwitch = 0;
	String defaultProductCode = "NBOIL100";
	
	/**
	 * Shows or hides the floating treasure view. Nothing happens without a product, or for the
	 * dkKey tag unless the product code is defaultProductCode. A logged-out user always gets it
	 * hidden. Showing is skipped while timeoutHandler holds message 0. Otherwise the view shows at
	 * once if already visible, if the cached response succeeded with a true result, or if
	 * tagSwitch is positive; only failing all three starts a TreasureFetchThread with the tag.
	 */
	public void toggleTreasureView(String tag, boolean visible) {
		if (product == null || (!defaultProductCode.equalsIgnoreCase(product.getProductCode()) && tag.equalsIgnoreCase(dkKey))) {
			return;
		}
		View treasure = findViewById(R.id.treasureView);
		if (treasure != null) {
			boolean hasUserInfo = new UserInfoDao(context).hasUserInfo();
			if (!hasUserInfo) {
				setTreasureVisible(false);
			} else if (visible) {
				if (timeoutHandler.hasMessages(0)) {
					return;
				}
				if (treasure.getVisibility() == View.VISIBLE) {
					setTreasureVisible(true);
					return;
				} else {
					if (treasureResponse != null && treasureResponse.isSuccess() && treasureResponse.getData() != null && treasureResponse.getData().isResult()) {
						setTreasureVisible(true);
						return;
					} else if (tagSwitch > 0) {
						setTreasureVisible(true);
						return;
					}
				}
				new TreasureFetchThread(this, tag).start();
			} else {
				setTreasureVisible(false);
			}
		}
	}
	
	/**
	 * Adapter for call-list entries. The list given to super and the one kept in items are the
	 * same object, so entries added through replaceItems are counted by ArrayAdapter.
	 */
	class CallListAdapter extends ArrayAdapter<CallList> {
		
		List<CallList> items;
		
		public CallListAdapter(Context context, List<CallList> objects) {
			super(context, R.layout.item_news_call_list, objects);
			this.items = objects;
		}
		
		/**
		 * Appends replaces, clearing first only when clearFirst is true; a null replaces just
		 * triggers a redraw.
		 */
		public void replaceItems(List<CallList> replaces, boolean clearFirst) {
			if (clearFirst) {
				items.clear();			
			}
			if (replaces != null) {
				items.addAll(replaces);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Reuses the holder stored in the view's tag, so the find-by-id lookups run only once per
		 * inflated row.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			CallListViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_news_call_list, null);
				holder = new CallListViewHolder();
				
				holder.title = (TextView) convertView.findViewById(R.id.news_call_number);
				holder.name = (TextView) convertView.findViewById(R.id.news_call_name);
				holder.typeName = (TextView) convertView.findViewById(R.id.news_name_type);
				holder.direction = (TextView) convertView.findViewById(R.id.news_direction);
				holder.price = (TextView) convertView.findViewById(R.id.news_price);
				holder.stopProfitPrice = (TextView) convertView.findViewById(R.id.news_price_stop_profit);
				holder.profitPoints = (TextView) convertView.findViewById(R.id.news_profit_value);
				holder.stopLossPrice = (TextView) convertView.findViewById(R.id.news_price_stop);
				holder.lossPoints = (TextView) convertView.findViewById(R.id.news_profit_count);
				holder.note = (TextView) convertView.findViewById(R.id.news_call_note);
				holder.time = (TextView) convertView.findViewById(R.id.news_call_time);
				
				convertView.setTag(holder);
			} else {
				holder = (CallListViewHolder) convertView.getTag();
			}
			CallList item = items.get(position);
			bindItem(holder, item, position);
			return convertView;
		}

		/**
		 * createTime is read as milliseconds and shown as "HH:mm yyyy-MM-dd"; if that fails, the
		 * time is left blank. Operation 1 shows the buy label in red, and any other value shows
		 * the sell label in blue. Both name fields show the metal name. Missing profit and loss
		 * values show "0", and other missing text shows empty.
		 */
		void bindItem(CallListViewHolder holder, CallList item, int position) {
			if (holder.title != null) {
				holder.title.setText(StringUtils.valueOrDefault(item.getTitle(), ""));
			}
			if (holder.time != null) {
				try {
					holder.time.setText(DateUtil.formatDate(new Date(item.getCreateTime()), "HH:mm yyyy-MM-dd"));
				} catch (Exception e) {
					e.printStackTrace();
					holder.time.setText("");
				}
			}
			if (holder.typeName != null) {
				holder.typeName.setText(StringUtils.valueOrDefault(item.getMetalName(), ""));
			}
			if (holder.name != null) {
				holder.name.setText(StringUtils.valueOrDefault(item.getMetalName(), ""));
			}
			if (holder.direction != null) {
				if (item.getOperation() == 1) {
					holder.direction.setText("买进");
					holder.direction.setTextColor(context.getResources().getColor(R.color.red));
				} else {
					holder.direction.setText("卖出");
					holder.direction.setTextColor(context.getResources().getColor(R.color.blue));
				}
				
			}
			if (holder.price != null) {
				holder.price.setText(StringUtils.valueOrDefault(item.getOperationPrice(), ""));
			}
			if (holder.stopProfitPrice != null) {
				holder.stopProfitPrice.setText(StringUtils.valueOrDefault(item.getStopProfitPrice(), ""));
			}
			if (holder.profitPoints != null) {
				holder.profitPoints.setText(StringUtils.valueOrDefault(item.getProfitPoints(), "0"));
			}
			if (holder.stopLossPrice != null) {
				holder.stopLossPrice.setText(StringUtils.valueOrDefault(item.getStopLossPrice(), "0"));
			}
			if (holder.lossPoints != null) {
				holder.lossPoints.setText(StringUtils.valueOrDefault(item.getLossPoints(), "0"));
			}
			
			if (holder.note != null) {
				holder.note.setText("备注: " + StringUtils.valueOrDefault(item.getRemark(), ""));
			}
		}
		
		class CallListViewHolder {
			TextView title;
			TextView name;
			TextView typeName;
			TextView direction;
			TextView price;
			TextView stopProfitPrice;
			TextView profitPoints;
			TextView stopLossPrice;
			TextView lossPoints;
			TextView note;
			TextView time;
		}
	}
		
	/**
	 * Runs only for three exchange types. When the response succeeds and marks the day as a
	 * transaction date, the state label appears and the portrait rate text is hidden; the
	 * landscape rate text is left as it is. A null or failed response changes nothing.
	 */
	class TransactionDateTask extends AsyncTask<Void, Integer, CommonResponse<ProductTransactionDate>> {

		@Override protected CommonResponse<ProductTransactionDate> doInBackground(Void... params) {
			return fetchTransactionDate(params);
		}
		
		@Override protected void onPostExecute(CommonResponse<ProductTransactionDate> result) {
			handleTransactionDate(result);
		}
		
		protected CommonResponse<ProductTransactionDate> fetchTransactionDate(Void... params) {
			return NewsDataHelper.getTransactionDates(context);
		}
		
		protected void handleTransactionDate(CommonResponse<ProductTransactionDate> response) {
			if (response != null && response.isSuccess()) {
				ProductTransactionDate productTransactionDate = response.getData();
				if (productTransactionDate != null) {
					LogUtil.logError(TAG, "productTransactionDate====" + productTransactionDate.isTransactionDate()) ;
					if (productTransactionDate.isTransactionDate()) {
						TextView tvOptionalState = (TextView)context.findViewById(R.id.tv_optional_state);
						if (tvOptionalState != null) {
							tvOptionalState.setVisibility(View.VISIBLE);
						}
						if (rateText != null) {
							rateText.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	
}
