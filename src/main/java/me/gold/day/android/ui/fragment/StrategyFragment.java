/*
 * Shows a pull-to-refresh list of strategy articles with a row of tab views and a back button.
 * onCreateView builds the views, then setupRefresh wires the refresh listener and starts an
 * initial pull-down refresh. Loads run in StrategyLoadTask, which shares the strategies batch and
 * the page counter with StrategyRefreshListener. A pull-down restarts from offset 0, and a pull-up
 * continues from the adapter's current row count. Taps on articles go through
 * StrategyItemClickListener, which may call showDialog to ask for login, and the hidden state is
 * saved and reapplied after recreation.
 */
package me.gold.day.android.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.Strategy;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.StrategyDataLoader;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import me.gold.day.android.adapter.StrategyAdapter;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;

public class StrategyFragment extends BaseFragment implements View.OnClickListener {

    StrategyAdapter adapter;
    private ImageLoader imageLoader;

    /**
     * Holds the latest batch from the loader, not the whole list; on the first view build it is
     * still null when handed to the adapter.
     */
    List<Strategy> strategies;

    PullToRefreshListView pullRefreshView;

    private ListView listView;
    /**
     * Reset to 1 by a refresh load and raised by one after each non-empty batch.
     */
    int page = 1;

    /**
     * Also serves as the preferences key under which StrategyItemClickListener keeps the last
     * tracked click.
     */
    String logTag = "StrategyFragmentNoTitle";

    /**
     * The tab currently shown as selected; TabClickListener swaps it on each tap.
     */
    View selectedTab = null;

    View.OnClickListener tabClickListener = new TabClickListener( this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            LogUtil.logError(logTag, "onSaveInstanceState != null");
            // The flag written in onSaveInstanceState decides whether this fragment is hidden
            // again after recreation.
            boolean isHidden = savedInstanceState.getBoolean("isHidden");
            if (isHidden) {

                LogUtil.logError(logTag, "onSaveInstanceState != null && isHidden == true");
                getFragmentManager().beginTransaction().hide(this).commit();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        LogUtil.logError(logTag, "onSaveInstanceState");

        outState.putBoolean("isHidden", isHidden());
    }

    public StrategyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes.fragment_startegy_new, null);
        // initViews must run before setupRefresh, because setupRefresh uses pullRefreshView and
        // listView, which initViews assigns.
        initViews(view);
        setupRefresh();
        return view;
    }

    public void initViews(View view) {

        pullRefreshView = (PullToRefreshListView) view.findViewById(ResourceIds.IdRes.pull_refresh_list);
        listView = pullRefreshView.getRefreshableView();

        initImageLoader(getActivity());
        adapter = new StrategyAdapter(getActivity(), strategies, imageLoader);
        listView.setAdapter(adapter);

        View title01View = view.findViewById(ResourceIds.IdRes.title_tv01);
        View title02View = view.findViewById(ResourceIds.IdRes.title_tv02);
        View title03View = view.findViewById(ResourceIds.IdRes.title_tv03);
        View title04View = view.findViewById(ResourceIds.IdRes.title_tv04);
        View title05View = view.findViewById(ResourceIds.IdRes.title_tv05);

        // Each tab view is optional in the layout: missing ones are skipped, and all present ones
        // share one listener.
        if (title01View != null) {
            title01View.setOnClickListener(tabClickListener);
        }

        if (title02View != null) {
            title02View.setOnClickListener(tabClickListener);
        }

        if (title03View != null) {
            title03View.setOnClickListener(tabClickListener);
        }

        if (title04View != null) {
            title04View.setOnClickListener(tabClickListener);
        }

        if (title05View != null) {
            title05View.setOnClickListener(tabClickListener);
        }

        // The first tab starts out selected, so TabClickListener has a previous tab to clear on
        // the first tap.
        selectedTab = title01View;

        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }

        View backView = view.findViewById(ResourceIds.IdRes.gobackView);
        if (backView != null) {

            backView.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public void initImageLoader(Context context) {

        imageLoader = ImageLoader.getInstance();
    }

    public void setupRefresh() {

        pullRefreshView.setPullLoadEnabled(true);
        pullRefreshView.setScrollLoadEnabled(false);

        pullRefreshView.setOnRefreshListener(new StrategyRefreshListener( this));

        // The label shows the previous refresh time, read before the stored time is overwritten
        // with now, so this order matters.
        pullRefreshView.setLastUpdatedLabel(dateFormat.format(new Date(AppSettings.getInstance(getActivity()).getLastRefreshTime())));
        AppSettings.getInstance(getActivity()).setLastRefreshTime(System.currentTimeMillis());
        // Triggers the initial pull-down refresh at once, with no delay.
        pullRefreshView.doPullRefreshing(false, 0L);

        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new StrategyItemClickListener( this));
    }

    /**
     * Loads one batch of strategies. With refresh true it restarts from offset 0 and page 1;
     * otherwise the offset is the adapter's current row count. It returns "success", "error", or
     * null for an empty batch.
     */
    class StrategyLoadTask extends AsyncTask<String, String, String> {

        private boolean refresh;

        public StrategyLoadTask(boolean refresh, int page) {

            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Example: with 20 rows shown, a pull-up asks the loader for offset "20".
            int start = adapter.getCount();

            if (refresh) {

                start = 0;
                page = 1;
            }
            StrategyDataLoader strategyDataLoader = new StrategyDataLoader(getActivity());
            String result = null;
            try {
                // strategies holds only the latest batch, not the whole list, and onPullUpToRefresh
                // checks it. A null or empty batch leaves result null, so onPostExecute only stops
                // the spinners.
                strategies = strategyDataLoader.load("" + start);
                if (strategies != null && !strategies.isEmpty()) {
                    page++;
                    result = "success";
                }
            } catch (KeyValuePair keyValuePair) {
                ErrorToastUtil.showError(getActivity(), null, keyValuePair);
                result = "error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Once the fragment is detached its views may be gone, so nothing is updated.
            if (!isAdded())
                return;

            pullRefreshView.onPullUpRefreshComplete();
            pullRefreshView.onPullDownRefreshComplete();

            // Only a successful, non-empty batch updates the adapter, the stored refresh time and
            // the label.
            if ("success".equals(result)) {

                adapter.setData(strategies, refresh);
                AppSettings.getInstance(getActivity()).setLastRefreshTime(System.currentTimeMillis());

                pullRefreshView.setLastUpdatedLabel(dateFormat.format(new Date()));
            }
        }
    }

    /**
     * Built once on first use and then reused, so its title, message and labels stay those of the
     * first call.
     */
    private AlertDialog dialog = null;

    public void showDialog(String title, String message, String login, String cancel) {

        if (dialog == null) {

            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(login, new LoginClickListener( this))
                    .setPositiveButton(cancel, null)
                    .create();
        }

        // Showing is skipped while the dialog is already on screen, so the same dialog is never
        // shown twice at once.
        if (!dialog.isShowing()) {

            dialog.show();
        }

    }

    @Override
    public void onClick(View v) {

    }
}
