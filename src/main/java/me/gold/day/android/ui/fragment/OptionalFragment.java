/*
 * Shows the user's watched quote list in a pull-to-refresh list and keeps it fed from several
 * sources. Showing the fragment subscribes the flagged items over the shared SocketService, and
 * MainActivity pushes updates back through onDataReceived; in non-realtime mode LoadOptionalTask
 * fetches from the configured source instead. These paths end in updateAdapter, which rereads the
 * list through EventApi into the adapter. While autoRefresh is set, RefreshHandler3 and
 * RefreshThread take turns in a timed loop, and helper listeners in this package read the
 * package-private adapter, listView, changeLabel and refreshHandler fields.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.config.Constants;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.net.EventApi;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.OptionalAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class OptionalFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        MainActivity.MarketTabListener, MainActivity.MarketDataListener {
    /**
     * Message codes for refreshHandler: DATA starts a background refresh, and DONE finishes it and
     * may schedule the next one.
     */
    public static final int MSG_REFRESH_DATA = 10;
    public static final int MSG_REFRESH_DONE = 11;

    private PullToRefreshListView pullRefreshList;
    ListView listView;
    OptionalAdapter adapter;

    /**
     * The list last read by updateAdapter; it is null until the first read, and loadOptionals
     * returns null while it is.
     */
    private List<Optional> optionals;
    private NetworkCheckTask checkTask;
    TextView changeLabel;
    private ProgressBar progressBar;

    String tag = "OptionalFragment";
    /**
     * Whether RefreshHandler3 reschedules after each finished refresh; it changes only through
     * setAutoRefresh.
     */
    boolean autoRefresh = false;
    Handler refreshHandler = new RefreshHandler3(this);
    /**
     * Delay in milliseconds between the end of one auto refresh and the start of the next; it is
     * 5000 until onResume reads the setting.
     */
    int refreshInterval = 5000;


    /**
     * Add-item row under the list. It stays invisible until a non-empty list or a finished load
     * shows it, and its list position equals adapter.getCount().
     */
    View footerView = null;

    /**
     * Flips changeLabel whenever the adapter's count changes; initViews hooks it to the adapter.
     */
    private OptionalAdapter.OnCountChangeListener modeListener = new FallRiseLabelListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance would otherwise come back shown; the isHidden flag saved in
        // onSaveInstanceState hides it again.
        if (savedInstanceState != null) {
            LogUtil.logError(tag, "onSaveInstanceState != null");
            boolean isSupportHidden = savedInstanceState.getBoolean("isHidden");
            if (isSupportHidden == true) {
                LogUtil.logError(tag, "onSaveInstanceState != null && isHidden == true");
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming visible resubscribes the flagged items, and hiding clears the shared pending
        // subscription message.
        if (visible) {
            loadData();
        } else {
            SocketService.pendingMessage = "";
        }
    }

    /**
     * Starts or stops the timed refresh loop. The flag is always stored, but the loop only changes
     * when there is no activity yet or realtime mode is on.
     */
    public void setAutoRefresh(boolean refresh) {
        this.autoRefresh = refresh;

        if (getActivity() == null || AppSettings.getInstance(getActivity()).isRealtimeMode()) {
            if (autoRefresh) {
                // Checking for a queued message first keeps a second call from starting a second,
                // parallel loop.
                if (refreshHandler.hasMessages(MSG_REFRESH_DATA) == false) {
                    refreshHandler.sendEmptyMessage(MSG_REFRESH_DATA);
                }
            } else {
                // Removing the queued start stops the loop only at the next DONE: a refresh
                // already running still posts DONE, which then sees autoRefresh false and does not
                // reschedule.
                if (refreshHandler.hasMessages(MSG_REFRESH_DATA)) {
                    refreshHandler.removeMessages(MSG_REFRESH_DATA);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logError(tag, "onSaveInstanceState");
        // Read back in onCreate to restore the hidden state.
        outState.putBoolean("isHidden", isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logError(tag, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_optional, null);
        initViews(view);

        // Non-realtime mode fetches once when the view is created; realtime mode relies on the
        // socket subscription made by loadData below.
        if (AppSettings.getInstance(getActivity()).isRealtimeMode() == false) {
            new LoadOptionalTask().execute("");
        }
        // The cast throws ClassCastException when the host is not MainActivity; catching it lets
        // the view still be built, only without market callbacks.
        try {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setMarketTabListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setMarketListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subscribes on every view creation, not only when the fragment becomes visible.
        loadData();
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onMarketVisibilityChanged(boolean isVisible) {
        LogUtil.logError(tag, "onOptionalFragmentVisible isVisible=" + isVisible);
        if (AppSettings.getInstance(getActivity()).isRealtimeMode() == false) {
        }
    }

    /**
     * Runs the fetch on a new RefreshThread so the quote request stays off the handler's thread;
     * the thread reports back with MSG_REFRESH_DONE.
     */
    void refreshInBackground() {
        RefreshThread thread = new RefreshThread(this);
        thread.start();
    }


    @Override
    public void onResume() {
        LogUtil.logError(tag, "onResume");
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Reread on each resume, so a changed setting applies to the next scheduled refresh.
        refreshInterval = AppSettings.getInstance(getActivity()).getRefreshInterval();
        updateAdapter(true);
    }

    @Override
    public void onPause() {
        LogUtil.logError(tag, "onPause");
        super.onPause();
    }

    /**
     * Builds the subscription message for the items flagged in OptionalDao, keeps it in
     * SocketService.pendingMessage, starts the service if it reports stopped, then sends the
     * message. It needs an attached activity, because getActivity() is dereferenced unguarded.
     */
    void loadData() {
        List<Optional> list = new OptionalDao(getActivity()).getFlaggedOptionals();
        LogUtil.logError(tag, "SocketService.isStop=" + SocketService.stopped);
        SocketService.pendingMessage = DataUtils.buildSubscribeMessage(list);

        if (SocketService.stopped) {
            getActivity().startService(new Intent(getActivity(), SocketService.class));
        }
        SocketService.sendData(SocketService.pendingMessage);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MainActivity activity = (MainActivity) getActivity();
            // Clears both listeners so MainActivity stops calling into a fragment whose views are
            // gone.
            if (activity != null) {
                activity.setMarketTabListener((MainActivity.MarketTabListener) null);
                activity.setMarketListener((MainActivity.MarketDataListener) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void initViews(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(getResources().getString(R.string.tab_main_market));
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.option_add, null);
        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        pullRefreshList.setOnRefreshListener(this);

        // optionals may still be null here; the adapter gets real data later through setData in
        // updateAdapter.
        adapter = new OptionalAdapter(getActivity(), optionals);
        adapter.listener = modeListener;
        listView = pullRefreshList.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        // The footer is added before setAdapter, because older Android releases throw when
        // addFooterView is called after the adapter is set.
        if (footerView != null) {
            listView.addFooterView(footerView);
        }

        listView.setAdapter(adapter);

        // Stamps the label with the creation time and stores that time, so the first pull-down
        // shows this moment.
        long currentTime = System.currentTimeMillis();
        pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm"));
        AppSettings.getInstance(getActivity()).setLastUpdateTime(currentTime);

        if (AppSettings.getInstance(getActivity()).isRealtimeMode() == true) {
        }

        listView.setOnItemClickListener(new OptionalItemClickListener2(this));

        // FallRiseLabelListener writes into this view when the adapter's count changes.
        changeLabel = (TextView) rootView.findViewById(R.id.zhang_die_fu);

        View liveBt = rootView.findViewById(R.id.img_live);
        if (liveBt != null) {
            liveBt.setOnClickListener(new LiveButtonClickListener(this));
        }
    }

    /**
     * Rereads the list from EventApi and hands it to the adapter; a null or empty result clears
     * the adapter with null. The footer is only made visible here and never hidden again, so after
     * one non-empty read it stays shown.
     */
    public void updateAdapter(boolean isSuccess) {
        EventApi eventApi = new EventApi(getActivity());
        optionals = eventApi.getOptionals();
        if (optionals != null && optionals.size() > 0) {
            if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
            adapter.setData(optionals);
        } else {
            adapter.setData(null);
        }
    }

    @Override
    public void onDataReceived(List<Optional> optionals) {
        // Exceptions are caught so a push from MainActivity cannot crash the fragment; the view is
        // refreshed by rereading through updateAdapter.
        try {
            LogUtil.logError(tag, "optionalSocket");
            updateAdapter(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on refreshHandler's thread after RefreshThread, or after NetworkCheckTask; it closes
     * the pull animation and rereads the list.
     */
    void onRefreshComplete() {
        pullRefreshList.onPullDownRefreshComplete();
        updateAdapter(true);
    }

    /**
     * Returns null when the fragment is hidden, when no list has been read yet, or when the fetch
     * throws, since the exception is only logged.
     */
    List<Optional> loadOptionals(boolean isRefresh) {
        List<Optional> optionals = null;
        try {
            LogUtil.logError(tag, "getData-------");
            LogUtil.logError(tag, "isHidden()-------" + isHidden());
            if (isHidden() || this.optionals == null) {
                return optionals;
            }
            if (isRefresh == false) {
                // Fetches quotes for the list last read by updateAdapter.
                optionals = DataUtils.fetchQuotes(getActivity(), this.optionals); // 获取行情服务器数据
            } else {
                List<Optional> optionalsTemp = new ArrayList<>();
                optionals = optionalsTemp.size() == 0 ? optionalsTemp
                        : DataUtils.fetchQuotes(getActivity(), optionalsTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return optionals;
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While the pull is in progress, shows the time of the last stored update from
        // AppSettings.
        pullRefreshList.setLastUpdatedLabel("" + dateFormat.format(new Date(AppSettings.getInstance(getActivity()).getLastUpdateTime())));
        if (AppSettings.getInstance(getActivity()).isRealtimeMode() == false) {
            // The pull animation closes at once in both modes; in non-realtime mode the progress
            // bar of LoadOptionalTask shows the reload instead.
            pullRefreshList.onPullDownRefreshComplete();
            new LoadOptionalTask().execute("");
        } else {
            pullRefreshList.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    void showNoDataToast(Optional optional) {
        Toast.makeText(getActivity(), "当前品种暂无数据！", Toast.LENGTH_SHORT).show();
    }

    /**
     * One-shot load from the source chosen in AppSettings. It shows progressBar while running and
     * rereads the list when done; an AsyncTask runs only once, so each load needs a new instance.
     */
    class LoadOptionalTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(String result) {
            super.onPostExecute(result);
            // The fragment may have been detached during the load, so views are touched only while
            // it is still added. The result string is not inspected: ERROR and SUCCESS both end in
            // updateAdapter.
            if (isAdded()) {
                progressBar.setVisibility(View.GONE);
                if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
                    footerView.setVisibility(View.VISIBLE);
                }


                updateAdapter(true);
            }
        }


        protected String loadInBackground(String... params) {

            try {
                EventApi eventApi = new EventApi(getActivity());
                // Source ids 9, 12, 11 and 10 each map to a code pair passed to
                // DataUtils.getOptionals. The returned list is not kept; only whether it is null
                // decides the result, and any other id or an exception falls through to ERROR.
                int type = AppSettings.getInstance(getActivity()).getSourceId();
                if (type == 9) {
                    List<Optional> fixturesB = DataUtils.getOptionals(getActivity(), Constants.SOURCE_ALL, Constants.SOURCE_ALL);
                    if (fixturesB == null) {
                        return "ERROR";
                    } else {
                        return "SUCCESS";
                    }
                } else if (type == 12) {
                    List<Optional> fixturesA = DataUtils.getOptionals(getActivity(), QuoteConfig.SOURCE_12_CODE, QuoteConfig.SOURCE_12_CODE);
                    if (fixturesA == null) {
                        return "ERROR";
                    } else {
                        return "SUCCESS";
                    }
                } else if (type == 11) {
                    List<Optional> fixturesA = DataUtils.getOptionals(getActivity(), QuoteConfig.SOURCE_11_CODE, QuoteConfig.SOURCE_11_CODE);
                    if (fixturesA == null) {
                        return "ERROR";
                    } else {
                        return "SUCCESS";
                    }
                } else if (type == 10) {
                    List<Optional> fixturesA = DataUtils.getOptionals(getActivity(), QuoteConfig.SOURCE_10_CODE, QuoteConfig.SOURCE_10_CODE);
                    if (fixturesA == null) {
                        return "ERROR";
                    } else {
                        return "SUCCESS";
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return "ERROR";
        }
    }

    /**
     * Probes the quote service by fetching quotes for the current list, then updates the
     * last-updated label or shows a failure toast.
     */
    class NetworkCheckTask extends AsyncTask<String, Void, String> {
        private boolean fromUser;

        public NetworkCheckTask(boolean fromUser) {
            this.fromUser = fromUser;
        }

        @Override
        protected String doInBackground(String... params) {
            return checkNetwork(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onCheckFinished(result);
        }

        protected String checkNetwork(String... params) {
            boolean canConnect = false;
            List<Optional> optionals = loadOptionals(false);
            // A null or empty fetch counts as failure; e.g. a hidden fragment gets null from
            // loadOptionals and reports fail.
            if (optionals != null && optionals.size() > 0) {
                canConnect = true;
            }
            return canConnect ? "success" : "fail";
        }

        protected void onCheckFinished(String result) {
            super.onPostExecute(result);
            if (isAdded()) {
                if ("success".equals(result)) {
                    // Only a successful check advances the stored update time that
                    // onPullDownToRefresh displays.
                    AppSettings.getInstance(getActivity()).setLastUpdateTime(System.currentTimeMillis());
                    pullRefreshList.setLastUpdatedLabel(dateFormat
                            .format(new Date()));

                } else {
                    Toast.makeText(getActivity(), "网络连接失败！",
                            Toast.LENGTH_SHORT).show();
                }
                // Ends the refresh on both outcomes, so the pull animation is closed either way.
                onRefreshComplete();
            }
        }
    }
}
