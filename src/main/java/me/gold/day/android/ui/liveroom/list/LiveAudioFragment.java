/*
 * Shows the live video rooms in a pull-to-refresh list and sends a chosen room either straight
 * into VideoActivity or through an access-code dialog. onCreateView builds the views and starts a
 * refresh whose callback runs LoadVideoRoomsTask with the list URL. initViews also starts a
 * background initialisation of MemberApi. Item taps go to RoomItemClickListener, which may run
 * RoomJoinTask to check the user's level before calling enterRoom. The listView, context and
 * adapter fields are shared with these package-level helpers, so initViews must run before any of
 * them is used.
 */
package me.gold.day.android.ui.liveroom.list;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import com.link.gensee.video.api.MemberApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.VideoActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class LiveAudioFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final static String TAG = "LiveAudioFragment";

    PullToRefreshListView refreshView = null;
    ListView listView = null;
    /**
     * Set to the hosting activity in onCreateView. RoomItemClickListener and RoomTipClickListener
     * also read it, so it must be set before initViews attaches them.
     */
    Context context = null;
    RoomListAdapter adapter = null;
    View headerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reapplies the hidden flag written by onSaveInstanceState, so a fragment that was hidden
        // when state was saved stays hidden after recreation.
        if (savedInstanceState != null) {
            boolean hidden = savedInstanceState.getBoolean("isHidden");
            if (hidden) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean hidden = isHidden();
        outState.putBoolean("isHidden", hidden);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes.fragment_live_audio, container, false);
        context = getActivity();
        initViews(view);
        // The refresh starts once per view creation, not on resume, so returning to the fragment
        // does not reload the rooms.
        refreshView.setLastUpdatedLabel(dateFormat.format(new Date()));
        refreshView.doPullRefreshing(false, 20L);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every field set here is read later by the click listeners and the load task, so this method
     * must finish before any refresh or tap is handled. The header starts out GONE. Because it is
     * a list header, it shifts item positions by one, and RoomItemClickListener offsets that with
     * getHeaderViewsCount.
     */
    protected void initViews(View view) {
        TextView titlemsg = (TextView) view.findViewById(ResourceIds.IdRes.tv_title);
        if (titlemsg != null) {
            titlemsg.setText("直播");
        }
        ImageView tipIcon = (ImageView) view.findViewById(ResourceIds.IdRes.img_live_tip);
        if (tipIcon != null) {
            tipIcon.setOnClickListener(new RoomTipClickListener(this));
        }
        refreshView = (PullToRefreshListView) view.findViewById(ResourceIds.IdRes.pulltorefresh);
        refreshView.setOnRefreshListener(this);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(false);
        listView = refreshView.getRefreshableView();
        // The adapter starts with an empty mutable list. The layout resource is 0 because getView
        // inflates its own row layout.
        adapter = new RoomListAdapter(context, 0, new ArrayList<GVideoRoom>());
        headerView = View.inflate(context, ResourceIds.LayoutRes.layout_live_audio_header, null);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        // The header is added before setAdapter, because older platform versions throw when a
        // header is added after the adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(getResources().getDrawable(ResourceIds.DrawableRes.app_common_list_divider));
        listView.setDividerHeight((int) getResources().getDimension(ResourceIds.DimenRes.liveroom_divider_h));
        listView.setOnItemClickListener(new RoomItemClickListener(this));
        // Initialises the video member API off the main thread. A new task starts each time
        // initViews runs.
        new GenseeInitTask().execute();
    }

    /**
     * A null room does nothing. A non-blank attendee token means an access code is needed, so the
     * room is opened only from the dialog's confirm listener, which receives the layout, token and
     * room. Without a token, the room is passed to VideoActivity as the "object" extra straight
     * away.
     */
    void enterRoom(GVideoRoom videoRoom) {
        if (videoRoom != null) {
            String token = videoRoom.getAttendeeToken();
            StatisticsReporter.sendStatistic(context, String.valueOf("1007"), StringUtils.valueOrDefault(videoRoom.getSubject(), ""));
            if (token != null && token.trim().length() > 0) {//需要邀请码
                View layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.dialog_input_live_token, null);
                // -1 means no dialog theme. From API level 11 the input dialog style is used
                // instead.
                int theme = -1;
                if (Build.VERSION.SDK_INT >= 11) {
                    theme = ResourceIds.StyleRes.dialog_whith_input;
                }
                DialogUtils.createInputDialog(getActivity(), layout, theme, "提示信息", "确定", "取消", new PasswordConfirmListener(this, layout, token, videoRoom), new CancelClickListener(this)).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, VideoActivity.class);
                intent.putExtra("object", videoRoom);
                startActivity(intent);
            }
        }
    }

    /**
     * Needs initViews to have run first, since the banner ImageView is looked up inside
     * headerView. The image loads asynchronously, with the app's default image as the placeholder.
     */
    void loadBanner() {
        ImageView iview = (ImageView) headerView.findViewById(ResourceIds.IdRes.img_live_bannner);
        if (iview != null) {
            ImageLoader.getInstance().displayImage("http://mobile.liveapp.example/use/live_plan.jpg", iview, ImageOptions.createOptions(context, AppConfig.getDefaultImage(context, true)));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-down reloads the whole list from the list endpoint; no paging state is kept.
        String url = "http://mobile.liveapp.example/news/v2/liveVideo/list";
        loadRooms(url);
    }

    /**
     * Pull-up loading is disabled in initViews, so nothing is needed here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * A new task is created for every load because an AsyncTask instance can be executed only
     * once.
     */
    protected void loadRooms(String url) {
        LoadVideoRoomsTask task = new LoadVideoRoomsTask(this);
        task.execute(new String[]{url});
    }

    class GenseeInitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return initGensee(params);
        }

        protected Void initGensee(Void... params) {
            MemberApi.init(context);
            return null;
        }
    }

    /**
     * Checks on a worker thread whether the user's level allows the room's level, then enters the
     * room on success. RoomItemClickListener starts it only for logged-in users and rooms with a
     * level above zero.
     */
    class RoomJoinTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {

        private UserInfo user;
        private GVideoRoom room;

        public RoomJoinTask(UserInfo info, GVideoRoom room) {
            this.user = info;
            this.room = room;
        }

        @Override
        protected CommonResponse<TempObject> doInBackground(Void... params) {
            return requestJoin(params);
        }

        @Override
        protected void onPostExecute(CommonResponse<TempObject> result) {
            handleResponse(result);
        }

        /**
         * Assumes the context is a BaseActivity. Any failure is caught, so the check still runs
         * even without the progress dialog.
         */
        @Override
        protected void onPreExecute() {
            try {
                ((BaseActivity) context).showNetLoadingProgressDialog("请稍候....");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Skips all UI work when the fragment is detached. On success, enterRoom still applies the
         * access-code step. A failed response shows its own error text, and a null response shows
         * a generic retry message.
         */
        protected void handleResponse(CommonResponse<TempObject> result) {
            if (!isAdded()) {
                return;
            }
            try {
                ((BaseActivity) context).hideNetLoadingProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null && result.isSuccess()) {
                enterRoom(room);
            } else {
                if (result != null) {
                    showMessage(result.getErrorInfo());
                } else {
                    showMessage("获取房间信息失败，请稍候再试！");
                }

            }
        }

        /**
         * Runs on the worker thread and creates a new UserService for each call, using the
         * fragment's context.
         */
        protected CommonResponse<TempObject> requestJoin(Void... params) {
            UserService userservice = new UserService(context);
            CommonResponse<TempObject> response = userservice.checkUserLevel(user, room.getLevel());
            return response;
        }

    }

    /**
     * Keeps its own reference to the list passed to the constructor, and getView reads rows from
     * that same list.
     */
    class RoomListAdapter extends ArrayAdapter<GVideoRoom> {
        List<GVideoRoom> rooms;

        public RoomListAdapter(Context context, int resource, List<GVideoRoom> objects) {
            super(context, resource, objects);
            this.rooms = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered. bindView then sets all four
            // fields again, so a recycled row shows the new room's values.
            if (convertView == null) {
                convertView = View.inflate(context, ResourceIds.LayoutRes.live_liveroom_audio_item, null);
            }
            bindView(convertView, rooms.get(position), position);
            return convertView;
        }

        void bindView(View view, GVideoRoom room, int position) {
            TextView tv_room = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.tv_room);
            TextView tv_status = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.tv_status);
            TextView tv_des = (TextView) ViewCache.findCachedView(view, ResourceIds.IdRes.tv_des);
            ImageView img_status = (ImageView) ViewCache.findCachedView(view, ResourceIds.IdRes.img_status);

            if (tv_room != null) {
                tv_room.setText(StringUtils.valueOrDefault(room.getSubject(), ""));
            }
            // Any non-zero status counts as live. For a room that is not live, a non-zero roomId
            // with a subject other than the customer-service label shows the text-broadcast
            // message. A roomId of 0, or that label, shows the no-broadcast message. For example,
            // status 0, roomId 12 and subject "Morning" show the text-broadcast message.
            boolean isOn = room.getStatus() != 0;
            if (tv_status != null) {
                if (isOn) {
                    tv_status.setText("正在直播");
                    tv_status.setTextColor(getResources().getColor(ResourceIds.ColorRes.live_audio_status_on));
                } else {
                    if (room.getRoomId() != 0l && !"客服在线".equals(room.getSubject())) {
                        tv_status.setText("正在文字直播");
                    } else {
                        tv_status.setText("当前无直播");
                    }
                    tv_status.setTextColor(getResources().getColor(ResourceIds.ColorRes.live_audio_status_off));
                }

            }
            if (img_status != null) {
                // Resource lookup failures and out-of-memory errors while loading the icon are
                // caught, so one row's icon cannot crash the list.
                try {
                    if (isOn) {
                        img_status.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.liveroom_icon_status_on));
                    } else {
                        img_status.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.liveroom_icon_status_off));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if (tv_des != null) {
                tv_des.setText(StringUtils.valueOrDefault(room.getDescription(), ""));
            }
        }
    }

}
