/*
 * Shows a paged, pull-to-refresh list of a live room's posts. On create it reads the room id and,
 * for a logged-in user, fills the list from the per-room cached string, then starts a pull-down
 * refresh. Each refresh runs a LoadTask, which resolves the user's group id, builds the page URL
 * and loads the items on a background thread, then merges them into the adapter on the UI thread.
 * pageIndex is shared by the refresh callbacks, the URL builder and the result step, and the
 * result step rolls it back when a later page is empty or fails. SpeckAdapter renders each item
 * and turns its HTML content into spans.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.Analysts;
import me.gold.day.android.ui.liveroom.common.entity.SpeckContent;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class TabRoomActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	String tag = "TabRoomActivity";
	
	/**
	 * Alias of this, used from the inner classes, where this would name the inner instance.
	 */
	TabRoomActivity self = this;
	PullToRefreshListView refreshList = null;
	ListView listView = null;
	SpeckAdapter adapter = null;
	
	ImageLoader imageLoader = null;
	DisplayImageOptions displayOptions;
	
	/**
	 * Room id from the launching intent's "roomid" extra, 0 when the extra is absent. It goes into
	 * the cache key and the request URL.
	 */
	long roomId = 0;
	/**
	 * Zero-based page number. Page n starts at item n * pageSize; for example, page 2 with size 20
	 * asks for startPos 40.
	 */
	int pageIndex = 0;
	int pageSize = 20;
	/**
	 * Row position to image URL. Each getDrawable call overwrites the entry for its row, so a row
	 * with several images keeps only the last one asked for.
	 */
	Map<Integer,String>  imageUrls = new HashMap<Integer,String>();
	
	/**
	 * Fully qualified so it names the package-level getter that takes the activity, not the inner
	 * RoomImageGetter below, whose constructor takes a row position.
	 */
	Html.ImageGetter imageGetter = new me.gold.day.android.ui.liveroom.activity.RoomImageGetter(this);
	
	/**
	 * Per-row image getter for Html.fromHtml. It records the URL under its row, asks the async
	 * loader for the bitmap and passes a callback with the activity, then sizes the drawable it
	 * returns.
	 */
	class RoomImageGetter implements Html.ImageGetter {
		
		RoomImageGetter(int position){
			this.position = position;
		}
		private int position = 0;

		@Override
		public Drawable getDrawable(String imageUrl) {
			imageUrls.put(position, imageUrl);
			Drawable drawable = null;
			try {
				Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(imageUrl, null, new RoomAdapterImageCallback(TabRoomActivity.this));  
				drawable = new BitmapDrawable(bitmap);  
				
				int default_h = (int) getResources().getDimension(ResourceIds.DimenRes.liveroom_networkface_h);
				
				int w =  bitmap != null ? bitmap.getWidth() : 0;
				int h =  bitmap != null ? bitmap.getHeight() : 0;
				
				// Each side is raised to at least the default height dimension. With a default of
				// 40 px, a 30x60 bitmap gets 40x60 bounds, and a null bitmap gets 40x40.
				int dw = w < default_h ? default_h : w;
				int dh = h < default_h ? default_h : h;
				
				drawable.setBounds(0, 0, dw, dh);  
				
			} catch (Exception e) {
				// The error is printed, and whatever drawable was built so far is returned,
				// possibly null or without bounds.
				e.printStackTrace();
			}
			
			return drawable;
		}

		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		LogUtil.logError(tag, "onCreateView");
		setContentView(ResourceIds.LayoutRes.live_room_fragment);
		
		// Must come before initListView, which reads the cache keyed by roomId and starts a
		// refresh whose URL uses it.
		this.roomId = self.getIntent().getLongExtra("roomid", 0);
		initListView();
		// bindItem relies on imageLoader and displayOptions, which are set here after the list is
		// built but before onCreate returns.
		initImageLoader(self);
		initAvatar();
		
	}
	
	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}

	@Override
	public void onResume() {
		LogUtil.logError(tag, "onResume");
		super.onResume();
		
		// Records a page-view event with the label "tabRoom" on every resume, not only the first.
		StatisticsUtil.trackEventWithLabel(self, "page_text_live_detail", "tabRoom");

	}
	
	public void initAvatar(){
		displayOptions =ImageOptions.createOptions(self, ResourceIds.DrawableRes.liveroom_icon_person);
	}
	
	@Override
	public void onPause() {
		LogUtil.logError(tag, "onPause");
		super.onPause();
	}
	
	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Enables both pull directions, attaches the adapter and the click and scroll listeners, and
	 * shows any cached rows. It then stamps the refresh time and calls doPullRefreshing to start
	 * the first load.
	 */
	public void initListView(){
		refreshList = (PullToRefreshListView)findViewById(ResourceIds.IdRes.pulltorefresh);
		refreshList.setOnRefreshListener(this);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setPullLoadEnabled(true);
		
		listView = refreshList.getRefreshableView();
		
        // Resource 0 is passed because getView inflates its own row layout and never uses the
        // ArrayAdapter default.
        adapter = new SpeckAdapter(self,0,new ArrayList<SpeckContent>());
        listView.setAdapter(adapter);
        
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(this.getResources().getDrawable(ResourceIds.DrawableRes.app_common_list_divider));
        listView.setDividerHeight((int)getResources().getDimension(ResourceIds.DimenRes.liveroom_divider_h));
	    listView.setOnItemClickListener(new RoomImageClickListener(this));
	    listView.setOnScrollListener(new RoomScrollListener(this));
        
	    loadCachedList();
	    
	    long now = System.currentTimeMillis();
	    // The time is saved just before it is read back, so the label shows the current time; the
	    // read's fallback only applies when the key is missing.
	    PrefsUtil.putLong(self, "key_tabroom", now);
	    refreshList.setLastUpdatedLabel(""+sdf.format(new Date(PrefsUtil.getLong(self, "key_tabroom", System.currentTimeMillis()))));
	    refreshList.doPullRefreshing(false,0);

	}
	
	
	/**
	 * Only for a logged-in user, this parses the string cached under "<roomId>_cace_tabroom" and
	 * replaces the adapter contents with it. A missing or blank cache, or one that parses to
	 * nothing, leaves the list as it is.
	 */
	void loadCachedList(){
		UserInfoDao userDao = new UserInfoDao(self);
		boolean login = userDao.hasUserInfo();
		if (login){
			String cacheData = PrefsUtil.getString(self, roomId + "_cace_tabroom", null);
			if (cacheData != null && cacheData.trim().length() != 0){
				List<SpeckContent> data = LiveDataHelper.parseSpeckContents(self,cacheData);
				
				if (data != null && data.size() != 0){
					adapter.clear();
					for (int i = 0; i < data.size(); i++) {
						adapter.add(data.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the previous first-page load time, because the new time is saved only in
		// showResult.
		refreshList.setLastUpdatedLabel(""+sdf.format(new Date(PrefsUtil.getLong(self, "key_tabroom", System.currentTimeMillis()))));
		pageIndex = 0;
		new LoadTask().execute("");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index advances before the request. showResult steps it back when the page is empty
		// or fails, so the next pull-up asks for the same page again.
		pageIndex = pageIndex + 1;
		new LoadTask().execute("");
	}
	
	
	/**
	 * Loads one page in the background. The string passed to execute is not read.
	 */
	class LoadTask extends AsyncTask<String, Integer, List<SpeckContent>>{

		@Override
		protected void onPreExecute(){
			
		}
		
		@Override
		protected List<SpeckContent> doInBackground(String... params) {
			return fetchRoomList(params);
		}
		
		@Override
		protected void onPostExecute(List<SpeckContent> result){
			showResult(result);
		}
		
		protected List<SpeckContent> fetchRoomList(String... param){
			
			UserInfoDao userDao = new UserInfoDao(self);
			UserInfo uinfo = userDao.getUserInfo();
			
			int groupid = uinfo.getGroupId();
			// Group id 0 means it is not yet known, so it is fetched from the member API for this
			// user, and any result of 0 or less becomes 1. If that fetch throws, groupid stays 0
			// and is sent as 0.
			if (groupid == 0){
				try{
					String uapiUrl = "http://api.liveroom.example/members/{uid}?appkey=YOUR_APP_KEY";
					uapiUrl = uapiUrl.replace("{uid}",""+uinfo.getTzlUserId());
					groupid = LiveDataHelper.fetchAndUpdateGroupId(self, uapiUrl);
					if (groupid <= 0){
						groupid = 1;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// buildRequestUrl reads pageIndex now, on the background thread, and leaves {uid} and
			// {groupid} for this line to fill.
			String url = buildRequestUrl();
			url = url.replace("{uid}", ""+uinfo.getTzlUserId()).replace("{groupid}", ""+groupid);
			
			// The key passed is the same "<roomId>_cace_tabroom" key that loadCachedList reads.
			List<SpeckContent> result = LiveDataHelper.loadSpeckContents(self, url, roomId + "_cace_tabroom");
			return result;
		}
		
		
		protected void showResult(List<SpeckContent> result)
		{
			
			// Both refresh indicators are completed first, whatever the result.
			refreshList.onPullDownRefreshComplete();
	        refreshList.onPullUpRefreshComplete();
	        
		    // Only a first-page load saves a new refresh time.
		    if (pageIndex == 0){
		    	 long now = System.currentTimeMillis();
				 PrefsUtil.putLong(self, "key_tabroom", now);
			     refreshList.setLastUpdatedLabel(""+sdf.format(new Date(PrefsUtil.getLong(self, "key_tabroom", System.currentTimeMillis()))));
		    }
	       
			// Null means the request failed and empty means no more items. For example, an empty
			// page 2 sets pageIndex back to 1, while an empty page 0 only toasts and keeps the old
			// rows.
			if (result != null){
				if (result.size() == 0){
					if (pageIndex == 0){
						Toast.makeText(self, "暂无内容！", Toast.LENGTH_SHORT).show();
					}else{
						pageIndex = pageIndex - 1;
					}
				}else{
					if (pageIndex == 0){
						// Page 0 replaces all rows, cached ones included; later pages append.
						// ArrayAdapter.add notifies the list itself by default.
						adapter.clear();
					}
					for (int i = 0; i < result.size(); i++) {
						adapter.add(result.get(i));
					}
				}
				
					
			}else{
				// A failed first page keeps index 0; a failed later page steps back one so it can
				// be retried.
				if (pageIndex != 0)
					pageIndex = pageIndex - 1;
				Toast.makeText(self, "网络连接失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Fills in the room id, page size and start offset. For example, pageIndex 3 with pageSize 20
	 * gives startPos=60, and page 0 gives 0.
	 */
	String buildRequestUrl(){
		String url = "http://api.liveroom.example/liverooms/{roomid}/memdefaulttips?appkey=YOUR_APP_KEY&startid=1&startPos={startPos}&itemCount={itemCount}&uid={uid}&groupid={groupid}";
		url = url.replace("{roomid}", ""+roomId).replace("{itemCount}", ""+pageSize);
		if (pageIndex != 0){
			url = url.replace("{startPos}", ""+(pageIndex * pageSize));
		}else{
			url = url.replace("{startPos}", ""+0);
		}
		return url;
	}
	
	/**
	 * Holds a row's child views so that a recycled row skips findViewById. A field is null when
	 * the layout lacks that id, and bindItem checks for this.
	 */
	static class ViewHolder {
		public TextView title,time,nickname,questionName,questionContent;
		public ImageView userIcon,image,questionLineIcon;
		public View questionLayout;
	}
	
	
	/**
	 * items is the list handed to ArrayAdapter, so add and clear on the adapter change it, and
	 * getView can index it directly.
	 */
	class SpeckAdapter extends ArrayAdapter<SpeckContent> {
		
		List<SpeckContent> items;

		public SpeckAdapter(Context context, int resource,
				List<SpeckContent> objects) {
			super(context, resource, objects);
			items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View itemView = null;
			ViewHolder holder = null;
			// A new row inflates the item layout and keeps its holder in the view tag; a recycled
			// row takes the holder back from its tag.
			if (convertView == null) {
					
					itemView = View.inflate(self, ResourceIds.LayoutRes.live_tabroom_item, null);
					holder =  new ViewHolder();
				
					holder.title = (TextView)itemView.findViewById(ResourceIds.IdRes.title);
					holder.time = (TextView)itemView.findViewById(ResourceIds.IdRes.time);
					holder.nickname = (TextView)itemView.findViewById(ResourceIds.IdRes.nicknametv);
					holder.questionName = (TextView)itemView.findViewById(ResourceIds.IdRes.qusnametv);
					holder.questionContent = (TextView)itemView.findViewById(ResourceIds.IdRes.quscontenttv);
					holder.questionLineIcon = (ImageView)itemView.findViewById(ResourceIds.IdRes.qus_line_icon);
					
					holder.userIcon = (ImageView)itemView.findViewById(ResourceIds.IdRes.user_icon);
					holder.image = (ImageView)itemView.findViewById(ResourceIds.IdRes.image);
					holder.questionLayout  = itemView.findViewById(ResourceIds.IdRes.quslayout);
					
					itemView.setTag(holder);
				
			} else {
				itemView = convertView;
				holder = (ViewHolder) itemView.getTag();
			}
			bindItem(holder, items.get(position),position);
			return itemView;
		}
		
		/**
		 * Sets every view that is present on each call, because a recycled row still shows the
		 * previous item's values.
		 */
		void bindItem(ViewHolder holder, final SpeckContent dataItem,int position){
			
			if (holder.time != null){
				try{
					// getCreatedate is read as epoch milliseconds. If formatting fails, the text
					// is cleared so that a recycled row does not keep an old time.
					holder.time.setText(DateUtil.formatDate(new Date(dataItem.getCreatedate()),"yyyy-MM-dd"+"    "+"HH:mm"));
				}catch(Exception e){
					e.printStackTrace();
					holder.time.setText("");
				}
			}
			
			if (holder.questionLayout != null){
				String type = dataItem.getType();
				
				// Only type "a", in any letter case, shows the question block; a null or any other
				// type hides it.
				if (null != type && type.equalsIgnoreCase("a")){
					holder.questionLayout.setVisibility(View.VISIBLE );
				}
				else{
					holder.questionLayout.setVisibility(View.GONE  );
				}
			}
			
			if (holder.title != null){
				String  content = StringUtils.valueOrDefault(dataItem.getContent(), "");
				content = PhoneValidator.formatHtml(content);
				
				// A new getter per bind ties each inline image to this row's position.
				Spanned sp = Html.fromHtml(content, new RoomImageGetter(position), null);
				holder.title.setText(sp);
			}
			
			if (holder.questionName != null){
				holder.questionName.setText(StringUtils.valueOrDefault(dataItem.getQuesnickname(), "") + ":");
			}
			
			if (holder.questionContent != null){
				
				String quesContent = PhoneValidator.formatHtml(dataItem.getQuescontent());
				quesContent = StringUtils.valueOrDefault(quesContent, "");
				holder.questionContent.setText(quesContent);
			}
			
			if (holder.userIcon != null){
				Analysts analysts = dataItem.getAnalysts();
				// The nickname is set only when the row has a userIcon view. It is blanked when the
				// item has no analysts.
				if (analysts != null){
					String url = StringUtils.valueOrDefault(analysts.getUserPhoto(), "");
						
					// With no photo URL, any pending load for this recycled view is cancelled
					// before the placeholder is set, so a late image for the previous item cannot
					// replace it.
					if (null != url && url.trim().length() > 0){
						
						imageLoader.displayImage(url, holder.userIcon, displayOptions);
						
					}else{
						imageLoader.cancelDisplayTask(holder.userIcon);
						holder.userIcon.setImageResource(ResourceIds.DrawableRes.liveroom_icon_person);
					}
				
					if (holder.nickname != null){
						String nickname = StringUtils.valueOrDefault(analysts.getUananame(), "");
						holder.nickname.setText(nickname);
					}
				}else{
					imageLoader.cancelDisplayTask(holder.userIcon);
					holder.userIcon.setImageResource(ResourceIds.DrawableRes.liveroom_icon_person);
					if (holder.nickname != null){
						holder.nickname.setText("");
					}
				}
			}
			
			
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.logError(tag, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		LogUtil.logError(tag, "onKeyDown");

		// Returns false without calling the superclass, so this activity itself acts on no key and
		// reports each one as not handled.
		return false;
	}
	
	
	
}
