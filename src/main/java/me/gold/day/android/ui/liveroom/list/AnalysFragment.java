/*
 * Shows a pull-to-refresh list of live rooms, each row with a banner image, up to two analysts and
 * the room's notice. Once onCreateView has built the views, initViews fills the list from rooms
 * cached in preferences and then starts a pull-down refresh, whose callback downloads fresh rooms.
 * Both paths clear and refill the same adapter on the main thread. The last-update time lives in
 * preferences under one key, which the startup label, the refresh label and the download result
 * all share.
 */
package me.gold.day.android.ui.liveroom.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.link.gensee.video.api.MemberApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.DrawableRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.LoginActivity;
import me.gold.day.android.ui.liveroom.LiveRoomRegistry;
import me.gold.day.android.ui.liveroom.activity.LiveRoomDetailActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.Analysts;
import me.gold.day.android.ui.liveroom.common.entity.LiveRoom;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CircleImageView;

public class AnalysFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

	public static final String TAG = "LiveRoomsActivity";
	PullToRefreshListView refreshView = null;
	ListView listView = null;
	Context context = null;
	RoomAdapter adapter = null;
	LiveRoom firstRoom = null;
	ImageLoader imageLoader = null;
	View rootView = null;
	int screenWidth = 0;
	private AlertDialog dialog = null;
	/**
	 * Soft references let cached drawables be reclaimed under memory pressure; loadDrawable reads
	 * this map keyed by resource id.
	 */
	private HashMap<Integer, SoftReference<Drawable>> drawableCache = new HashMap<Integer, SoftReference<Drawable>>();
	private DisplayImageOptions displayOptions;

	 /**
	  * Screen width is captured for sizing row banners in bindView; a fragment recreated from
	  * saved state is hidden again when the flag written by onSaveInstanceState says it was
	  * hidden.
	  */
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		if (savedInstanceState != null) {
			LogUtil.logError(TAG, "onSaveInstanceState != null");
			if (savedInstanceState.getBoolean("isHidden")) {
				LogUtil.logError(TAG, "onSaveInstanceState != null && isHidden == true");
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		 LogUtil.logError(TAG, "onSaveInstanceState");
		 outState.putBoolean("isHidden", isHidden());
	}

	/**
	 * rootView and context must be set before initViews, since findView reads rootView and the
	 * adapter, preferences and tasks started there use context.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutRes.live_room_act, container, false);
		context = getActivity();
		initViews();
		initImageLoader(context);
		initImageOptions();

		return rootView;
	}

	/**
	 * Valid only after onCreateView has assigned rootView; an earlier call throws
	 * NullPointerException.
	 */
	public View findView(int id) {
		return rootView.findViewById(id);
	}


	public void initImageOptions(){
		displayOptions = ImageOptions.createOptions(context, AppConfig.getDefaultImageRes(context, true));
	}

	@Override
	public void onPause() {
		LogUtil.logError(TAG, "onPause");
		super.onPause();
	}

	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Cached rooms are requested first so the list can show content while the refresh started at
	 * the end downloads fresh data.
	 */
	public void initViews() {
		View headerView = findView(IdRes.layoutHeader);
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
		refreshView = (PullToRefreshListView) findView(IdRes.pulltorefresh);
		refreshView.setOnRefreshListener(this);
		refreshView.setPullRefreshEnabled(true);
		refreshView.setPullLoadEnabled(false);
		listView = refreshView.getRefreshableView();
		adapter = new RoomAdapter(context, 0,
				new ArrayList<LiveRoom>());
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AnalysItemClickListener(this));
        listView.setOnScrollListener(new AnalysScrollListener(this));

		TextView titleView = (TextView) findView(IdRes.title_tv);
		if (titleView != null) {
			titleView.setText("直播室");
		}

		loadCachedRooms();

		// Reads the stored last-update time, defaulting to now, and writes it back, so the first
		// launch records the current time that the label then shows.
		long currentTime = PrefsUtil.getLong(context, "key_liveroom", System.currentTimeMillis());
		PrefsUtil.putLong(context, "key_liveroom",
				currentTime);
		refreshView.setLastUpdatedLabel(""
				+ dateFormat.format(new Date(PrefsUtil.getLong(context,
                "key_liveroom", System.currentTimeMillis()))));

		// Starts a pull-down refresh from code, with no delay, so the list refreshes at startup as
		// if the user had pulled.
		refreshView.doPullRefreshing(false, 0);

		new MemberInitTask().execute();
	}

	void loadCachedRooms() {
		new LoadCachedRoomsTask(this).execute();
	}

	/**
	 * A dialog already on screen is neither rebuilt nor shown again, so a call while it is open
	 * keeps the first room and texts; otherwise a new dialog is built whose negative button opens
	 * login for this room and whose positive button only dismisses.
	 */
	public void showRoomDialog(String title, String message,
			String buttonLeftMsg, String buttonRightMsg, LiveRoom room) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(context).setTitle(title)
					.setMessage(message)
					.setNegativeButton(buttonLeftMsg, new LoginClickListener(room))
					.setPositiveButton(buttonRightMsg, null).create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Shows the stored update time before starting the download, which overwrites that time when
	 * it finishes.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = "" + dateFormat.format(new Date(PrefsUtil.getLong(context,
						"key_liveroom", System.currentTimeMillis())));
		// Update the LastUpdatedLabel
		this.refreshView.setLastUpdatedLabel(label);
		new LoadLiveRoomsTask().execute("http://api.liveroom.example/liverooms?appkey=YOUR_APP_KEY");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onDestroy() {
		LogUtil.logError(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * A cached drawable is returned only while its soft reference still holds it; otherwise the
	 * resource is loaded and returned directly. A missing resource or an OutOfMemoryError is
	 * printed and yields null, with a garbage collection requested after the memory error.
	 */
	public Drawable loadDrawable(Context context, int drawableId) {
		try {
			if (drawableCache.containsKey(drawableId)) {
				Drawable result = drawableCache.get(drawableId).get();
				if (result != null) {
					return result;
				}
			}
			return context.getResources().getDrawable(drawableId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return null;
	}

	/**
	 * Keeps the same list that ArrayAdapter holds, so getView reads the rows that clear and add
	 * modify; resource 0 is passed because getView inflates its own layout.
	 */
	class RoomAdapter extends ArrayAdapter<LiveRoom> {

		List<LiveRoom> rooms = null;
		public RoomAdapter(Context context, int resource,
				List<LiveRoom> objects) {
			super(context, resource, objects);
			rooms = objects;
		}

		/**
		 * Cached in the row's tag so recycled rows skip findViewById; any field may be null, and
		 * bindView checks each one.
		 */
		class ViewHolder {
			ImageView imageView;
			TextView categoryLabel;
			CircleImageView analystPhoto1;
			TextView analystName1;
			CircleImageView analystPhoto2;
			TextView analystName2;
			TextView contentView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, LayoutRes.live_liveroom_item,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(IdRes.item_img);
				holder.categoryLabel = (TextView) convertView
						.findViewById(IdRes.item_analystslab_tv);
				holder.analystPhoto1 = (CircleImageView) convertView
						.findViewById(IdRes.analyts_img01);
				holder.analystName1 = (TextView) convertView
						.findViewById(IdRes.analyts_tv01);
				holder.analystPhoto2 = (CircleImageView) convertView
						.findViewById(IdRes.analyts_img02);
				holder.analystName2 = (TextView) convertView
						.findViewById(IdRes.analyts_tv02);
				holder.contentView = (TextView) convertView
						.findViewById(IdRes.item_content_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindView(holder, rooms.get(position), position);
			return convertView;
		}

		/**
		 * Up to two analysts are shown: with none both slots are hidden, with one only the second
		 * is hidden, and any beyond two are ignored. Visibility is set in both branches because a
		 * recycled row may come from a room with a different count.
		 */
		void bindView(ViewHolder holder, LiveRoom room, int position) {
			if (holder.categoryLabel != null) {
				holder.categoryLabel.setText("分析师:");
			}

			List<Analysts> analysList = room.getAnalystsList();
			if (analysList != null && analysList.size() > 0) {
				if (holder.analystName1 != null) {
					holder.analystName1.setVisibility(View.VISIBLE);
					holder.analystName1.setText(analysList.get(0)
							.getUananame());
				}
				if (holder.analystPhoto1 != null) {
					holder.analystPhoto1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
                            analysList.get(0).getUserPhoto(),
                            holder.analystPhoto1,
							ImageOptions.createOptions(context,
									DrawableRes.liveroom_icon_person));
				}
			} else {
				if (holder.analystName1 != null) {
					holder.analystName1.setVisibility(View.GONE);
				}
				if (holder.analystPhoto1 != null) {
					holder.analystPhoto1.setVisibility(View.GONE);
				}
			}

			if (analysList != null && analysList.size() > 1) {
				if (holder.analystName2 != null) {
					holder.analystName2.setVisibility(View.VISIBLE);
					holder.analystName2.setText(analysList.get(1)
							.getUananame());
				}
				if (holder.analystPhoto2 != null) {
					holder.analystPhoto2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
                            analysList.get(1).getUserPhoto(),
                            holder.analystPhoto2,
							ImageOptions.createOptions(context,
									DrawableRes.liveroom_icon_person));
				}
			} else {
				if (holder.analystName2 != null) {
					holder.analystName2.setVisibility(View.GONE);
				}
				if (holder.analystPhoto2 != null) {
					holder.analystPhoto2.setVisibility(View.GONE);
				}
			}

			if (holder.contentView != null) {
				String contentTxt = "今日主题："+StringUtils.valueOrDefault(room.getNotice(), "");
				SpannableString spanString = new SpannableString(contentTxt);
				// The whole text is colored first, then the second span recolors only the prefix;
				// for a null notice both spans cover the same five characters.
				spanString.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.color_999999)), 0, contentTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.color_3a80d2)), 0, "今日主题：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.contentView.setText(spanString);
			}

			if (holder.imageView != null) {
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.width = screenWidth;
				// Keeps a 656:272 aspect ratio at full screen width; on a 1080-pixel screen the
				// height is 1080 * 272 / 656 = 447 after integer division.
				params.height = (params.width * 272) / 656;
				holder.imageView.setLayoutParams(params);
				// The room id is narrowed to int for the registry lookup; a local room with a
				// nonzero drawable id supplies a bundled image, otherwise the default image is
				// used.
				LiveRoom localRoom = LiveRoomRegistry.findRoom(context, (int) room.getRoomid());
				if (localRoom != null && localRoom.getDrawablId() != 0) {
					holder.imageView.setImageDrawable(loadDrawable(context, localRoom.getDrawablId()));
				} else {
					holder.imageView.setImageDrawable(AppConfig.getDefaultImage(context, true));
				}
			}
		}

	}

	class LoadLiveRoomsTask extends AsyncTask<String, Void, List<LiveRoom>> {

		@Override
		protected List<LiveRoom> doInBackground(String... params) {
			return fetchLiveRooms(params);
		}

		@Override
		protected void onPostExecute(List<LiveRoom> result) {
			applyLiveRooms(result);
		}

		protected List<LiveRoom> fetchLiveRooms(String... params) {
			return LiveDataHelper.loadLiveRooms(context,
					params[0]);
		}

		protected void applyLiveRooms(List<LiveRoom> result) {
			// The fragment may have been detached while the download ran, so nothing is updated
			// then.
			if (!isAdded()) {
				return ;
			}
			// Both refresh states are completed and the update time is stored even when the
			// download failed.
			refreshView.onPullDownRefreshComplete();
			refreshView.onPullUpRefreshComplete();
			long currentTime = System.currentTimeMillis();
			PrefsUtil.putLong(context, "key_liveroom",
					currentTime);
			// A non-null empty list clears the rows but leaves firstRoom at its previous value;
			// null keeps the current rows and shows a network-failure toast.
			if (result != null) {
				adapter.clear();
				if (result.size() > 0) {
					firstRoom = result.get(0);
				}
				for (int i = 0; i < result.size(); i++) {
					adapter.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "网络连接失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Passes the detail activity's class name with roomidStr and title parameters as the login
	 * screen's action extra. If building that string throws, for example on a null room, the error
	 * is printed and the login screen still opens without the extra.
	 */
	class LoginClickListener implements DialogInterface.OnClickListener {
		LiveRoom room = null;

		LoginClickListener(LiveRoom room) {
			this.room = room;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(context, LoginActivity.class);
			try {
				intent.putExtra("action", LiveRoomDetailActivity.class.getName()+
						"?roomidStr="+room.getRoomid()+"&title="+StringUtils.valueOrDefault(room.getCaption(), ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Runs MemberApi.init with the fragment's context on a background thread, with no completion
	 * step.
	 */
	class MemberInitTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return initMember(params);
		}

		protected Void initMember(Void... params) {
			MemberApi.init(context);
			return null;
		}
	}
}
