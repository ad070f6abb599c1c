/*
 * Runs the home screen: a pull-to-refresh list whose headers are an event carousel, a block of
 * hot-quote cells with a paged strip of saved quotes, and a tab bar that switches the list body
 * between news, a call list and an economic calendar. Background AsyncTasks fetch each kind of
 * data and swap the list's adapter on the UI thread, while the page counters and the shared
 * isRefreshing flag decide whether a fetch replaces the list or appends to it. When the fragment
 * becomes visible it starts the socket service if needed, subscribes to the quotes of the current
 * pager page and refreshes if the logged-in user changed. Pushed quotes arrive through
 * onDataReceived, which rebinds matching rows and flashes them against lastPrices. initView must
 * run before any task completes, because every task writes into views it creates.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.net.NumberFormatter;
import cn.calrenor.day.res.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.gold.day.android.adapter2.CallListAdapter;
import me.gold.day.android.adapter2.ForecastAdapter;
import me.gold.day.android.adapter2.HomeTempAdapter;
import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.common.entity.ForecastAnnounced;
import me.gold.day.android.ui.liveroom.common.entity.ForecastData;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.AutoScrollViewPager;

/**
 * Receives pull-down and pull-up events through OnRefreshListener and pushed quote data through
 * HomeDataListener; onCreateView registers it with MainActivity and onDestroyView clears that
 * registration.
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        MainActivity.HomeDataListener {
    /**
     * Log tag, also passed to NewsDataHelper.recordArticleClick as the source of a news click.
     */
    String TAG = "HomeFragmentBak";
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_CALL_LIST = 3;
    public static final int PAGE_INTERVAL_MS = 1000;

    MainNewsAdapter newsAdapter = null;
    CallListAdapter callListAdapter = null;
    ForecastAdapter forecastAdapter = null;
    HomeTempAdapter placeholderAdapter = null;

    Context appContext = null;

    ListView listView;
    /**
     * Milliseconds between carousel pages; showTopPager applies it with setInterval.
     */
    long autoScrollInterval = 5 * 1000;

    /**
     * Last page fetched for each list. The tasks raise these before a pull-up request and set them
     * back to 1 on a pull-down.
     */
    private int newsPage = 1;
    private int callListPage = 1;
    /**
     * True while a pull-down cycle is in progress, so the tasks fetch page 1 and replace the list;
     * onPullUpToRefresh sets it false so they fetch the next page and append. The field is shared
     * by all tab tasks, so whichever pull happened last decides how a running task pages.
     */
    private boolean isRefreshing = false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    private PullToRefreshListView pullListView;
    private ImageLoader imageLoader;

    private Handler socketHandler = new PeriodicRefreshHandler(this);
    /**
     * Last price seen for each treaty key. flashPriceChange only updates keys that already exist,
     * so a contract flashes only after loadHotOptionals or showHotOptionals has seeded its entry.
     */
    private HashMap<String, Double> lastPrices = new HashMap<String, Double>();

    // total user info
    UserInfo currentUser = null;
    private UserInfoDao userDao = null;

    /**
     * Tab views inside the list's header bar. Refresh dispatch reads isSelected on tabNews and
     * tabCallList to decide what to load, and anything else is treated as the calendar tab.
     */
    View tabNews = null, tabCallList = null, tabCalendar = null, activeTab = null;

    /**
     * A second copy of the tab bar in the root layout, hidden at first and handed to
     * ScrollListener; its clicks go through the proxy listeners.
     */
    View pageTabNews = null, pageTabCallList = null, pageTabCalendar = null;
    View  calendarTopView = null;

    View rootView = null;

    int selectedPageIndex = -1;

    View topPagerView = null;
    /**
     * Event carousel inside the first list header; it is null-checked before tasks start or it is
     * shown.
     */
    AutoScrollViewPager topAutoScrollPager = null;

    /**
     * Quote pager inside hotOptionalsView. It stays null until loadHotOptionals finds saved
     * quotes, and several methods use that null to mean no quote pages exist yet.
     */
    AutoScrollViewPager topPager;

    private View hotOptionalsView;
    private AnimationDrawable redFlashDrawable, greenFlashDrawable;

    /**
     * Written by NewsTask on its background thread and read in its onPostExecute, so it holds only
     * the most recently fetched page.
     */
    private List<MainNewsInfo> newsList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that was hidden when its state was saved is hidden again here, so after
        // recreation it does not reappear as visible next to its siblings.
        if(savedInstanceState != null){
            LogUtil.logError(TAG, "onSaveInstanceState != null");
            boolean isSupportHidden = savedInstanceState.getBoolean("isHidden");

                if( isSupportHidden ){
                    LogUtil.logError(TAG, "onSaveInstanceState != null && isHidden == true");
                    getFragmentManager().beginTransaction()
                            .hide(this)
                            .commit();
                }
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

            LogUtil.logError( TAG, "onSaveInstanceState" );
            // Read back in onCreate to restore the hidden state.
            outState.putBoolean("isHidden", isHidden());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params from the XML are not applied.
        rootView = inflater.inflate(R.layout.frag_home_bak, null);

        initView(rootView);
        bindTreasureClicks(rootView);
        try {
        	// If the host is not a MainActivity the cast throws, the catch logs it, and the
        	// fragment is left unregistered, so onDataReceived is not called.
        	MainActivity activity = (MainActivity)getActivity();
        	if(activity !=null){
        		activity.setHomeListener(this);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so appContext is already set when initView uses it
        // for AppSettings, the adapters and the DAOs.
        appContext = activity;
    }

    void initView(View view) {
        imageLoader = ImageLoader.getInstance();

        // Built first because the list shows this placeholder until a task succeeds.
        initPlaceholderAdapter();

        TextView txtAdviser = (TextView) view.findViewById(R.id.txt_adviser);
        if (txtAdviser != null) {
            // The adviser link is shown unless the "isInvestmentAdviser" setting is false; a
            // missing setting counts as true.
            if (AppSettings.getInstance(appContext).getBoolean("isInvestmentAdviser", true)) {
                txtAdviser.setVisibility(View.VISIBLE);
                txtAdviser.setOnClickListener(new AdvisorClickListener(this));
            } else {
                txtAdviser.setVisibility(View.GONE);
            }
        }

        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        pullListView.setPullLoadEnabled(true);// 设置支持上拉( true支持,false不支持)
        pullListView.setPullRefreshEnabled(true);// 设置支持下拉
        pullListView.setOnRefreshListener(this);

        // All three adapters start empty. Each one is put on the list only when its task returns
        // data, so switching tabs does not by itself change the adapter.
        newsAdapter = new MainNewsAdapter(appContext, new ArrayList<MainNewsInfo>());
        callListAdapter = new CallListAdapter(appContext, 0, new ArrayList<CallList>());
        forecastAdapter = new ForecastAdapter(appContext, 0, new ArrayList<ForecastData>());
        listView = pullListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);

        // Header views appear in the order they are added: carousel first, then hot quotes, then
        // the tab bar added further down.
        topPagerView = View.inflate(getActivity(), R.layout.header_home_pager, null);
        topAutoScrollPager = (AutoScrollViewPager) topPagerView.findViewById(R.id.autoViewPager);
        hotOptionalsView = View.inflate(getActivity(), R.layout.home_hot_opt, null);
        listView.addHeaderView(topPagerView);
        listView.addHeaderView(hotOptionalsView);

        // News is the tab selected at start, so the first refresh loads news.
        View chooseView = View.inflate(getActivity(), R.layout.home_choose_view, null);
        tabNews = chooseView.findViewById(R.id.product_tab_news);
        activeTab = tabNews;
        activeTab.setSelected(true);

        tabCallList = chooseView.findViewById(R.id.product_tab_calllist);
        tabCalendar = chooseView.findViewById(R.id.product_tab_calendar);

        // Hidden until ScrollListener, which receives it below, decides otherwise.
        View pageChooseView = view.findViewById(R.id.page_choose_view);
        pageChooseView.setVisibility(View.GONE);
        pageTabNews = pageChooseView.findViewById(R.id.product_tab_news);
        pageTabNews.setSelected(true);
        pageTabCallList = pageChooseView.findViewById(R.id.product_tab_calllist);
        pageTabCalendar = pageChooseView.findViewById(R.id.product_tab_calendar);

        // Inflated here but not added to the list. initWeekTabs needs it for the week strip and
        // forecastTextView.
        calendarTopView = View.inflate(getActivity(), R.layout.home_calendar_top, null);
        initWeekTabs();

        tabNews.setOnClickListener(new NewsTabClickListener(this));
        tabCallList.setOnClickListener(new ProductTabListener(this));
        tabCalendar.setOnClickListener(new CalendarTabListener(this));

        pageTabNews.setOnClickListener(new ProxyClickListener(this));
        pageTabCallList.setOnClickListener(new ProxyClickListener2(this));
        pageTabCalendar.setOnClickListener(new ProxyClickListener3(this));

        listView.addHeaderView(chooseView);
        // Ten placeholder rows fill the list until real data replaces them.
        listView.setAdapter(placeholderAdapter);

        long time = System.currentTimeMillis();
        pullListView.setLastUpdatedLabel(DateUtil.formatDate(new Date(time), "yyyy-MM-dd HH:mm"));

        listView.setOnItemClickListener(new NewsItemClickListener(this));

        listView.setOnScrollListener(new ScrollListener(this, pageChooseView));
        // 显示热门优选
        LinearLayout layout = (LinearLayout) hotOptionalsView.findViewById(R.id.lin_hot_optionals);
        // Three equally wide cells are created (width 0, weight 1). They are added only when the
        // layout is empty, so running initView again does not duplicate them. showHotOptionals
        // fills cells by index, so a fourth quote finds no cell and is skipped.
        if (layout != null) {
            android.widget.LinearLayout.LayoutParams layParams = new android.widget.LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layParams.weight = 1;
            if (layout.getChildCount() <= 0) {
                for (int i = 0; i < 3; i++) {
                    View item = View.inflate(appContext, R.layout.header_item_option, null);
                    item.setLayoutParams(layParams);
                    item.setOnClickListener(new OptionalItemClickListener(this));
                    layout.addView(item);
                }

            }
        }

        // 绑定更多优选监听器
        TextView moreOptionals = (TextView) hotOptionalsView.findViewById(R.id.more_optionals);
        if (moreOptionals != null) {
            moreOptionals.setOnClickListener(new MarketTabClickListener(this));
        }

        TextView toBeCattle = (TextView) hotOptionalsView.findViewById(R.id.txt_tobe_cattle);
        if (toBeCattle != null) {
            toBeCattle.setOnClickListener(new ProfileEntryClickListener(this));
        }
        // Setting the static flag makes the first onVisibilityChanged(true) start a pull-down
        // refresh.
        needRefresh = true;
        userDao = new UserInfoDao(appContext);

        // The carousel fetch runs only when the pager view was found; the hot-quote fetch below
        // runs regardless.
        if( topAutoScrollPager != null ){
            new EventTask().execute();
        }

        // 初始化热门优选数据
        new OptionalTask().execute();
    }

    public boolean checkLogin() {
        UserInfoDao dao = new UserInfoDao(getActivity());
        // Returns true only when the DAO has user info. Otherwise it shows the login dialog and
        // returns false.
        if (!dao.hasUserInfo()) {
            // The dialog is created once and reused. It cannot be dismissed by back or an outside
            // touch, and it is not shown again while already showing.
            if (loginDialog == null) {
                loginDialog = DialogUtils.createLoginDialog(getActivity(), "操作建议需登录后才能查看", 0,

                        new ResetTabDialogListener(this));
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.setCancelable(false);
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        } else {
            return true;
        }
        return false;
    }

    void onNewsClick(MainNewsInfo mainNews) {
        if (mainNews != null) {
            // The news type selects the target activity through
            // MainNewsAdapter.getActivityClassName and also decides which extras are sent.
            int nt = mainNews.getType();
            StatisticsReporter.sendStatistic(getActivity(), "1008");
            StatisticsUtil.trackEventWithLabel(getActivity(), "home_main_news_click", mainNews.getTypeName());

            // Type 4 opens only for a logged-in user and is the only branch that records the click
            // through NewsDataHelper; a logged-out tap gets a fresh login dialog each time.
            if (nt == 4) {
                if (!new UserInfoDao(getActivity()).hasUserInfo()) {

                    StatisticsUtil.trackEvent(getActivity(), "home_professional_click_unlogin");
                    Dialog dlg = DialogUtils.createLoginDialog(getActivity(), "名家策略需登录后才能查看");
                    dlg.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), MainNewsAdapter.getActivityClassName(nt));
                    intent.putExtra("author", StringUtils.valueOrDefault(mainNews.getAuthor(), ""));
                    // The id and type are sent as strings built by concatenation, so the receiving
                    // activity reads them with getStringExtra.
                    intent.putExtra("id", "" + mainNews.getId());
                    intent.putExtra("title", StringUtils.valueOrDefault(mainNews.getTitle(), ""));
                    intent.putExtra("type", "" + nt);
                    startActivity(intent);
                    NewsDataHelper.recordArticleClick(getActivity(), TAG, mainNews);
                }
            } else if (nt == 6) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), MainNewsAdapter.getActivityClassName(nt));
                intent.putExtra("title", StringUtils.valueOrDefault(mainNews.getTitle(), ""));
                intent.putExtra("url", StringUtils.valueOrDefault(mainNews.getUrl(), ""));
                intent.putExtra("isNewest", true);
                intent.putExtra("type", "" + nt);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), MainNewsAdapter.getActivityClassName(nt));
                intent.putExtra("id", "" + mainNews.getId());
                intent.putExtra("title", StringUtils.valueOrDefault(mainNews.getTitle(), ""));
                intent.putExtra("type", "" + nt);
                startActivity(intent);
            }
        }
    }

    /**
     * Created lazily by checkLogin and kept for the fragment's lifetime.
     */
    private Dialog loginDialog = null;

    /**
     * Static, so it is shared by every instance and can be set from other classes.
     * onVisibilityChanged consumes it and clears it.
     */
    public static boolean needRefresh = false;

    /**
     * Static list filled by EventTask's background thread on each carousel fetch.
     */
    public static List<GVideoRoom> gVideoRooms = null;

    void selectDateTab(View v) {

        // 之前没有被选中的tab需要重置selected状态
        if (selectedWeekTab != null) {
            // Tags are compared as strings, so tapping the tab that is already selected returns
            // without sending a request.
            if (selectedWeekTab.getTag().toString().equals(v.getTag().toString())) {
                // no need for repeat request
                return;
            }
            selectedWeekTab.setSelected(false);
        }

        // 控件不为空
        if (v != null) {

            int dayOfWeek = getWeekIndex(System.currentTimeMillis());
            // getWeekIndex gives 0 for Sunday; mapping it to 7 makes the week run from Monday = 1
            // to Sunday = 7, the same scale as the tab tags.
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }

            // The target date is now plus (tag minus today) days. Example: on a Wednesday (3),
            // tapping the tab tagged 1 gives now minus 2 × 86,400,000 ms, which is Monday. The
            // trailing long literal makes the last multiplication run in long.
            long thatDay = System.currentTimeMillis()
                    + (Integer.valueOf(v.getTag().toString()) - dayOfWeek) * 3600 * 24 * 1000l;
            selectedDate = formatDate(thatDay);

            selectedWeekTab = (TextView) v;
            selectedWeekTab.setSelected(true);
        }
        // The forecast is requested even when v is null; in that case selectedDate keeps its
        // previous value.
        new ForecastDataTask().execute(selectedDate);

    }

    /**
     * Indexed by day number minus 1, so Monday (1) is at index 0 and Sunday (7) is at index 6.
     */
    private String[] weekDayNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    /**
     * Date as "yyyy-MM-dd"; passed to ForecastDataTask as its only parameter.
     */
    String selectedDate = null;
    private TextView selectedWeekTab = null;
    private TextView forecastTextView = null;

    void initWeekTabs() {
        // Each call resets the selected date and the highlighted tab to today, so a pull-down on
        // the calendar reloads today's forecast.
        selectedDate = formatDate(System.currentTimeMillis());
        forecastTextView = (TextView) calendarTopView.findViewById(R.id.forecast_publish);
        LinearLayout weekLayout = (LinearLayout) calendarTopView.findViewById(R.id.lin_weeks);

        int childs = 0;
        if (weekLayout != null) {
            childs = weekLayout.getChildCount();
            int dayOfWeek = getWeekIndex(System.currentTimeMillis());
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }

            // Tags hold unwrapped day numbers while labels wrap around the week. Example: on a
            // Monday (1) with todayTabIndex 2, child 0 gets tag -1 and label 周六, child 1 gets tag
            // 0 and label 周日, child 2 gets tag 1 and shows today, and child 3 gets tag 2 and label
            // 周二. The unwrapped tags let selectDateTab compute dates in the previous or next week.
            for (int i = 0; i < childs; i++) {
                TextView txt = (TextView) weekLayout.getChildAt(i);
                txt.setOnClickListener(new ClickDelegateListener(this));
                if (i == todayTabIndex) {
                    // Tags are Integers; selectDateTab reads them back with toString and
                    // Integer.valueOf.
                    txt.setTag(dayOfWeek);
                    if (selectedWeekTab != null) {
                        selectedWeekTab.setSelected(false);
                    }
                    selectedWeekTab = txt;
                    selectedWeekTab.setSelected(true);

                    txt.setText("今天");
                } else if (i < todayTabIndex) {
                    // Adding 7 before the modulo keeps the dividend non-negative when stepping
                    // back into the previous week; a result of 0 is mapped to Sunday.
                    int wday = (dayOfWeek - (todayTabIndex - i) + 7) % 7;
                    if (wday == 0) {
                        wday = 7;
                    }
                    int gap = todayTabIndex - i;
                    txt.setTag(dayOfWeek - gap);
                    txt.setText(weekDayNames[wday - 1]);
                } else {
                    // Same wrap going forward. Example: Saturday (6) at one tab past today gives
                    // (6+3+7-2)%7 = 0, which becomes 7, Sunday.
                    int wday = (dayOfWeek + i + 7 - todayTabIndex) % 7;
                    if (wday == 0) {
                        wday = 7;
                    }
                    int gap = i - todayTabIndex;
                    txt.setTag(gap + dayOfWeek);
                    txt.setText(weekDayNames[wday - 1]);
                }
            }
        }
    }

    // 格式化日期
    public String formatDate(Long time) {
        // A new formatter is created on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return formatter.format(date);
    }

    public int getWeekIndex(Long time) {
        Calendar calenderDay = Calendar.getInstance();
        Date date = new Date(time);
        calenderDay.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result ranges from
        // 0 for Sunday to 6 for Saturday.
        int day = calenderDay.get(Calendar.DAY_OF_WEEK) - 1;
        // 星期日为0, 周一至周六为1-6
        day = (day >= 0 ? day : 0);
        return day;
    }

    /**
     * Position of today's tab in the week strip; the tabs to its left are earlier days.
     */
    private int todayTabIndex = 2;

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logError(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logError(TAG, "onResume");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logError(TAG, "hidden==" + hidden);
    }

    void initPlaceholderAdapter() {
        List<TempObject> items = new ArrayList<TempObject>();
        for (int i = 0; i < 10; i++) {
            items.add(new TempObject());
        }
        placeholderAdapter = new HomeTempAdapter(getActivity(), 0, items);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        LogUtil.logError(TAG, "isVisible=" + isVisible);
        // The whole body is skipped until initView has created the tab views.
        if (tabCallList != null) {
            if (isVisible) {
                // The flag is cleared before the reload, so each time it is set it causes one
                // pager rebuild.
                if (AppSettings.getInstance(getActivity()).getBoolean("reload_options", false)) {
                    AppSettings.getInstance(getActivity()).putBoolean("reload_options", false);
                    loadHotOptionals();
                }
                // The login line is "token;timestamp;eid", where eid is PhoneValidator.digest of
                // the token, the timestamp and an appended constant.
                String tr = DataUtils.getUserToken(appContext);
                long ts = System.currentTimeMillis();
                String eid = PhoneValidator.digest(tr + ts + "YOUR_SIGN_SECRET");
                String out = tr + ";" + ts + ";" + eid;
                LogUtil.logError(TAG, "out.print=" + out);
                LogUtil.logError(TAG, "SocketService.isStop=" + SocketService.stopped);
                if (SocketService.stopped) {
                    Intent service = new Intent(getActivity(), SocketService.class);
                    getActivity().startService(service);
                }
                SocketService.pendingMessage = out;
                // The pendingMessage must to judge optionalPages null.
                if (topPager != null && optionalPages.size() > 0) {
                    // When quote pages exist, the subscribe message for the current page replaces
                    // the login line, so only one of the two is sent below.
                    SocketService.pendingMessage = DataUtils.buildSubscribeMessage(optionalPages.get(topPager.getCurrentItem()));
                }
                // The service is started just above when SocketService.stopped is set.
                SocketService.sendData(SocketService.pendingMessage);

                // 如果是操作建议的刷新, 自动重新加载
                if (tabCallList != null && tabCallList.isSelected()) {
                	// On the call-list tab a logged-in user gets the treasure check. A logged-out
                	// user sees empty placeholder rows without a spinner and has the treasure view
                	// hidden.
                	boolean loginStatus = checkLogin();
                	if (loginStatus){
                		loadTreasure(true);
                	}else{
                        callListAdapter.clear();
                        placeholderAdapter.setShowLoading(false);
                        listView.setAdapter(placeholderAdapter);
                        loadTreasure(false);
        			}
                }

                if (topAutoScrollPager != null) {
                    topAutoScrollPager.startAutoScroll();
                }
                // 需重新加载
                if (userDao != null) {
                    // The user counts as changed in three cases: none to some, one id to another,
                    // and some to none. A matching id leaves needRefresh as it was. currentUser is
                    // updated on every visible pass.
                    UserInfo u = userDao.getUserInfo();
                    if (u != null) {
                        if (currentUser == null) {
                            needRefresh = true;
                        } else if (!u.getUserId().equals(currentUser.getUserId())) {
                            needRefresh = true;
                        }
                    } else {
                        if (currentUser != null) {
                            needRefresh = true;
                        }
                    }
                    currentUser = u;
                }

                // The flag is cleared before the refresh starts, so one request produces one
                // refresh.
                if (needRefresh && pullListView != null) {
                    needRefresh = false;
                    pullListView.doPullRefreshing(false, 20L);
                }
            } else {
                if (topAutoScrollPager != null) {
                    topAutoScrollPager.stopAutoScroll();
                }

                // When hidden, the carousel stops and the pending socket message is emptied.
                SocketService.pendingMessage = "";
            }
        }
    }

    /**
     * 下拉刷新, 默认刷新最新的item
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = lastUpdateFormat.format(System.currentTimeMillis());
        pullListView.setLastUpdatedLabel("" + label);
        // Set before any task starts, so each task below resets to page 1 and replaces its list.
        isRefreshing = true;

        // Both counters reset, even though only the selected tab's list reloads.
        newsPage = 1;
        callListPage = 1;
        // The carousel reloads on every pull-down, whatever tab is selected.
        new EventTask().execute();

        if (tabNews.isSelected()) {
            new NewsTask().execute();
        } else if (tabCallList.isSelected()) {
            // A logged-out user on the call-list tab gets empty placeholder rows and no request;
            // checkLogin shows the login dialog.
            if (!checkLogin()) {
                callListAdapter.clear();
                placeholderAdapter.setShowLoading(false);
                listView.setAdapter(placeholderAdapter);
            } else {
                new CallListTask().execute();
            }
        } else {
            // Rebuilding the week tabs resets selectedDate to today before the forecast request,
            // so a calendar pull-down does not keep an earlier chosen day.
            initWeekTabs();
            new ForecastAnnouncedTask().execute();

            new ForecastDataTask().execute(selectedDate);
        }
    }

    /**
     * 以下是上拉动画，若继续上拉，位于底部的加载更多，则会执行此方法，默认刷新下一页数据
     */

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cleared so the news and call-list tasks advance their page counters and append.
        isRefreshing = false;
        if (tabNews.isSelected()) {
            new NewsTask().execute();
        } else if (tabCallList.isSelected()) {
            new CallListTask().execute();
        } else {
            // The calendar has no paging; a pull-up reloads the same date and replaces the list.
            new ForecastDataTask().execute(selectedDate);
        }
    }

    /**
     * Written on EventTask's background thread. It keeps its old value when a fetch throws or
     * returns null, so the carousel is then rebuilt from the previous events.
     */
    List<MyEventInfo> eventList = null;

    void showTopPager(List<MyEventInfo> eventList) {
        if (topAutoScrollPager == null) {
            topAutoScrollPager = (AutoScrollViewPager) topPagerView.findViewById(R.id.autoViewPager);
        }
        // An empty or null list leaves the carousel untouched; EventTask hides its container in
        // that case.
        if (eventList != null && eventList.size() != 0) {
            List<View> views = new ArrayList<View>();
            // At most eight events are shown. The cap keeps views, dots and events the same
            // length, which the adapter's modulo relies on.
            if (eventList.size() > 8) {
                eventList = eventList.subList(0, 8);
            }
            for (int i = 0; i < eventList.size(); i++) {
                views.add(View.inflate(getActivity(), R.layout.header_home_pager_item, null));
            }
            topAutoScrollPager.setAdapter(new TopPagerAdapter(views, eventList));
            // Auto-scroll starts before the interval is set, so the new interval applies from the
            // next scheduling step.
            topAutoScrollPager.startAutoScroll();
            topAutoScrollPager.setInterval(autoScrollInterval);
            topAutoScrollPager.setCurrentItem(0);
            topAutoScrollPager.setOnPageChangeListener(new TopPageChangeListener());

            // 设置dot
            LinearLayout dotLayout = (LinearLayout) topPagerView.findViewById(R.id.dotlayout);
            if (dotLayout != null) {
                dotLayout.setVisibility(View.VISIBLE);
                dotLayout.removeAllViews();
                topDotViews.clear();

                // Each dot is 5 dp square with 2 dp side margins. The dot list is cleared and
                // rebuilt so dot i matches page i.
                int dotSize = DensityUtil.dip2px(getActivity(), 5);
                int dotMargin = DensityUtil.dip2px(getActivity(), 2);
                for (int i = 0; i < views.size(); i++) {
                    TextView textView = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                    layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_top_dot_bg));
                    dotLayout.addView(textView);

                    textView.setOnClickListener(new HotPagerClickListener(this, i));
                    topDotViews.add(textView);
                }
            }

            // selected
            topSelectedDot = topDotViews.get(0);
            // The first dot is selected to match setCurrentItem(0).
            topSelectedDot.setSelected(true);
        }
    }

    /**
     * One dot per carousel page, in page order; TopPageChangeListener indexes it by page position.
     */
    private ArrayList<View> topDotViews = new ArrayList<View>();

    /**
     * One dot per quote page, rebuilt by loadHotOptionals and indexed by
     * OptionalPageChangeListener.
     */
    private ArrayList<View> optionalDotViews = new ArrayList<View>();

    /**
     * Currently highlighted dot in each strip; page changes deselect it before moving the
     * highlight.
     */
    View topSelectedDot = null, optionalSelectedDot = null;

    private class TopPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The pager position is reduced modulo the dot count. Example: with 3 dots, position 4
            // selects dot 1.
            int currentChildIndex = position % topDotViews.size();
            // 设置dot区域
            if (currentChildIndex < topDotViews.size()) {
                topSelectedDot.setSelected(false);
                topSelectedDot = topDotViews.get(currentChildIndex);
                topSelectedDot.setSelected(true);
            }
        }

    }

    /**
     * Each page shows one event's image. Positions are taken modulo the event count, which equals
     * the view count after showTopPager's cap.
     */
    public class TopPagerAdapter extends PagerAdapter {
        final HomeFragment owner = HomeFragment.this;
        private List<View> views;

        List<MyEventInfo> events;

        public TopPagerAdapter(List<View> views, List<MyEventInfo> events) {
            this.views = views;
            this.events = events;
        }

        // 实现一个循环播放
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached page view for this position; views are reused, not inflated
            // again.
            position %= events.size();
            container.removeView(views.get(position));
        }

        // 实现一个循环载入
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position %= events.size();

            // The page view is inserted at child index 0 and returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(views.get(position), 0);
            View inflatedView = views.get(position);
            ImageView imageView = (ImageView) inflatedView.findViewById(R.id.item_img);
            String url = events.get(position).getImageUrl();
            imageLoader.displayImage(url, imageView,
                    ImageOptions.createOptions(getActivity(), AppConfig.getDefaultImageRes(getActivity(), true)));
            // The click listener gets the reduced position, so it refers to the event shown on
            // that page.
            inflatedView.setOnClickListener(new HeaderClickListener(this, position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Fetches the carousel events and the live video rooms off the UI thread, then shows or hides
     * the carousel.
     */
    class EventTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected Void fetchInBackground(Void... params) {
            try {
                // Exceptions from either call are logged and swallowed. If the carousel call
                // throws, the video-room call after it does not run.
                CommonResponse4List<MyEventInfo> response = NewsDataHelper.getImageCarousel(appContext, "1");
                //视频直播
                gVideoRooms = LiveDataHelper.loadAllTimeVideoRooms(appContext);
                if (response != null) {
                    eventList = response.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showResult(Void result) {
            // The result may arrive after the fragment was detached, and in that case nothing is
            // touched.
            if (HomeFragment.this.isAdded()) {
                View containerView = topPagerView.findViewById(R.id.topPagerLayout);
                if (eventList != null && eventList.size() > 0) {
                    if (containerView != null) {
                        containerView.setVisibility(View.VISIBLE);
                    }
                    showTopPager(eventList);
                } else {
                    if (containerView != null) {
                        containerView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Each page is a LinearLayout whose rows are bound, by index, to up to three quotes of one
     * group from loadHotOptionals.
     */
    public class OptionalPagerAdapter extends PagerAdapter {
        final HomeFragment owner = HomeFragment.this;
        private List<View> views;

        List<List<Optional>> optionalGroups;

        public OptionalPagerAdapter(List<View> views, List<List<Optional>> optionalGroups) {
            this.views = views;
            this.optionalGroups = optionalGroups;
        }

        // 实现一个循环播放
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Same cyclic reduction as the carousel; optionalGroups and views have equal length
            // because loadHotOptionals fills them together.
            position %= optionalGroups.size();
            container.removeView(views.get(position));
        }

        // 实现一个循环载入
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position %= optionalGroups.size();

            container.addView(views.get(position), 0);
            View inflatedView = views.get(position);

            List<Optional> optionals = optionalGroups.get(position);
            if (optionals != null && inflatedView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) inflatedView;
                for (int i = 0; i < optionals.size(); i++) {
                    // The page layout needs a row child for each quote on the page, up to three,
                    // because rows are matched to quotes by index.
                    LinearLayout item = (LinearLayout) layout.getChildAt(i);
                    Optional optional = optionals.get(i);
                    // The tag lets updateOptionalPage find a row by product code when pushed data
                    // arrives.
                    item.setTag(optional);
                    if (item != null) {
                        bindOptionalRow(item, optional);
                        item.setOnClickListener(new OptionalClickListener(this));
                    }
                }
            }
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * On a page change it moves the dot highlight and resubscribes the socket to the new page's
     * quotes, so pushed prices follow the visible page.
     */
    private class OptionalPageChangeListener implements ViewPager.OnPageChangeListener {
        List<List<Optional>> optionalGroups;

        public OptionalPageChangeListener(List<List<Optional>> optionalGroups) {
            this.optionalGroups = optionalGroups;
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Same modulo mapping from pager position to dot as the carousel listener.
            int currentChildIndex = position % optionalDotViews.size();
            // 设置dot区域
            if (currentChildIndex < optionalDotViews.size()) {
                optionalSelectedDot.setSelected(false);
                optionalSelectedDot = optionalDotViews.get(currentChildIndex);
                optionalSelectedDot.setSelected(true);

                // optionalGroups is the same list object as optionalPages, so it reflects the
                // latest rebuild.
                if (topPager != null && optionalGroups.size() > 0) {
                    SocketService.pendingMessage = DataUtils.buildSubscribeMessage(optionalGroups.get(currentChildIndex));
                    SocketService.sendData(SocketService.pendingMessage);
                }
            }

        }

    }

    /**
     * Loads forecast rows for one date (params[0], "yyyy-MM-dd") and has three outcomes: rows, an
     * empty list, or null for a failed request.
     */
    class ForecastDataTask extends AsyncTask<String, Void, List<ForecastData>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ForecastData> doInBackground(String... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(List<ForecastData> result) {
            showForecastData(result);
        }

        protected List<ForecastData> fetchInBackground(String... params) {
            // getActivity() may be null here if the fragment was detached while the task ran.
            List<ForecastData> list = NewsDataHelper.getForecastList(getActivity(), params[0]);

            return list;
        }

        protected void showForecastData(List<ForecastData> fdatas) {
            // Both pull indicators are stopped, because the same task serves pull-down, pull-up
            // and week-tab taps.
            if (HomeFragment.this.isAdded()) {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();

                long time = System.currentTimeMillis();
                pullListView.setLastUpdatedLabel(lastUpdateFormat.format(time));
                // Data present: the adapter is refilled, and the list switches to it only when
                // another adapter was showing.
                if (fdatas != null && fdatas.size() > 0 && forecastAdapter != null) {
                    forecastAdapter.clear();
                    for (int i = 0; i < fdatas.size(); i++) {
                        forecastAdapter.add(fdatas.get(i));
                    }

                    if (!(listView.getAdapter() instanceof ForecastAdapter)) {
                        listView.setAdapter(forecastAdapter);
                        listView.setSelectionFromTop(savedScrollX, savedScrollY);
                    }
                    forecastAdapter.notifyDataSetChanged();

                } else if (fdatas != null) {
                    forecastAdapter.clear();
                    placeholderAdapter.setShowLoading(false);
                    listView.setAdapter(placeholderAdapter);
                    listView.setSelectionFromTop(savedScrollX, savedScrollY);

                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();

                } else {
                    // A null result means the load failed; the placeholder is shown with a failure
                    // toast.
                    forecastAdapter.clear();
                    placeholderAdapter.setShowLoading(false);
                    listView.setAdapter(placeholderAdapter);
                    listView.setSelectionFromTop(savedScrollX, savedScrollY);
                    Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();

                }

            }
        }

    }

    /**
     * Passed to setSelectionFromTop as the row position and its pixel offset whenever a task swaps
     * adapters.
     */
    int savedScrollX, savedScrollY;

    /**
     * Loads one page of the "all" call list. A pull-down replaces the list and a pull-up appends
     * to it.
     */
    class CallListTask extends AsyncTask<String, Void, List<CallList>> {

        @Override
        protected void onPreExecute() {
            // The spinner appears only while the placeholder is the list's adapter.
            placeholderAdapter.setShowLoading(true);
        }

        @Override
        protected List<CallList> doInBackground(String... arg0) {
            return fetchInBackground(arg0);
        }

        @Override
        protected void onPostExecute(List<CallList> result) {
            showCallList(result);
        }

        protected List<CallList> fetchInBackground(String... arg0) {
            List<CallList> result = null;
            // A pull-down resets to page 1. Any other run asks for the next page, and the counter
            // moves before the request; a failed request moves it back.
            if (isRefreshing) {
                callListPage = 1;
            } else {
                callListPage = callListPage + 1;
            }
            result = NewsDataHelper.getCallList(getActivity(), "all", callListPage);
            // Example: starting at page 1, two pull-ups request pages 2 and 3. If page 3 fails,
            // the counter drops back to 2, so the next pull-up asks for 3 again.
            if (result == null && !isRefreshing) {
                callListPage--;
            }
            return result;
        }

        /**
         * On failure the current rows stay in place and only a toast is shown, unlike the forecast
         * task, which falls back to the placeholder.
         */
        protected void showCallList(List<CallList> fdatas) {
            if (HomeFragment.this.isAdded()) {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();

                long time = System.currentTimeMillis();
                pullListView.setLastUpdatedLabel(lastUpdateFormat.format(time));
                // 加载成功
                if (fdatas != null) {
                    // On a pull-down, rows are cleared first. An empty page on a pull-up appends
                    // nothing but still switches the adapter.
                    if (isRefreshing) {
                        callListAdapter.clear();
                    }
                    for (int i = 0; i < fdatas.size(); i++) {
                        callListAdapter.add(fdatas.get(i));
                    }

                    if (!(listView.getAdapter() instanceof CallListAdapter)) {
                        listView.setAdapter(callListAdapter);
                        listView.setSelectionFromTop(savedScrollX, savedScrollY);
                    }

                    callListAdapter.notifyDataSetChanged();
                }

                else {
                    // Shown for any null result.
                    Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Loads one page of main news for the configured source id and reports the outcome as
     * "SUCCESS", null (no rows) or "ERROR" (exception).
     */
    class NewsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            placeholderAdapter.setShowLoading(true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return fetchInBackground(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected String fetchInBackground(String... arg0) {
            String result = "ERROR";
            try {
                // The source id is sent as a decimal string.
                int provinceID = AppSettings.getInstance(getActivity()).getSourceId();
                if (isRefreshing) {
                    newsPage = 1;
                } else {
                    newsPage = newsPage + 1;
                }
                newsList = NewsDataHelper.getMainNewsPage(getActivity(), "" + provinceID, newsPage);
                // Only a null result rolls the counter back. An empty page keeps newsPage advanced
                // while still being reported as a failure.
                if (newsList == null && !isRefreshing) {
                    newsPage--;
                }
                if (newsList == null || newsList.isEmpty()) {
                    result = null;
                } else {
                    result = "SUCCESS";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            if (HomeFragment.this.isAdded()) {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                // Calling equalsIgnoreCase on the literal makes a null result fall into the
                // failure branch without throwing.
                if ("SUCCESS".equalsIgnoreCase(result)) {
                    newsAdapter.updateNews(newsList, isRefreshing);

                    if (!(listView.getAdapter() instanceof MainNewsAdapter)) {
                        listView.setAdapter(newsAdapter);
                        listView.setSelectionFromTop(savedScrollX, savedScrollY);
                    }
                    // The last-updated label is set only on success here, while the forecast and
                    // call-list tasks set it in every case.
                    pullListView.setLastUpdatedLabel(lastUpdateFormat.format(new Date()));
                } else {
                    Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Fetches upcoming announcements and shows only the first one's content in the calendar header
     * line.
     */
    class ForecastAnnouncedTask extends AsyncTask<String, Void, List<ForecastAnnounced>> {

        @Override
        protected List<ForecastAnnounced> doInBackground(String... arg0) {
            return fetchInBackground(arg0);
        }

        @Override
        protected void onPostExecute(List<ForecastAnnounced> result) {
            showAnnounced(result);
        }

        protected List<ForecastAnnounced> fetchInBackground(String... arg0) {
            List<ForecastAnnounced> fats = NewsDataHelper.getAnnouncedForecastList(getActivity());
            return fats;
        }

        protected void showAnnounced(List<ForecastAnnounced> fats) {

            if (HomeFragment.this.isAdded() && forecastTextView != null) {
                // update calendar status.
                if (fats != null && fats.size() > 0) {
                    // Only the first announcement is shown; a null or empty list shows the no-data
                    // text instead.
                    forecastTextView.setText("即将公布:  " + fats.get(0).getContent());
                } else {
                    forecastTextView.setText("即将公布:  " + "暂无数据");
                }
            }
        }
    }

    /**
     * Entry i holds the quotes for pager page i; it has the same index as optionalPageViews.
     */
    private List<List<Optional>> optionalPages = new ArrayList<List<Optional>>();
    /**
     * Page views matching optionalPages by index; updateOptionalPage picks the view for the
     * current pager item from here.
     */
    private List<View> optionalPageViews = new ArrayList<View>();

    /**
     * Fetches the hot quotes shown in the fixed header cells and then rebuilds the saved-quote
     * pager.
     */
    class OptionalTask extends AsyncTask<Void, Void, List<Optional>> {
        @Override
        protected List<Optional> doInBackground(Void... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(List<Optional> result) {
            showOptionals(result);
        }

        protected List<Optional> fetchInBackground(Void... params) {
            return DataUtils.fetchHotOptionals(appContext);
        }

        protected void showOptionals(List<Optional> result) {
            // The fixed row shows the fetched hot quotes; the pager is built from OptionalDao's
            // saved quotes, not from the returned list.
            if (HomeFragment.this.isAdded() && result != null && result.size() > 0) {
                // When the fetch gives nothing, neither the cells nor the pager are touched.
                showHotOptionals(result);
                loadHotOptionals();
            }
        }
    }

    /**
     * loadTreasure skips work while this handler holds a message with what = 0, and onDestroy
     * removes such messages.
     */
    Handler treasureHandler = new RefreshHandler2(this);

    /**
     * Cached treasure response. loadTreasure fetches again only when it is missing, unsuccessful,
     * has no data, or its result is false.
     */
    CommonResponse<Treasure> treasureResponse = null;

    /**
     * Binds a pager row by child position: 0 is the name, 1 is the price, and 2 is the change and
     * percent.
     */
    public void bindOptionalRow(LinearLayout row, Optional optional) {
        TextView nameView = (TextView) row.getChildAt(0);
        if (nameView != null) {
            nameView.setText(StringUtils.valueOrDefault(optional.getTitle(), ""));
        }
        String change = "";
        String changePercent = "";
        int color = getResources().getColor(R.color.color_opt_lt);
        String closed = optional.getClosed();
        // 该类型以昨结算价作为涨跌基准
        if (QuoteConfig.TYPE_FUTURES.equals(optional.getType())) {
            // Futures measure the change from the previous settlement price instead of the
            // previous close.
            closed = optional.getLastClear();
        }
        String newest = optional.getNewest();
        double newestPrice;
        // Both strings must be non-empty, and a non-numeric value makes parseDouble throw. If
        // either is empty, the price is formatted from 0.0 and the change text is just "/%".
        if (!TextUtils.isEmpty(newest) && !TextUtils.isEmpty(closed)) {
            newestPrice = Double.parseDouble(newest);
            double closedPrice = Double.parseDouble(closed);
            change = DensityUtil.format(newestPrice - closedPrice);
            // A change of zero or more uses the gt colour; a fall or missing data keeps the lt
            // colour.
            color = newestPrice - closedPrice >= 0.0 ? getResources().getColor(R.color.color_opt_gt) : color;
            // Example: newest 105 and baseline 100 give a change of 5 and a percent of 5. A zero
            // baseline divides to Infinity or NaN instead of throwing.
            changePercent = DensityUtil.format((newestPrice - closedPrice) * 100.0 / closedPrice);
        } else {
            newestPrice = 0.0;
        }
        TextView priceView = (TextView) row.getChildAt(1);
        if (priceView != null) {
            priceView.setText(StringUtils.valueOrDefault(NumberFormatter.formatDecimal(newestPrice),
                    StringUtils.valueOrDefault(optional.getNewest(), "")));
            priceView.setTextColor(color);
        }
        TextView percentView = (TextView) row.getChildAt(2);
        if (percentView != null) {
            percentView.setText(change + "/" + changePercent + "%");
            percentView.setTextColor(color);
        }
    }

    /**
     * Builds the quote pager from quotes saved in OptionalDao, not from the network result. When
     * the DAO has none, the pager, pages and dots are left as they were.
     */
    public void loadHotOptionals() {
        List<Optional> moptionals = new OptionalDao(appContext).getAllOptionals();
        if (moptionals != null && moptionals.size() > 0) {
            // 最多显示15个
            if (moptionals.size() > 15) {
                // At most fifteen quotes, which is five pages of three.
                moptionals = moptionals.subList(0, 15);
            }

            // 初始化lastPrices
            lastPrices.clear();
            // lastPrices is cleared and reseeded only from quotes marked isInitData, so quotes no
            // longer shown stop flashing.
            for (Optional optional : moptionals) {
                if (optional.isInitData()) {
                    lastPrices.put(optional.getTreaty(), Double.parseDouble(optional.getNewest()));
                }
            }

            // Pages and views are cleared together to keep their indexes aligned.
            optionalPages.clear();
            optionalPageViews.clear();

            // 每页3个
            for (int i = 0; i < moptionals.size();) {
                // Pages hold three quotes each, with the remainder on the last page. Example:
                // seven quotes give pages [0,3), [3,6) and [6,7), which makes three pages and
                // three dots.
                int endIdx = i + 3 >= moptionals.size() ? moptionals.size() : i + 3;
                List<Optional> pageOptinals = moptionals.subList(i, endIdx);

                View inflatedView = View.inflate(appContext, R.layout.header_line_item_option, null);

                optionalPageViews.add(inflatedView);
                optionalPages.add(pageOptinals);

                i = endIdx;
            }

            // Assigning topPager here is what makes the other methods treat quote pages as
            // present.
            topPager = (AutoScrollViewPager) hotOptionalsView.findViewById(R.id.optionalsViewPager);

            topPager.setAdapter(new OptionalPagerAdapter(optionalPageViews, optionalPages));
            topPager.setCurrentItem(0);
            topPager.setOnPageChangeListener(new OptionalPageChangeListener(optionalPages));
            // The subscription is sent only while the fragment is visible; otherwise
            // onVisibilityChanged sends it when the fragment is shown.
            if (isVisible()) {
                SocketService.pendingMessage = DataUtils.buildSubscribeMessage(optionalPages.get(topPager.getCurrentItem()));
                SocketService.sendData(SocketService.pendingMessage);
            }

            // dot region
            LinearLayout dotLayout = (LinearLayout) hotOptionalsView.findViewById(R.id.optionalsDotlayout);
            // One dot per page, sized like the carousel dots.
            if (dotLayout != null) {
                dotLayout.setVisibility(View.VISIBLE);
                dotLayout.removeAllViews();
                optionalDotViews.clear();
                // add dots
                int dotSize = DensityUtil.dip2px(getActivity(), 5);
                int dotMargin = DensityUtil.dip2px(getActivity(), 2);
                for (int i = 0; i < optionalPageViews.size(); i++) {
                    TextView textView = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                    layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_option_dot_bg));

                    dotLayout.addView(textView);

                    textView.setOnClickListener(new OptionalPagerClickListener(this, i));
                    optionalDotViews.add(textView);
                }

            }

            // The first dot is highlighted to match setCurrentItem(0).
            optionalSelectedDot = optionalDotViews.get(0);
            optionalSelectedDot.setSelected(true);
        }

    }

    /**
     * Fills the fixed header cells by index from the fetched quotes and flashes any price that
     * moved since the last seen value.
     */
    public void showHotOptionals(List<Optional> optionals) {
        if (hotOptionalsView != null && optionals != null) {
            LinearLayout layout = (LinearLayout) hotOptionalsView.findViewById(R.id.lin_hot_optionals);
            if (layout != null) {
                // A quote with no matching cell, such as a fourth one for three cells, is skipped.
                for (int i = 0; i < optionals.size(); i++) {
                    View item = layout.getChildAt(i);
                    Optional optional = optionals.get(i);
                    if (item != null && optional != null) {
                        item.setTag(optional);
                        bindHeadOptional(item, optional);
                        // The flash runs before the seeding below. On the very first fill
                        // lastPrices is empty, so nothing flashes.
                        flashPriceChange(item, optional.getTreaty(), Double.valueOf(Double.parseDouble(optional.getNewest())));
                    }
                }
                // Seeds prices only when nothing is stored yet, which is the case before
                // loadHotOptionals has run.
                if (lastPrices.size() <= 0) {
                    for (Optional optional : optionals) {
                        if (optional.isInitData()) {
                            lastPrices.put(optional.getTreaty(), Double.parseDouble(optional.getNewest()));
                        }
                    }
                }
            }
        }
    }

    /**
     * toggle the pendantview.
     *
     * @param rootView
     * @param shown
     */
    void toggleTreasure(View rootView, boolean shown) {
        // When shown is requested and the view is already visible, only the rotation restarts;
        // otherwise visibility is set first and the rotation runs only when shown.
        View treasureView = rootView.findViewById(R.id.treasureView);
        if (treasureView != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate);
            View treasureImageView = treasureView.findViewById(R.id.treasure_image);

            if (shown && treasureView.getVisibility() == View.VISIBLE) {
                if (treasureImageView != null) {
                    treasureImageView.clearAnimation();
                    treasureImageView.startAnimation(anim);
                }
            } else {
                if (shown) {
                    treasureView.setVisibility(View.VISIBLE);
                } else {
                    treasureView.setVisibility(View.GONE);
                }
                if (treasureImageView != null && shown) {
                    treasureImageView.clearAnimation();
                    treasureImageView.startAnimation(anim);
                }
            }
        }
    }

    void bindTreasureClicks(View rootView) {
        // The click behaviour for opening and closing belongs to the two listener classes; this
        // method only attaches them when the views exist.
        View treasureView = rootView.findViewById(R.id.treasureView);
        if (treasureView != null) {
            View treasureImageView = treasureView.findViewById(R.id.treasure_image);
            View treasureClose = treasureView.findViewById(R.id.treasure_close);
            if (treasureImageView != null) {
                treasureImageView.setOnClickListener(new TreasureClickListener(this, treasureView, treasureImageView));
            }
            if (treasureClose != null) {
                treasureClose.setOnClickListener(new DismissClickListener(this, treasureView, treasureImageView));
            }
        }

    }

    /**
     * 尝试获取宝箱.
     *
     * @param shown
     */
    public void loadTreasure(boolean shown) {
        // Uses the rootView field, so it works only after onCreateView has run.
        View treasureView = rootView.findViewById(R.id.treasureView);
        if (treasureView != null) {
            UserInfoDao dao = new UserInfoDao(getActivity());
            // A logged-out user always has the treasure view hidden, whatever shown asks for.
            if (!dao.hasUserInfo()) {
                toggleTreasure(rootView, false);
            } else {
                if (shown) {
                    // A pending message with what = 0 means a treasure step is already queued, so
                    // this call does nothing.
                    if (treasureHandler.hasMessages(0)) {
                        return;
                    }
                    // An already visible treasure is only re-animated, without a new fetch.
                    if (treasureView.getVisibility() == View.VISIBLE) {
                        toggleTreasure(rootView, true);
                    } else if (treasureResponse == null || !treasureResponse.isSuccess() || treasureResponse.getData() == null
                            || !treasureResponse.getData().isResult()) {
                        // Without a usable cached result a background thread fetches one; the view
                        // stays as it is until then.
                        new TreasureFetchThread(this).start();
                    } else {
                        toggleTreasure(rootView, true);
                    }
                } else {
                    toggleTreasure(rootView, false);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener stops MainActivity from pushing quotes into views that are being
        // destroyed.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued treasure messages so the handler does not act on a destroyed fragment.
        treasureHandler.removeMessages(0);
    }

    /**
     * Updates the fixed header cell whose tagged quote has the same product code as the pushed
     * one.
     */
    public void updateHotOptional(Optional newOne) {
        if (hotOptionalsView != null && newOne != null) {
            LinearLayout layout = (LinearLayout) hotOptionalsView.findViewById(R.id.lin_hot_optionals);
            if (layout != null) {
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = layout.getChildAt(i);
                    if (view == null || newOne == null) {
                        continue;
                    }
                    // Cells that were never filled have no tag and do not match.
                    Optional oldOne = (Optional) view.getTag();
                    if (oldOne != null && oldOne.getProductCode().equals(newOne.getProductCode())) {
                        view.setTag(newOne);
                        bindHeadOptional(view, newOne);
                        // flash animation
                        flashPriceChange(view, newOne.getTreaty(), Double.valueOf(Double.parseDouble(newOne.getNewest())));
                        // Only the first matching cell is updated.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flashes a row red when the new price is above the stored one and green when it is below,
     * then stores the new price. An equal price, or a symbol missing from lastPrices, changes
     * nothing.
     */
    private void flashPriceChange(View view, String symbol, Double newestPrice) {

        // Scans the entries for a key equal to symbol, which gives the same result as a direct map
        // lookup.
        Iterator<Map.Entry<String, Double>> it = lastPrices.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, Double> entry = it.next();
            String treaty = entry.getKey();
            Double oldPrice = entry.getValue();

            if (treaty.equals(symbol)) {
                if (oldPrice != null) {
                    // Example: stored 100.0 and new 100.5 give a red flash and store 100.5; a
                    // second 100.5 then gives no flash.
                    if (newestPrice > oldPrice) {
                        view.setBackgroundResource(R.drawable.shansuo_red);
                        // The row's background becomes the flash drawable and stays that way after
                        // the animation. Stopping before starting makes it replay from the first
                        // frame.
                        redFlashDrawable = (AnimationDrawable) view.getBackground();
                        redFlashDrawable.stop();
                        redFlashDrawable.start();
                        // Replacing the value of an existing key does not change the map's
                        // structure, so the scan can continue safely.
                        lastPrices.put(treaty, newestPrice);

                    } else if (newestPrice < oldPrice) {
                        view.setBackgroundResource(R.drawable.shansuo_green);
                        greenFlashDrawable = (AnimationDrawable) view.getBackground();
                        greenFlashDrawable.stop();
                        greenFlashDrawable.start();
                        lastPrices.put(treaty, newestPrice);
                    }
                }
                break;
            }
        }
    }

    /**
     * Binds a header cell found by view id, using the same baseline, colour and percent rules as
     * bindOptionalRow.
     */
    public void bindHeadOptional(View view, Optional optional) {
        TextView nameView = (TextView) view.findViewById(R.id.head_optional_name);
        if (nameView != null) {
            nameView.setText(StringUtils.valueOrDefault(optional.getTitle(), ""));
        }
        String change = "";
        String changePercent = "";
        int color = getResources().getColor(R.color.color_opt_lt);
        // Futures use the last settlement price as the baseline here as well.
        String closed = optional.getClosed();
        // 该类型以昨结算价作为涨跌基准
        if (QuoteConfig.TYPE_FUTURES.equals(optional.getType())) {
            closed = optional.getLastClear();
        }
        String newest = optional.getNewest();
        double newestPrice;
        if (!TextUtils.isEmpty(newest) && !TextUtils.isEmpty(closed)) {
            newestPrice = Double.parseDouble(newest);
            double closedPrice = Double.parseDouble(closed);
            change = DensityUtil.format(newestPrice - closedPrice);
            color = newestPrice - closedPrice >= 0.0 ? getResources().getColor(R.color.color_opt_gt) : color;
            changePercent = DensityUtil.format((newestPrice - closedPrice) * 100.0 / closedPrice);
        } else {
            newestPrice = 0.0;
        }
        TextView priceView = (TextView) view.findViewById(R.id.head_optional_price);
        if (priceView != null) {
            priceView.setText(StringUtils.valueOrDefault(NumberFormatter.formatDecimal(newestPrice),
                    StringUtils.valueOrDefault(optional.getNewest(), "")));
            priceView.setTextColor(color);
        }
        TextView percentView = (TextView) view.findViewById(R.id.head_optional_precent);
        if (percentView != null) {
            percentView.setText(change + "/" + changePercent + "%");
            percentView.setTextColor(color);
        }
    }

    /**
     * Updates only rows on the pager page that is currently shown; quotes on other pages are
     * ignored until that page is selected.
     */
    public void updateOptionalPage(Optional newOne) {
        if (topPager == null || optionalPages.size() <= 0) {
            return;
        }
        // The current item indexes optionalPageViews directly, because the page count equals the
        // view count.
        View view = optionalPageViews.get(topPager.getCurrentItem());
        if (view instanceof LinearLayout) {
            LinearLayout pageView = (LinearLayout) view;

            int count = pageView.getChildCount();

            for (int i = 0; i < count; i++) {
                LinearLayout item = (LinearLayout) pageView.getChildAt(i);
                // Rows without a tag have not been bound by the adapter yet and are skipped.
                if (item == null || item.getTag() == null) {
                    continue;
                }

                Optional oldOne = (Optional) item.getTag();

                if (oldOne != null && oldOne.getProductCode().equals(newOne.getProductCode())) {
                    // The row tag keeps the original quote; matching only needs its product code,
                    // which is unchanged.
                    bindOptionalRow(item, newOne);

                    // flash animation
                    flashPriceChange(item, newOne.getTreaty(), Double.valueOf(Double.parseDouble(newOne.getNewest())));
                    break;
                }
            }
        }

    }

    @Override
    public void onDataReceived(List<Optional> homeOptionals) {
        LogUtil.logError(TAG, "homeSocket");
        try {
            // The pushed list is ignored. The quotes to refresh come from the current page, or
            // from DataUtils.hotOptionals when there are no pages.
            List<Optional> cacheOptionals = DataUtils.hotOptionals;
            // When there are no pages, the fallback list is still looked up, but
            // updateOptionalPage returns at its first check, so no row changes.
            if (topPager != null && optionalPages.size() > 0) {
                cacheOptionals = optionalPages.get(topPager.getCurrentItem());
            }
            if (cacheOptionals != null) {
                OptionalDao dao = new OptionalDao(getActivity());
                for (Optional opt : cacheOptionals) {
                    // Each row is rebound from what OptionalDao holds for that product code.
                    Optional ropt = dao.getOptionalByProductCode(opt.getProductCode());
                    if (ropt != null) {
                        updateOptionalPage(ropt);
                    }
                }
            }
        } catch (Exception e) {
            // Parse, cast and DAO exceptions are logged here, so one bad quote ends the update
            // pass without reaching the caller.
            e.printStackTrace();
        }
    }

}
