/*
 * Opens a live room from a tapped list row, and sends users without stored user info to a login
 * dialog instead.
 */
package me.gold.day.android.ui.liveroom.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import cn.calrenor.day.dao.UserInfoDao;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.activity.LiveRoomDetailActivity;
import me.gold.day.android.ui.liveroom.common.entity.LiveRoom;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class AnalysItemClickListener implements AdapterView.OnItemClickListener {

    final AnalysFragment fragment;

    AnalysItemClickListener(AnalysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count are header rows and are ignored; getItem on the list's
        // adapter takes the same header-inclusive position.
        if (position >= fragment.listView.getHeaderViewsCount()) {
            LiveRoom room = (LiveRoom) parent.getAdapter().getItem(position);
            StatisticsUtil.trackEventWithLabel(fragment.context,
                    "page_text_live", StringUtils.valueOrDefault(room.getCaption(), ""));

            UserInfoDao userDao = new UserInfoDao(fragment.context);
            // The login dialog gets the room id and the raw caption, which may be null here,
            // unlike the title extra below, and the room is not opened.
            if (!userDao.hasUserInfo()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("roomidStr", "" + room.getRoomid());
                params.put("title", room.getCaption());
                DialogUtils.createLoginDialog(fragment.getActivity(),
                        "直播功能需要登录后才能使用", "liveRoomDetail", params).show();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(fragment.context, LiveRoomDetailActivity.class);
            intent.putExtra("roomid", room.getRoomid());
            intent.putExtra("title", StringUtils.valueOrDefault(room.getCaption(), ""));
            // Closes any activities above an existing detail activity in the task before starting
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
        }
    }

}
