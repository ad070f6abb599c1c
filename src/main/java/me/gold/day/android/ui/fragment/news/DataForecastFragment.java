/*
 * Shows a weekday picker over a pull-to-refresh list of economic data forecasts, plus a one-line
 * banner for the next item due to be published. initViews labels the day cells, tags each with a
 * weekday value, and sets up the list and its adapter. The first time the page becomes visible,
 * setUserVisibleHint starts the banner load and a pull-down refresh. Both a pull-down and a click
 * on a day cell run ForecastDataTask for the date in selectedDate. On the UI thread, showForecasts
 * then replaces the adapter's rows and stores the refresh time under "key_forecast_news".
 */
package me.gold.day.android.ui.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.ForecastAnnounced;
import me.gold.day.android.ui.liveroom.common.entity.ForecastData;

/**
 * 数据预测
 */
public class DataForecastFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "DataForecastFragment";
	private Context context;
	private PullToRefreshListView pullRefreshListView;
	private ForecastAdapter adapter;
	private ListView listView;

    // 星期名称
    private String[] weekNames = new String[]{"周一","周二","周三","周四","周五","周六","周日"};
    /**
     * Date in yyyy-MM-dd form that is sent to the forecast request. It starts as today and is
     * changed only by onClick.
     */
    private String selectedDate = null;
    /**
     * The cell that is highlighted now. onClick compares its tag with the clicked cell's tag to
     * skip reloading the same day.
     */
    private TextView selectedDayView = null;
    private TextView publishView = null;
    /**
     * Position of the "today" cell among the children of lin_weeks. Cells at lower positions show
     * earlier days and cells at higher positions show later days, so with 2 there are two past
     * days on the left.
     */
    private int todayIndex = 2;
    //是否加载过数据
    private boolean loaded = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.LayoutRes.fragment_data_forecast, null);
		initViews(view);
		return view;
	}
    /**
     * isVisible() is false until the view exists, so this check keeps the calls below from
     * reaching a null pullRefreshListView when the hint arrives before onCreateView. loaded makes
     * the first load happen only once per fragment instance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible() && isVisibleToUser && !loaded) {
            long now = System.currentTimeMillis();
            pullRefreshListView.setLastUpdatedLabel(now + "");
            PrefsUtil.putLong(getActivity(), "key_forecast_news",now);
            pullRefreshListView.doPullRefreshing(false, 20);
            // The banner is fetched only here. Later refreshes and day clicks reload only the
            // forecast list.
            new AnnouncedTask().execute("");
            loaded = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

	/**
	 * Must run before any refresh or click. It creates pullRefreshListView, adapter and listView,
	 * and it gives every day cell the numeric tag that onClick parses.
	 */
	public void initViews(View parent) {
        //今日日期
        selectedDate = formatDate(System.currentTimeMillis());
        //顶部公布
        publishView = (TextView)parent.findViewById(ResourceIds.IdRes.forecast_publish);
        // 文本初始化
        LinearLayout linWeeks = (LinearLayout)parent.findViewById(ResourceIds.IdRes.lin_weeks);
        if (null != linWeeks) {
            int childCount = linWeeks.getChildCount();
            int todayWeek = getWeekdayIndex(System.currentTimeMillis());
            // getWeekdayIndex returns Sunday as 0, so it is remapped to 7. Monday to Sunday then
            // run 1 to 7, which matches weekNames[week-1].
            todayWeek = todayWeek==0?7:todayWeek;
            for (int i = 0; i < childCount; i++) {
                TextView view = (TextView)linWeeks.getChildAt(i);
                view.setOnClickListener(this);
                if (i == todayIndex) {
                    view.setTag(todayWeek);
                    selectedDayView = view;
                    selectedDayView.setSelected(true);
                    selectedDayView.setText("今天");
                }
                else if (i < todayIndex) {
                    // Adding 7 before the modulo keeps the result positive. For example, on a
                    // Wednesday (todayWeek 3), cell 0 gets (3-2+7)%7 = 1, which is Monday, and
                    // cell 1 gets Tuesday.
                    int week = (todayWeek - (todayIndex-i) + 7)%7;
                    week = week==0?7:week;
                    // The tag is today's value plus the cell's offset, without wrapping. It can be
                    // 0, negative or above 7, and onClick uses only its difference from todayWeek.
                    view.setTag(todayWeek - (todayIndex-i));
                    view.setText(weekNames[week-1]);
                }
                else {
                    // On a Sunday (todayWeek 7), cell 3 gets (7+3+7-2)%7 = 1, which is Monday,
                    // while its tag is 8, one day after today.
                    int week = (todayWeek + i + 7 - todayIndex)%7;
                    week = week==0?7:week;
                    view.setTag(todayWeek + i - todayIndex);
                    view.setText(weekNames[week-1]);
                }
            }
        }
        pullRefreshListView = (PullToRefreshListView)parent.findViewById(ResourceIds.IdRes.list_view);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setPullLoadEnabled(false);
		pullRefreshListView.setPullRefreshEnabled(true);
		listView = pullRefreshListView.getRefreshableView();
		// The adapter starts empty and is filled only by showForecasts.
		adapter = new ForecastAdapter(context, ResourceIds.LayoutRes.item_news_data, new ArrayList<ForecastData>());
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(android.R.color.transparent));
	}
    /**
     * Formats the millisecond time in the device's default time zone. This string is the date key
     * for the forecast request.
     */
    public String formatDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6,
     * with Sunday as 0.
     */
    public int getWeekdayIndex(Long time) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(time);
        cal.setTime(date);
        int week = (cal.get(Calendar.DAY_OF_WEEK)-1);
        return week<0?0:week;
    }

	// 数据快讯列表适配器
	class ForecastAdapter extends ArrayAdapter<ForecastData> {
		
		/**
		 * This is the same list object handed to ArrayAdapter, so clear and add on the adapter
		 * change what getView reads here.
		 */
		List<ForecastData> items;

		public ForecastAdapter(Context context, int resource,
				List<ForecastData> objects) {
			super(context, resource, objects);
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// view is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, ResourceIds.LayoutRes.item_news_data, null);
				holder = new ViewHolder();
				holder.timeView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_time);
				holder.countryView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_country);
				holder.titleView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_title);
				holder.forecastView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_value_for);
				holder.expectedView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_value_expected);
				holder.actualView = (TextView)convertView.findViewById(ResourceIds.IdRes.news_value_now);
				holder.ratingBar = (RatingBar)convertView.findViewById(ResourceIds.IdRes.ratingbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ForecastData item = items.get(position);
			bindView(holder, item, position);
			
			return convertView;
		}
		
		class ViewHolder {
			TextView timeView;
			TextView countryView;
			TextView titleView;
			TextView forecastView;
			TextView expectedView;
			TextView actualView;
			RatingBar ratingBar;
		}

		/**
		 * Each field is null-checked, so a row layout that lacks one of these views still binds
		 * the rest.
		 */
		void bindView(ViewHolder holder, ForecastData item, int position) {
			if (holder.timeView != null) {
				holder.timeView.setText(item.getZtDate() + "  " + item.getZtTime());
			}
			if (holder.countryView != null) {
				holder.countryView.setText(item.getCountry());
			}
			if (holder.titleView != null) {
				holder.titleView.setText(item.getContent());
			}
			if (holder.forecastView != null) {
				holder.forecastView.setText(item.getOldvalue());
			}
			if (holder.expectedView != null) {
				holder.expectedView.setText(item.getPredict());
			}
			if (holder.actualView != null) {
				holder.actualView.setText(item.getPublished());
			}
		}
		
	}
	
	// pull to refresh
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		long now = System.currentTimeMillis();
        // Shows the time of the last successful load, falling back to now if none has been stored
        // yet.
        String label = dateFormat.format(new Date(PrefsUtil.getLong(context, "key_forecast_news",now)));
        pullRefreshListView.setLastUpdatedLabel(label + "");
        new ForecastDataTask().execute(selectedDate);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onClick(View v) {
		if (null != selectedDayView) {
            // Clicking the day that is already selected returns before any request is made.
            if (selectedDayView.getTag().toString().equals(v.getTag().toString()))
                return;
            selectedDayView.setSelected(false);
        }
        if (null != v) {
            int todayWeek = getWeekdayIndex(System.currentTimeMillis());
            todayWeek = todayWeek==0?7:todayWeek;
            int week = Integer.valueOf(v.getTag().toString());
            // The day offset is the tag minus today's value. For example, a tag of 8 on a Sunday
            // (7) gives +1 × 86,400,000 ms, which is tomorrow. The time of day is kept, and only
            // the date part is used.
            long time = System.currentTimeMillis() + (week-todayWeek)*3600*24*1000;
            selectedDate = formatDate(time);
            selectedDayView = (TextView)v;
            selectedDayView.setSelected(true);
        }
        new ForecastDataTask().execute(selectedDate);
	}
	
	// 数据快讯列表数据加载
	class ForecastDataTask extends AsyncTask<String, Void, List<ForecastData>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<ForecastData> doInBackground(String... params) {
			return loadForecasts(params);
		}

		@Override
		protected void onPostExecute(List<ForecastData> result) {
			showForecasts(result);
		}
		
		protected List<ForecastData> loadForecasts(String... params) {
			// Runs on the background thread. A null result from getForecastList is treated as a
			// load failure by showForecasts.
			String selectedDate = params[0];
            return NewsDataHelper.getForecastList(context, selectedDate);
		}
		
		protected void showForecasts(List<ForecastData> result) {
			// Skips all UI work if the fragment was detached while the request ran.
			if (isAdded()) {
				pullRefreshListView.onPullDownRefreshComplete();
				pullRefreshListView.onPullUpRefreshComplete();
                // The stored time is updated on every completed request, including empty or failed
                // ones.
                long now = System.currentTimeMillis();
                PrefsUtil.putLong(context, "key_forecast_news",now);
                pullRefreshListView.setLastUpdatedLabel(dateFormat.format(new Date(PrefsUtil.getLong(context, "key_forecast_news",now))));
				// Three outcomes: a non-empty list replaces the rows and scrolls to the top, an
				// empty list clears the rows and shows "no data", and null clears the rows and
				// shows "failed to load".
				if (result != null && result.size() > 0 && adapter != null) {
					adapter.clear();
					for (int i=0; i<result.size(); i++) {
						adapter.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
                    if (listView != null) {
                        listView.setSelection(0);
                    }
				}
				else if (result != null) {
					adapter.clear();
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				else {
					adapter.clear();
					Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// 即将公布的
    class AnnouncedTask extends AsyncTask<String,Void,List<ForecastAnnounced>>{

        @Override
        protected void onPostExecute(List<ForecastAnnounced> result) {
            showAnnounced(result);
        }

        protected List<ForecastAnnounced> loadAnnounced(String...params){
            return NewsDataHelper.getAnnouncedForecastList(context);
        }
        /**
         * Only the first announced item is shown. A null or empty result shows the "no data" text
         * instead.
         */
        protected void showAnnounced(List<ForecastAnnounced> result){
            if (isAdded() && publishView != null) {
                if (result != null && result.size()>0) {
                    ForecastAnnounced item = result.get(0);
                    StringBuilder sb = new StringBuilder();
                    sb.append("即将公布:  ");
                    sb.append(item.getContent());
                    publishView.setText(sb.toString());
                }
                else
                    publishView.setText("即将公布:  暂无数据");
            }
        }

        @Override
        protected List<ForecastAnnounced> doInBackground(String... params) {
            return loadAnnounced(params);
        }
    }
	
}
