/*
 * Shows one category of classroom entries, chosen by typeId, in a pull-to-refresh list with
 * paging. The root view is inflated once and kept across view destruction, so the first automatic
 * refresh, later pull-downs and pull-ups all feed the same adapter. Each pull sets pageNumber and
 * hands off to ClassRoomLoadTask, and addRooms appends the entries passed to it.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.entity.ClassRoom;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 直播间列表内容
 */
public class RoomListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Kept for the fragment's whole life, so onCreateView can return it again instead of
     * reinflating.
     */
    View rootView = null;
    String tag = "RoomListFragment";
    PullToRefreshListView pullRefreshList = null;
    ListView listView = null;
    RoomListAdapter adapter = null;
    /**
     * Category id from the arguments or the saved state; it stays 0 when neither supplies one.
     */
    long typeId = 0L;
    /**
     * Page to load next: 1 for a pull-down, and one higher after each pull-up.
     */
    int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments give the initial typeId; a saved state, when present, overrides it below.
        if (getArguments() != null) {
            typeId = getArguments().getLong("typeId");
        }
        LogUtil.logError(tag, "onCreate  typeId=" + typeId);
        if (savedInstanceState != null) {
            LogUtil.logError(tag, "onSaveInstanceState != null");
            boolean isSupportHidden = savedInstanceState.getBoolean("isHidden");
            // Restores the hidden state saved in onSaveInstanceState, so a recreated instance does
            // not come back shown.
            if (isSupportHidden == true) {
                LogUtil.logError(tag, "onSaveInstanceState != null && isHidden == true");
                getFragmentManager().beginTransaction().hide(this).commit();
            }
            typeId = savedInstanceState.getLong("typeId");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logError(tag, "onSaveInstanceState  typeId=" + typeId);
        outState.putBoolean("isHidden", isHidden());
        // Read back in onCreate, where it takes priority over the arguments.
        outState.putLong("typeId", typeId);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logError(tag, "onResume  typeId=" + typeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logError(tag, "onDestroy  typeId=" + typeId);
    }


    @Override
    public void onDestroyView() {
        LogUtil.logError(tag, "onDestroyView  typeId=" + typeId);
        try {
            // The cached rootView is detached from its container so onCreateView can hand it to a
            // new one later; Android refuses to add a view that still has a parent.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logError(tag, "onCreateView  typeId=" + typeId);
        // Only the first call inflates the view and starts the initial refresh; later calls return
        // the same view with its list and loaded rooms intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_room_list, null);
            initViews();
            long currentTime = System.currentTimeMillis();
            pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(currentTime), "yyyy-MM-dd HH:mm"));
            // Starts a refresh as soon as the view is built, without waiting for the user to pull.
            pullRefreshList.doPullRefreshing(false, 0);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.logError(tag, "setUserVisibleHint isVisibleToUser=" + isVisibleToUser + "  typeId=" + typeId);
        super.setUserVisibleHint(isVisibleToUser);
    }

    void initViews() {
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setPullRefreshEnabled(true);
        pullRefreshList.setOnRefreshListener(this);
        // Starts empty, and rooms arrive through addRooms. The resource id 0 is never used to
        // inflate, because getView inflates item_class_roomlist itself.
        adapter = new RoomListAdapter(getActivity(), 0, new ArrayList<ClassRoom>());
        listView = pullRefreshList.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        // A divider of half a dip, converted to pixels for this screen.
        listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 0.5f));
        listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));  //防滑動黑色。
        listView.setBackgroundColor(getResources().getColor(R.color.transparent));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ClassRoomClickListener(this));
    }

    /**
     * Adapter over the classroom list. rooms is the same list given to ArrayAdapter, so entries
     * appended with add() are visible to rooms.get(position) in getView.
     */
    class RoomListAdapter extends ArrayAdapter<ClassRoom> {

        List<ClassRoom> rooms = null;
        Context context = null;

        public RoomListAdapter(Context context, int textViewResourceId, List<ClassRoom> rooms) {
            super(context, textViewResourceId, rooms);
            this.rooms = rooms;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates only when none is offered.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_class_roomlist, null);
            }
            bindView(convertView, rooms.get(position), position);
            return convertView;
        }

        void bindView(View convertView, ClassRoom classRoom, int position) {
            // Views are looked up through ViewCache on each bind, and any view missing from the
            // layout is skipped by its null check.
            TextView tv_content = (TextView) ViewCache.findCachedView(convertView, R.id.tv_content);
            ImageView imageView = (ImageView) ViewCache.findCachedView(convertView, R.id.imageView);
            ImageView imgLive = (ImageView) ViewCache.findCachedView(convertView, R.id.img_live);
            TextView tvTime = (TextView) ViewCache.findCachedView(convertView, R.id.tv_time);
            if (tv_content != null) {
                // The text falls back from summary to content to an empty string, then is
                // formatted and rendered as HTML.
                String summary = StringUtils.valueOrDefault(classRoom.getSummary(), StringUtils.valueOrDefault(classRoom.getContent(), ""));
                tv_content.setText(Html.fromHtml(PhoneValidator.formatHtml(summary)));
            }
            if (tvTime != null) {
                tvTime.setText(DateUtil.formatDate(new Date(classRoom.getClassroomDate()), "yyyy-MM-dd"));
            }
            if (imgLive != null) {
                // The badge is hidden first because rows are recycled; otherwise a row that showed
                // a type-2 room would keep the badge for the next room.
                imgLive.setVisibility(View.GONE);
                if (classRoom.getClassroomType() == 2) {
                    imgLive.setVisibility(View.VISIBLE);
                }
            }
            if (imgLive != null) {
                ImageLoader.getInstance().displayImage(classRoom.getImageUrl(), imageView,
                        ImageOptions.createOptions(context, AppConfig.getDefaultImageRes(context, true)));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts at page 1.
        pageNumber = 1;
        loadData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page; e.g. two pull-ups after a pull-down load page 3.
        pageNumber++;
        loadData();
    }

    /**
     * Appends the given rooms in order and redraws once, keeping existing rows; a null list or a
     * missing adapter changes nothing.
     */
    void addRooms(List<ClassRoom> classRooms) {
        if (adapter != null && classRooms != null) {
            for (ClassRoom classRoom : classRooms) {
                adapter.add(classRoom);
            }
            adapter.notifyDataSetChanged();
        }
    }


    void loadData() {
        // Each load creates a new ClassRoomLoadTask bound to this fragment.
        new ClassRoomLoadTask(this).execute();
    }
}
