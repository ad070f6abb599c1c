/*
 * Shows the signed-in user's popularity records in a pull-to-refresh list that loads page by page.
 * initViews connects the list to a PopularityAdapter that starts with an empty list, saves the
 * current time under "key_person_popularity" and asks the view to refresh. Pulling down sets page
 * to 1 and pulling up increments it, and each starts a PopularityLoadTask. That task fetches the
 * page off the UI thread through UserService.getFollowerList. Back on the UI thread,
 * showPopularity either replaces the rows (page 1) or appends them, and moves page back when a
 * load fails or finds nothing.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.entity.trude.UserPopularity;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

/**
 * 用户人气值界面
 * 
 */
public class PersonalPopularityActivity extends BaseActivity  implements OnRefreshListener<ListView>{
	public static final String TAG = "PersonalPopularityActivity" ;
	private PopularityAdapter adapter ;
	private PullToRefreshListView pullListView;
	private Context context ;
	private ListView listView ;
	/**
	 * One-based page to request next; doInBackground reads it on a worker thread, and
	 * showPopularity may move it back.
	 */
	private int page = 1 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_popularity);
		context = this ;
		initViews();
		
	}
	
	public void initViews(){
		super.setAppCommonTitle("我的人气");
		pullListView = (PullToRefreshListView)findViewById(R.id.list_view);
		pullListView.setOnRefreshListener(this);
		pullListView.setPullLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		
		listView = pullListView.getRefreshableView();
		adapter = new PopularityAdapter(context, R.layout.item_person_popularity, new ArrayList<UserPopularity>());
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(DensityUtil.dip2px(context, 0.5f));
		listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
		
		long currentTime = System.currentTimeMillis();
		// The raw millisecond count is shown first, and the same value is stored so
		// onPullDownToRefresh can format it with sdf, falling back to the current time if the key
		// is missing.
		pullListView.setLastUpdatedLabel(currentTime + "");
		PrefsUtil.putLong(context, "key_person_popularity", currentTime);
		pullListView.doPullRefreshing(false, 20);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullListView.setLastUpdatedLabel(sdf.format( new Date(PrefsUtil.getLong(context, "key_person_popularity", System.currentTimeMillis()))  ));
		// Resetting before the task runs makes it fetch the first page, and showPopularity then
		// clears the old rows.
		page = 1 ;
		new PopularityLoadTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before loading; if the request fails, showPopularity decrements it again, so
		// a failed page 3 leaves page at 2 and the next pull-up asks for 3 again.
		page++ ;
		new PopularityLoadTask().execute();
	}
	
	
	class PopularityAdapter extends ArrayAdapter<UserPopularity> {
		private List<UserPopularity> items;
		
		public PopularityAdapter(Context context, int textViewResourceId, List<UserPopularity> objects) {
			super(context, textViewResourceId, objects);
			// This is the same list object the ArrayAdapter holds, so rows added or cleared
			// through adapter.add and adapter.clear are what items.get sees.
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// A recycled row is reused as is, and only a new row is inflated.
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(PersonalPopularityActivity.this.context);
				v = vi.inflate(R.layout.item_person_popularity, null);
			}

			UserPopularity o = items.get(position);
			bindView(v, o, position);
			return v;
		}

		void bindView(View row, UserPopularity item, int position)
		{
			TextView tv = null;

			tv = (TextView) ViewCache.findCachedView(row, R.id.popularity_time);
			// The null checks let a row layout without these ids still bind without failing.
			if (tv != null)
				tv.setText(item.getDateStr());
			
			tv = (TextView) ViewCache.findCachedView(row, R.id.popularity_point);
			if (tv != null)
				tv.setText(item.getCountNum() + "");
			
		}
	}
	
	
	class PopularityLoadTask extends AsyncTask<Void, Void, CommonResponse4List<UserPopularity>> {

		@Override
		protected CommonResponse4List<UserPopularity> doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			// page is read when this runs, so it reflects the increment or reset made just before
			// execute.
			return service.getFollowerList(dao.getUserInfo(), page);
		}

		@Override
		protected void onPostExecute(CommonResponse4List<UserPopularity> result) {
			showPopularity(result);
		}
		
		/** 处理人气数据 */
		protected void showPopularity(CommonResponse4List<UserPopularity> result){
			// Both indicators are ended because the task does not record which pull started it.
			pullListView.onPullDownRefreshComplete();
			pullListView.onPullUpRefreshComplete();
			if(result != null){
				List<UserPopularity> datas = result.getData();
				if(datas != null && datas.size() > 0){
					// The first page replaces the list and later pages append to it.
					if(page == 1){
						adapter.clear();
					}
					for(int i = 0 ; i < datas.size();i++){
						adapter.add(datas.get(i));
					}
					adapter.notifyDataSetChanged();
				}else if(adapter.getCount() <= 0){
					/**加载无数据，还原page*/
					page = 1 ;
					// Reached only when the response has no rows and the list is still empty; an
					// empty later page with rows already shown does nothing and keeps the
					// incremented page.
					showCusToast("暂无数据");
				}
			}else{
				// A null result is treated as a network failure, and page steps back but never
				// below 1.
				if(page > 1){
					page-- ;
				}
				showCusToast("网络连接失败");
			}
			
		
		}
		
		
	}
	
}
