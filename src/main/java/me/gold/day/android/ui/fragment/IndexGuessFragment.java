/*
 * Shows a pull-to-refresh list of events fetched through EventApi. When the guess switch is on, a
 * locally built guess entry is placed at the top. onAttach captures the context and the switch,
 * onCreateView inflates the layout and runs initViews, and initViews wires the list and asks for
 * the first refresh. Each pull-down starts a LoadEventsTask: loadEvents fetches on a worker
 * thread, and showEvents replaces the adapter's contents on the UI thread. The fragment's hidden
 * state is saved in onSaveInstanceState and read back in onCreate.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.EventApi;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class IndexGuessFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    ListView listView;
    private PullToRefreshListView pullRefreshList;
    EventAdapter adapter;
    private ImageLoader imageLoader;
    private boolean showGuessEntry = false;
    Context context = null;
    String logTag = "IndexGuessFragment";
    View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is being recreated; the isHidden flag
        // written in onSaveInstanceState decides whether the fragment is hidden again.
        if (savedInstanceState != null) {
            LogUtil.logError(logTag, "onSaveInstanceState != null");
            boolean ishidden = savedInstanceState.getBoolean("isHidden");
            if (ishidden) {
                LogUtil.logError(logTag, "onSaveInstanceState != null && isHidden == true");
                // keep the fragment hidden after it is recreated
                getFragmentManager().beginTransaction().hide(IndexGuessFragment.this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logError(logTag, "onSaveInstanceState");
        // This saves the visibility the fragment has now, so onCreate can restore it after
        // recreation.
        outState.putBoolean("isHidden", isHidden());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The guess entry heads the list while the server's guess switch is on.
        this.showGuessEntry = AppSettings.getInstance(activity).isGuessMarketEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragmet_index_guess, null);
        initViews();
        return rootView;
    }

    /**
     * This returns null until onCreateView has inflated rootView, so initViews must run after the
     * inflate.
     */
    public View findChildView(int layoutId) {
        return rootView == null ? null : rootView.findViewById(layoutId);
    }

    public void initViews() {
        TextView tv_title = (TextView) findChildView(ResourceIds.IdRes.tv_title);
        if (tv_title != null) {
            tv_title.setText(getResources().getString(ResourceIds.StringRes.tab_main_find));
        }
        imageLoader = ImageLoader.getInstance();
        pullRefreshList = (PullToRefreshListView) findChildView(ResourceIds.IdRes.pull_refresh_list);
        // Only pull-down is enabled, which fits the empty onPullUpToRefresh: the list has no
        // paging.
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setPullRefreshEnabled(true);
        pullRefreshList.setOnRefreshListener(this);

        adapter = new EventAdapter(context, 0, new ArrayList<EventInfo>());
        listView = pullRefreshList.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        long currentTime = System.currentTimeMillis();
        // The label starts as the current time in "yyyy-MM-dd HH:mm" format and is updated again
        // after each load.
        pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm"));
        listView.setOnItemClickListener(new MeSettingItemClickListener(this));
        // This asks for the initial refresh as soon as the views are wired.
        pullRefreshList.doPullRefreshing(true, 0L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBaseListView) {
        // Every pull fetches the whole list again; there is no page number.
        new LoadEventsTask().execute(new String[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBaseListView) {
    }


    class EventAdapter extends ArrayAdapter<EventInfo> {
        List<EventInfo> events;

        public EventAdapter(Context context, int resource, List<EventInfo> objects) {
            super(context, resource, objects);
            events = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused as they are, and the child views are looked up through
            // ViewCache on each bind.
            if (view == null) {
                view = View.inflate(IndexGuessFragment.this.context, ResourceIds.LayoutRes.item_indexguess_frag_list, null);
            }

            EventInfo event = events.get(position);
            bindView(view, event, position);

            return view;
        }

        void bindView(View view, EventInfo event, int position) {
            TextView title = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.title);
            ImageView img = (ImageView) ViewCache.findCachedView(view, ResourceIds.IdRes.img);
            TextView time = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.time);
            TextView desc = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.desc);

            if (title != null) {
                title.setText(event.getTitle());
            }

            if (time != null) {
                try {
                    // If parsing fails, the error is printed and the time view is cleared.
                    Date date = DateUtil.parseDate(event.getAdd_time(), "yyyy-MM-dd");
                    time.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            desc.setText(event.getSummary());

            // A positive item type marks the guess entry, which showEvents builds with type 1; it
            // uses a drawable bundled with the app, while every other event loads image_url from
            // the network.
            if (event.getItemTYpe() > 0) {
                Drawable drawable = IndexGuessFragment.this.getResources().getDrawable(ResourceIds.DrawableRes.guess_up_or_down_index);
                img.setImageDrawable(drawable);
            } else {
                // The display options, with the default placeholder image, are built again on each
                // bind.
                imageLoader.displayImage(event.getImage_url(), img,
                        ImageOptions.createOptions(IndexGuessFragment.this.context, AppConfig.getDefaultImageRes(IndexGuessFragment.this.context, true)));
            }
        }
    }

    class LoadEventsTask extends AsyncTask<String, Void, List<EventInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EventInfo> doInBackground(String... args) {
            return loadEvents(args);
        }

        @Override
        protected void onPostExecute(List<EventInfo> result) {
            showEvents(result);
        }

        /**
         * This runs on the background thread and never throws: every failure comes back as null.
         */
        protected List<EventInfo> loadEvents(String... args) {
            List<EventInfo> eventInfos = null;
            try {
                EventApi eventApi = new EventApi(context);
                eventInfos = eventApi.getEventList();
                // An empty list is turned into null, so showEvents treats "no events" the same way
                // as a failed request.
                if (eventInfos == null || eventInfos.isEmpty()) {
                    eventInfos = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                eventInfos = null;
            }

            return eventInfos;
        }

        protected void showEvents(List<EventInfo> eventInfos) {
            if (isAdded()) {
                // Both indicators are ended and the timestamp is refreshed, even when the load
                // failed.
                pullRefreshList.onPullUpRefreshComplete();
                pullRefreshList.onPullDownRefreshComplete();
                long currentTime = System.currentTimeMillis();
                pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm"));

                super.onPostExecute(eventInfos);
                // Only a non-empty result replaces the rows; otherwise the current rows stay and a
                // network-problem toast is shown.
                if (eventInfos != null && eventInfos.size() > 0) {
                    adapter.clear();
                    // The guess entry is inserted at index 0 of the fetched list before it is
                    // copied into the adapter. For example, 5 fetched events with the switch on
                    // give 6 rows, with the guess entry first.
                    if (showGuessEntry) {
                        EventInfo ev = new EventInfo();
                        ev.setTitle("猜涨跌");
                        int month = new Date().getMonth() + 1;
                        ev.setSummary("猜猜猜，猜对赢金豆");
                        ev.setItemTYpe(1);
                        ev.setAdd_time("");
                        eventInfos.add(0, ev);
                    }
                    for (EventInfo event : eventInfos) {
                        adapter.add(event);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, context.getResources().getString(ResourceIds.StringRes.network_problem), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
