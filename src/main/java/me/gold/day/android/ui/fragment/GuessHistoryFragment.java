/*
 * Shows the user's guess records for one symbol, taken from the "object" argument, in a
 * pull-to-refresh list that loads 10 records at a time. Pulling down clears the list, resets page
 * to 1 and starts a GuessHistoryLoadTask, and pulling up loads the next page. The task runs in the
 * background and writes totalMoney and statueResponse onto this fragment on page 1, then reads
 * them back on the main thread with the rows it adds. AlarmRefreshCallback, registered with
 * AlarmReceiver, starts a refresh when an alarm arrives. onAttach must set context before
 * onCreateView builds the adapter with it.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessStatue;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;
import cn.calrenor.day.view.CandleData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.receiver.AlarmReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class GuessHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Log tag, also read by AlarmRefreshCallback and GuessHistoryLoadTask.
     */
    String TAG = "GuessHistoryFragment";
    View rootView = null;
    PullToRefreshListView refreshListView;
    ListView listView;
    GuessHistoryAdapter adapter;
    Context context = null;
    /**
     * The candle passed in the arguments; its symbol picks the percentage query and filters which
     * history rows are shown.
     */
    CandleData guessObject = null;
    Handler.Callback callback = new AlarmRefreshCallback(this);
    /**
     * One-based number of the next page to request. Pull-down resets it to 1, and the load task
     * increments it after each successful load.
     */
    int page = 1;

    /**
     * Point balance, written by the load task in the background on page 1 and shown by that task
     * on the main thread.
     */
    String totalMoney = null;
    /**
     * Up/down percentage response, filled and read by the load task in the same way as totalMoney.
     */
    CommonResponse<GuessStatue> statueResponse = null;

    public GuessHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.frag_guess_history, container, false);
        // getArguments() must hold a serializable CandleData under "object", or guessObject stays
        // null and the load task fails when it reads the symbol.
        guessObject = (CandleData) getArguments().getSerializable("object");
        initViews();
        // Starts a refresh right away, so the first page loads without the user pulling.
        refreshListView.doPullRefreshing(false, 0L);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    public View findView(int resourceId) {
        // Returns null until onCreateView has inflated rootView.
        return rootView == null ? null : rootView.findViewById(resourceId);
    }

    void initViews() {
        refreshListView = (PullToRefreshListView) this
                .findView(IdRes.pull_refresh_list);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);

        // The resource id 0 is never used because GuessHistoryAdapter builds its own rows in
        // getView.
        adapter = new GuessHistoryAdapter(context, 0,
                new ArrayList<GuessObject>());
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        long mLastUpdateTime = System.currentTimeMillis();
        refreshListView
                .setLastUpdatedLabel(DateUtil.formatDate(new Date(mLastUpdateTime),
                        "yyyy-MM-dd HH:mm"));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // Registers this fragment's callback with AlarmReceiver, so a guess alarm refreshes this
        // list.
        AlarmReceiver.setCallback(callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Clearing first and resetting page to 1 makes the task run its first-page work: settling,
        // balance, percentages and header views.
        this.adapter.clear();
        page = 1;
        loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // No reset here, so the request uses the page that the last successful load advanced to.
        loadHistory();
    }

    public void loadHistory() {
        String url = "http://mobile.service.example/user/guessMarket/selectUser";
        // A new task is created for each load because an AsyncTask instance can be executed only
        // once.
        GuessHistoryLoadTask task = new GuessHistoryLoadTask(this);
        task.execute(new String[]{url});
    }

    // Loads the user's point balance and shows it in tv_toalMoney
    class TotalMoneyTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadTotalMoney((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showTotalMoney((String) result);
        }

        /**
         * Runs on the background thread through doInBackground and fetches the balance for the
         * stored user.
         */
        protected String loadTotalMoney(Void... params) {
            return new UserService(getActivity())
                    .getPointBalance(new UserInfoDao(getActivity()).getUserInfo());
        }

        protected void showTotalMoney(String money) {
            // Skips the update if the fragment has left its activity or the balance is null or
            // empty.
            if (isAdded() && !TextUtils.isEmpty(money)) {
                TextView tv_toalMoney = (TextView) findView(IdRes.tv_toalMoney);
                if (tv_toalMoney != null) {
                    tv_toalMoney.setText(money);
                }
            }
        }
    }

    class GuessHistoryAdapter extends ArrayAdapter<GuessObject> {
        /**
         * This is the same list given to ArrayAdapter, so the adapter's add and clear change the
         * rows that getView reads.
         */
        List<GuessObject> guessObjects = null;

        public GuessHistoryAdapter(Context context, int textViewResourceId,
                                   List<GuessObject> objects) {
            super(context, textViewResourceId, objects);
            this.guessObjects = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                convertView = View.inflate(context,
                        LayoutRes.guess_history_list_item, null);
            }
            bindItem(convertView, guessObjects.get(position), position);
            return convertView;
        }

        void bindItem(View view, GuessObject item, int index) {
            TextView tv_lable_time = (TextView) ViewCache.findCachedView(view,
                    IdRes.tv_lable_time),
                    tv_lable_myguess = (TextView) ViewCache.findCachedView(
                            view, IdRes.tv_lable_myguess),
                    tv_lable_result = (TextView) ViewCache.findCachedView(view,
                            IdRes.tv_lable_result);
            TextView tv_lable_userIntegral = (TextView) ViewCache.findCachedView(
                    view, IdRes.tv_lable_userIntegral),
                    tv_lable_coins = (TextView) ViewCache.findCachedView(view,
                            IdRes.tv_lable_coins);

            try {
                if (tv_lable_time != null) {
                    // getUserTime is treated as epoch milliseconds and shown as month-day
                    // hour:minute.
                    tv_lable_time.setText(DateUtil.formatDate(new Date(item
                                    .getUserTime()),
                            "MM-dd HH:mm"));
                } else {
                    tv_lable_time.setText("--");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tv_lable_userIntegral != null) {
                tv_lable_userIntegral.setText(item.getUserIntegral() + "");
            }

            if (tv_lable_myguess != null) {
                // A guessMarket of 1 shows the up label; any other value shows the down label.
                boolean bup = item.getGuessMarket() == 1;
                tv_lable_myguess
                        .setText(bup ? getResources().getString(
                                StringRes.str_guess_lable_up) : getResources()
                                .getString(StringRes.str_guess_lable_down));
            }
            if (tv_lable_result != null) {
                // startEnd 0 is a finished guess with a known result; the load task treats 1 as
                // still running.
                if (item.getStartEnd() == 0) {
                    boolean bup = item.getOpenMarket() == 1;
                    tv_lable_result
                            .setText(bup ? getResources().getString(
                                    StringRes.str_guess_lable_up)
                                    : getResources().getString(
                                    StringRes.str_guess_lable_down));
                    // A guessStatus of 1 shows the points with a plus sign in color_opt_gt, so 50
                    // points shows "+50"; any other status shows "-50" in color_opt_lt.
                    if (item.getGuessStatus() == 1) {
                        tv_lable_coins.setTextColor(getResources().getColor(
                                ColorRes.color_opt_gt));
                        tv_lable_coins.setText("+" + item.getUserIntegral());
                    } else {
                        tv_lable_coins.setTextColor(getResources().getColor(
                                ColorRes.color_opt_lt));
                        tv_lable_coins.setText("-" + item.getUserIntegral());
                    }
                } else {
                    // Unfinished guesses show "--" for both result and points, in the subtitle
                    // color.
                    tv_lable_result.setText("--");
                    tv_lable_coins
                            .setTextColor(getResources().getColor(
                                    ColorRes.optional_item_subtitle));
                    tv_lable_coins.setText("--");
                }
            }
        }
    }

}
