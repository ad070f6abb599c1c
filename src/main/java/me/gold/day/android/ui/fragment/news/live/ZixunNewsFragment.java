/*
 * Shows a realtime feed of live news items in a pull-to-refresh list, with a date header row
 * wherever the calendar day changes. Each LiveLoadTask fetches the items after offset on a
 * background thread, inserts header beans typed item_1, and leaves the batch in the shared items
 * field. Its UI-thread step then clears the adapter on page 0 and appends the batch. Pull-down
 * resets page and offset to 0, pull-up increments page, and offset grows by the number of fetched
 * feed items. LiveAdapter draws headers and feed rows with two layouts, using the inflater
 * captured in onActivityCreated.
 */
package me.gold.day.android.ui.fragment.news.live;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.entity.LivesBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.NewsService;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ErrorToastUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class ZixunNewsFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "ZiXunNewsFragment";
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LiveAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Latest fetched batch, including inserted header beans; the background task writes it and
     * showResult reads it on the UI thread.
     */
    private List<LivesBean> items;
    /**
     * Clock time shown beside each feed row; header rows show the full day instead.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale
            .getDefault());
    /**
     * 0 means the next result replaces the list and always starts with a header; higher values
     * append.
     */
    int page = 0;
    /**
     * Number of feed items fetched since the last pull-down, sent to loadRealtimeLives to get the
     * next batch; header beans are not counted.
     */
    int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceIds.LayoutRes.fragment_global_news, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // LiveAdapter.getView inflates rows with this field, so it must be set before the list
        // draws its first row.
        inflater = getActivity().getLayoutInflater();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void initViews(View view) {


        pullListView = (PullToRefreshListView) view
                .findViewById(ResourceIds.IdRes.list_view);
        pullListView.setOnRefreshListener(this);
        pullListView.setPullLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new LiveAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // A transparent selector means tapped rows show no highlight.
        listView.setSelector(getResources().getDrawable(
                android.R.color.transparent));
        listView.setOnItemClickListener(new LiveItemClickListener(this));
        long time = System.currentTimeMillis();
        pullListView.setLastUpdatedLabel("" + time);
        // Seeds key_zixun_news so onPullDownToRefresh has a stored time to show on the first
        // refresh.
        PrefsUtil.putLong(getActivity(), "key_zixun_news", time);
        pullListView.doPullRefreshing(false, 20);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label shows the last successful load, and falls back to now when none is stored.
        pullListView.setLastUpdatedLabel(""
                + dateFormat.format(new Date(PrefsUtil.getLong(getActivity(),
                "key_zixun_news", System.currentTimeMillis()))));
        // Both are reset so the reload starts from the newest items and showResult clears the old
        // rows.
        page = 0;
        offset = 0;
        new LiveLoadTask().execute("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        // page only marks that this is not the first batch; offset chooses which items are
        // requested.
        page++;
        new LiveLoadTask().execute("");
    }

    class LiveLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            return loadLives(args);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String loadLives(String... args) {
            String result;
            NewsService service = new NewsService(getActivity());
            try {
                items = service.loadRealtimeLives(offset);
                // Counted before headers are inserted, so offset tracks feed items only; for
                // example, two batches of 20 bring it to 40.
                offset += items.size();
                if (items != null && !items.isEmpty()) {
                    result = "SUCCESS";
                    // insert a date header item wherever the day changes
                    for (int ix = 0; ix < items.size(); ix++) {
                        LivesBean bean = items.get(ix);
                        if (ix == 0) {
                            // On the first page, the batch always opens with a header for its
                            // first item's day.
                            if (page == 0) {
                                bean = new LivesBean();
                                bean.setItemType("item_1");
                                bean.setNode_created(items.get(ix).getNode_created());
                                items.add(0, bean);
                            } else {
                                // On later pages the first new item is compared with the adapter's
                                // last row, so a header is added only if the batch starts on a
                                // different day from where the list ends.
                                if (adapter.getCount() > 0 && items.size() > 0) {
                                    // Comparing the yyyy-MM-dd text compares calendar days in the
                                    // device's time zone; node_created is in seconds, hence the
                                    // multiplication by 1000.
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd", Locale.getDefault());
                                    Date d = new Date(Long.parseLong(adapter
                                            .getItem(adapter.getCount() - 1)
                                            .getNode_created()) * 1000);
                                    bean = items.get(0);
                                    Date t = new Date(Long.parseLong(bean
                                            .getNode_created()) * 1000);
                                    if (!sdf.format(d).equals(sdf.format(t))) {
                                        bean = new LivesBean();
                                        bean.setItemType("item_1");
                                        bean.setNode_created(items.get(0)
                                                .getNode_created());
                                        items.add(0, bean);
                                    }
                                }
                            }
                        } else {

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd", Locale.getDefault());
                                // Example: a previous item at 23:59 and this one at 00:01 the next
                                // day format to different day strings, so a header is inserted at
                                // ix.
                                Date d = new Date(Long.parseLong(items
                                        .get(ix - 1).getNode_created()) * 1000);
                                bean = items.get(ix);
                                Date t = new Date(Long.parseLong(bean
                                        .getNode_created()) * 1000);
                                if (!sdf.format(d).equals(sdf.format(t))) {
                                    bean = new LivesBean();
                                    bean.setItemType("item_1");
                                    bean.setNode_created(items.get(ix)
                                            .getNode_created());
                                    // The header takes this item's created time and the item
                                    // shifts to ix + 1, so on the next pass it is compared with
                                    // the header, finds the same day, and gets no second header.
                                    items.add(ix, bean);
                                }

                            } catch (Exception e) {
                                // A bad timestamp only skips the header check for that item; the
                                // loop carries on.
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An empty batch gives null, which showResult treats like a failure, showing
                    // the network error toast.
                    result = null;
                }
            } catch (Exception e) {
                // Any failure in fetching or in the first-item comparison is reported through
                // ErrorToastUtil and marked ERROR, so the batch is not shown.
                ErrorToastUtil.showError(getActivity(), null, e);
                result = "ERROR";
            }
            return result;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            // View work is skipped when the fragment is no longer attached.
            if (isAdded()) {
                // Both indicators are closed because one task type serves both pull-down and
                // pull-up.
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                if ("SUCCESS".equalsIgnoreCase(result)) {
                    if (items != null) {
                        // page 0 replaces the old rows; later pages append after them.
                        if (page == 0)
                            adapter.clear();
                        for (LivesBean bean : items) {
                            adapter.add(bean);
                        }
                        adapter.notifyDataSetChanged();

                        // Stores the success time that the next pull-down shows as its label.
                        PrefsUtil.putLong(getActivity(), "key_zixun_news",
                                System.currentTimeMillis());
                        pullListView.setLastUpdatedLabel(dateFormat
                                .format(new Date()));
                    }
                } else {
                    Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }

    }

    class LiveAdapter extends ArrayAdapter<LivesBean> {
        /**
         * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()
         * - 1.
         */
        int TYPE_HEADER = 0;
        int TYPE_ITEM = 1;
        private Context context;

        public LiveAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            LivesBean bean = getItem(position);
            String type = bean.getItemType();
            // Headers are the beans typed item_1; everything else is a feed row.
            return type.equals("item_1") ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two types mean ListView only recycles a header view into a header row and a feed
            // view into a feed row, so each holder's fields always match its layout.
            return 2;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            // A new view gets a holder matching its layout; header holders have no contentView.
            if (convertView == null) {
                if (type == TYPE_HEADER) {
                    convertView = inflater.inflate(
                            ResourceIds.LayoutRes.zixun_item_1, parent, false);
                    holder = new ViewHolder();
                    holder.timeView = (TextView) convertView
                            .findViewById(ResourceIds.IdRes.timetv);
                    holder.topIcon = convertView
                            .findViewById(ResourceIds.IdRes.icon_top);
                    holder.bottomIcon = convertView
                            .findViewById(ResourceIds.IdRes.icon_bottom);
                    convertView.setTag(holder);
                } else {
                    convertView = inflater.inflate(
                            ResourceIds.LayoutRes.zixun_item_2, parent, false);
                    holder = new ViewHolder();
                    holder.timeView = (TextView) convertView
                            .findViewById(ResourceIds.IdRes.timetv);
                    holder.contentView = (TextView) convertView
                            .findViewById(ResourceIds.IdRes.live_content);
                    holder.topIcon = convertView
                            .findViewById(ResourceIds.IdRes.icon_top);
                    holder.bottomIcon = convertView
                            .findViewById(ResourceIds.IdRes.icon_bottom);
                    convertView.setTag(holder);
                }
            } else {
                // Recycled views already carry the holder for their type.
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                if (type == TYPE_HEADER) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // node_created is in seconds, and multiplying by 1000 gives milliseconds; the
                    // label joins the date text with DateUtil's day label.
                    Date d = new Date(Long.parseLong(getItem(
                            position).getNode_created()) * 1000);
                    String date = sdf.format(d);
                    String day = DateUtil.getDayLabel(d);
                    holder.timeView.setText(date + " " + day);
                    // The top connector icon is hidden on the first row, which has nothing above
                    // it, and shown on every other header, since a recycled view may still have it
                    // hidden.
                    if (position == 0) {
                        if (holder.topIcon != null)
                            holder.topIcon.setVisibility(View.INVISIBLE);
                    } else {
                        if (holder.topIcon != null)
                            holder.topIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Falls back to the title when the item has no content, and to empty text when
                    // it has neither; the result goes through PhoneValidator.formatHtml and is
                    // rendered as HTML.
                    String content = PhoneValidator.formatHtml(StringUtils.valueOrDefault(getItem(
                            position).getNode_content(), StringUtils.valueOrDefault(
                            getItem(position).getNode_title(), "")));

                    // 缩进
                    holder.contentView.setText(TextUtils.concat("\t", Html.fromHtml(content)));

                    Date d = new Date(Long.parseLong(getItem(
                            position).getNode_created()) * 1000);

                    holder.timeView.setText(timeFormat.format(d));
                    // Importance above 1 gives the time label the highlighted background, and 0 or
                    // 1 gives the normal one; both branches set it because the view may be
                    // recycled from a row of the other kind.
                    if (getItem(position).getImportance() > 1) {
                        holder.timeView.setBackgroundDrawable(context
                                .getResources()
                                .getDrawable(
                                        ResourceIds.DrawableRes.shape_zixun_item_import));
                    } else {
                        holder.timeView.setBackgroundDrawable(context
                                .getResources()
                                .getDrawable(
                                        ResourceIds.DrawableRes.shape_zixun_item_normal));
                    }
                }
            } catch (Exception e) {
                // A bad timestamp or missing field leaves this row partly filled instead of
                // failing the whole list.
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Cached child views of one row; any field the row's layout lacks stays null.
     */
    private static class ViewHolder {
        TextView timeView;
        TextView contentView;
        View topIcon;
        View bottomIcon;
    }
}
