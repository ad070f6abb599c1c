/*
 * Shows a pull-to-refresh list of trading suggestions inside NewsFragment, for logged-in users
 * only. A load starts from onResume when the host pager is on item 1, or from setUserVisibleHint
 * when the tab becomes visible. Both paths first call checkLogin, which shows a login dialog that
 * cannot be cancelled when no user is stored. Pulling down reloads page 1 and replaces the rows;
 * pulling up fetches the next page and appends it. Both pulls run CallListTask, which fetches on a
 * worker thread and updates the adapter on the main thread.
 */
package me.gold.day.android.ui.fragment.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

// 操作建议
public class CallListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "CallListFragment";
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private CallListAdapter adapter;
    private Context context;
    /**
     * Last page requested. A pull-down resets it to 1, a pull-up advances it, and a pull-up that
     * gets no data steps it back.
     */
    private int page = 1;
    /**
     * True for a pull-down, which replaces the rows, and false for a pull-up, which appends them.
     * The task reads it both while fetching and while showing the result.
     */
    private boolean refreshing = true;
    /**
     * Set by the owning NewsFragment through setHost. While it is null, onResume starts nothing
     * and the login dialog's click has no effect.
     */
    NewsFragment host = null;
    View rootView = null;
    /**
     * Set when autoRefresh starts a load. Cleared when a visible tab finds the user logged out, so
     * the next visible check loads again.
     */
    private boolean loaded = false;
    /**
     * Created on the first failed login check and reused afterwards, so repeated checks never
     * stack dialogs.
     */
    private Dialog loginDialog = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_global_news, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context used by the adapter, the task and the preferences.
        this.context = activity;
    }

    public void setHost(final NewsFragment host) {
        this.host = host;
    }


    /**
     * Starts a refresh only while the list is empty, so coming back to a filled tab keeps its
     * rows. The label briefly shows the raw millisecond count, and the same time is saved under
     * key_calllist_news.
     */
    public void autoRefresh() {
        // Auto refresh
        if (adapter == null || adapter.getCount() <= 0) {
            long now = System.currentTimeMillis();
            refreshListView.setLastUpdatedLabel("" + now);
            PrefsUtil.putLong(getActivity(), "key_calllist_news", now);
            refreshListView.doPullRefreshing(false, 20L);
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logError(TAG, "onResume");
        if (null != host) {
            ViewPager viewPager = host.getViewPager();
            if (null != viewPager) {
                // Loads only when the host pager shows item 1, nothing has loaded yet and the
                // login check passes.
                if (viewPager.getCurrentItem() == 1) {
                    if (!loaded) {
                        if (checkLogin()) {
                            autoRefresh();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // isVisible() is false until the fragment's view is shown, so earlier hints go straight to
        // super.
        if (isVisible()) {
            // For a logged-out user on a visible tab: shows the login dialog, empties the list and
            // resets loaded. It then returns before super.setUserVisibleHint is called.
            if (isVisibleToUser && !checkLogin()) {
                if (null != adapter) {
                    adapter.clear();
                }
                loaded = false;
                return;
            } else if (isVisibleToUser && !loaded) {
                autoRefresh();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Always logs a tab click event first, so it needs an attached activity. When UserInfoDao
     * reports no user info, it shows the login dialog, logs an unlogged-click event and returns
     * false.
     */
    public boolean checkLogin() {
        boolean isLogged = true;

        StatisticsUtil.trackEvent(getActivity(), getActivity().getResources().
                getString(ResourceIds.StringRes.umeng_news_tab_call_list_click));
        UserInfoDao userInfoDao = new UserInfoDao(getActivity());
        if (!userInfoDao.hasUserInfo()) {
            if (null == loginDialog) {
                loginDialog = DialogUtils.createLoginDialog(getActivity(), "操作建议需登录后才能查看", 101, new LoginPromptListener(this));
                // Outside taps and the back key cannot close the dialog.
                loginDialog.setCanceledOnTouchOutside(false);
                loginDialog.setCancelable(false);
            }

            // Checked so that a dialog already on screen is not shown a second time.
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }

            isLogged = false;
            StatisticsUtil.trackEvent(getActivity(), getActivity().getResources().
                    getString(ResourceIds.StringRes.umeng_news_tab_call_list_click_unlogin));
        }

        return isLogged;
    }

    /**
     * Enables pulling in both directions and attaches an adapter over an empty list, which
     * CallListTask fills later.
     */
    public void initViews(final View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(ResourceIds.IdRes.list_view);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);

        listView = refreshListView.getRefreshableView();
        adapter = new CallListAdapter(context, ResourceIds.LayoutRes.item_news_call_list, new ArrayList<CallList>());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // A transparent selector removes the pressed highlight from rows.
        listView.setSelector(getResources().getDrawable(android.R.color.transparent));
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The label shows the last saved refresh time and falls back to the current time when none
        // is stored.
        refreshListView.setLastUpdatedLabel("" + dateFormat.format(new Date(PrefsUtil.getLong(context, "key_calllist_news", System.currentTimeMillis()))));
        refreshing = true;
        // Each pull creates a new task, because one AsyncTask instance can execute only once.
        new CallListTask().execute(new String[]{""});
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        new CallListTask().execute(new String[]{""});
    }

    /**
     * Adapter for the suggestion rows. items is the same list that was handed to ArrayAdapter, so
     * add and clear on the adapter change what getView reads.
     */
    class CallListAdapter extends ArrayAdapter<CallList> {
        List<CallList> items;

        public CallListAdapter(final Context context, final int resource, final List<CallList> objects) {
            super(context, resource, objects);
            this.items = objects;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // Rows are recycled: a view is inflated and given a holder tag only when no
            // convertView is supplied.
            if (view == null) {
                view = View.inflate(context, ResourceIds.LayoutRes.item_news_call_list, null);
                holder = new ViewHolder();
                holder.callNumber = (TextView) view.findViewById(ResourceIds.IdRes.news_call_number);
                holder.callName = (TextView) view.findViewById(ResourceIds.IdRes.news_call_name);
                holder.nameType = (TextView) view.findViewById(ResourceIds.IdRes.news_name_type);
                holder.direction = (TextView) view.findViewById(ResourceIds.IdRes.news_direction);
                holder.price = (TextView) view.findViewById(ResourceIds.IdRes.news_price);
                holder.stopProfitPrice = (TextView) view.findViewById(ResourceIds.IdRes.news_price_stop_profit);
                holder.profitValue = (TextView) view.findViewById(ResourceIds.IdRes.news_profit_value);
                holder.stopPrice = (TextView) view.findViewById(ResourceIds.IdRes.news_price_stop);
                holder.profitCount = (TextView) view.findViewById(ResourceIds.IdRes.news_profit_count);
                holder.note = (TextView) view.findViewById(ResourceIds.IdRes.news_call_note);
                holder.time = (TextView) view.findViewById(ResourceIds.IdRes.news_call_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            bindView(holder, items.get(position), position);
            return view;
        }

        void bindView(final ViewHolder holder, final CallList item, final int position) {
            // Each view is null-checked, so a layout that lacks one of these ids still binds the
            // rest.
            if (holder.callNumber != null) {
                holder.callNumber.setText(StringUtils.valueOrDefault(item.getTitle(), ""));
            }
            if (holder.time != null) {
                try {
                    // createTime is taken as epoch milliseconds. Any failure while formatting
                    // leaves the time text empty.
                    holder.time.setText(DateUtil.formatDate(new Date(item.getCreateTime()), "HH:mm yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.time.setText("");
                }
            }
            if (holder.nameType != null) {
                // The same metal name fills both the type view and the name view.
                holder.nameType.setText(StringUtils.valueOrDefault(item.getMetalName(), ""));
            }
            if (holder.callName != null) {
                holder.callName.setText(StringUtils.valueOrDefault(item.getMetalName(), ""));
            }
            if (holder.direction != null) {
                // An operation value of 1 shows 买进 in red; any other value shows 卖出 in blue.
                if (item.getOperation() == 1) {
                    holder.direction.setText("买进");
                    holder.direction.setTextColor(context.getResources().getColor(ResourceIds.ColorRes.red));
                } else {
                    holder.direction.setText("卖出");
                    holder.direction.setTextColor(context.getResources().getColor(ResourceIds.ColorRes.blue));
                }
            }
            if (holder.price != null) {
                holder.price.setText(StringUtils.valueOrDefault(item.getOperationPrice(), ""));
            }
            if (holder.stopProfitPrice != null) {
                holder.stopProfitPrice.setText(StringUtils.valueOrDefault(item.getStopProfitPrice(), ""));
            }
            if (holder.profitValue != null) {
                // Profit points, stop-loss price and loss points fall back to "0", while the two
                // prices above fall back to an empty string.
                holder.profitValue.setText(StringUtils.valueOrDefault(item.getProfitPoints(), "0"));
            }
            if (holder.stopPrice != null) {
                holder.stopPrice.setText(StringUtils.valueOrDefault(item.getStopLossPrice(), "0"));
            }
            if (holder.profitCount != null) {
                holder.profitCount.setText(StringUtils.valueOrDefault(item.getLossPoints(), "0"));
            }
            if (holder.note != null) {
                // The note is the remark, or an empty string, followed by a newline, two tabs and
                // the fixed tip string resource.
                holder.note.setText(StringUtils.valueOrDefault("备注: " + StringUtils.valueOrDefault(item.getRemark(), "")
                        + "\n\t\t" + context.getResources().getString(ResourceIds.StringRes.call_list_note_tip), ""));
            }
        }

        class ViewHolder {
            TextView callNumber;// 操作编号
            TextView callName;// 名称
            TextView nameType;
            TextView direction;
            TextView price; // 操作价格
            TextView stopProfitPrice; // 止盈价格
            TextView profitValue; // 盈利点数
            TextView stopPrice;// 止损价格
            TextView profitCount;// 失损点数
            TextView note; // 备注
            TextView time; // 创建时间
        }
    }

    /**
     * Untyped AsyncTask. doInBackground fetches one page on a worker thread, and onPostExecute
     * passes the list to showResult on the main thread. A null list means the fetch failed.
     */
    class CallListTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(final Object[] params) {
            String[] ps = (String[]) params;
            List<CallList> data = fetchCallList(ps);
            return data;
        }

        @Override
        protected void onPostExecute(final Object data) {

            List<CallList> list = (List<CallList>) data;
            showResult(list);
        }

        /**
         * Example: after pages 1 and 2 are shown, a pull-up asks for page 3. If the result is
         * null, page drops back to 2, so the next pull-up tries page 3 again. A pull-down always
         * asks for page 1.
         */
        protected List<CallList> fetchCallList(final String... messages) {
            if (refreshing) {
                page = 1;
            } else {
                page++;
            }

            List<CallList> result = NewsDataHelper.getCallList(context, "all", page);
            if (result == null && !refreshing) {
                page--;
            }
            return result;
        }

        protected void showResult(final List<CallList> data) {
            // Skips all view work once the fragment is no longer added.
            if (isAdded()) {
                // Both ends are completed, whichever pull started the task.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();

                long nowTime = System.currentTimeMillis();
                // The time is saved even when the fetch failed, so the label shows when the last
                // attempt was made.
                PrefsUtil.putLong(context, "key_calllist_news", nowTime);
                refreshListView.setLastUpdatedLabel("" +
                        dateFormat.format(new Date(PrefsUtil.getLong(context, "key_calllist_news", System.currentTimeMillis()))));

                if (data != null) {
                    // A pull-down clears the rows before adding the new ones; a pull-up appends
                    // the page below the rows already shown.
                    if (refreshing) {
                        adapter.clear();
                    }

                    for (int i = 0; i < data.size(); i++) {
                        adapter.add(data.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null result keeps the current rows and shows a network failure toast.
                    Toast.makeText(context, "网络连接失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
