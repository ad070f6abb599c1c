/*
 * Handles taps on the live room list. It ignores header rows, logs the tap, and blocks users who
 * were recently forced out of a room. It then decides how to enter the chosen room: guests can
 * open only rooms with level zero and otherwise get a login dialog. Logged-in users enter
 * level-zero rooms directly, or run RoomJoinTask to check their level first. It reads listView and
 * context from the fragment, so the fragment's initViews must have run.
 */
package me.gold.day.android.ui.liveroom.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import com.link.gensee.video.data.ForceOutRecord;

import java.util.HashMap;
import java.util.Map;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

    final LiveAudioFragment fragment;

    RoomItemClickListener(LiveAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count are header rows. With one header, position 1 is the
        // first room.
        if (position >= fragment.listView.getHeaderViewsCount()) {
            UserInfoDao userInfoDao = new UserInfoDao(fragment.context);
            // The list adapter wraps the header, so getItem(position) already maps the raw
            // position to a room.
            GVideoRoom room = (GVideoRoom) parent.getAdapter().getItem(position);
            StatisticsUtil.trackEventWithLabel(fragment.context,
                    fragment.context.getResources().getString(ResourceIds.StringRes.umeng_click_video_list),
                    StringUtils.valueOrDefault(room.getSubject(), ""));
            if (userInfoDao.hasUserInfo()) {
                UserInfo info = userInfoDao.getUserInfo();
                if (info != null) {
                    // Blocking needs both a recorded force-out and a timestamp inside the window.
                    // For example, a force-out 3 days ago blocks the tap, while one 8 days ago
                    // does not.
                    int forceOutCount = ForceOutRecord.getForceOutCount(fragment.context, info.getUserId());
                    long forceOutTime = ForceOutRecord.getForceOutTime(fragment.context, info.getUserId());
                    // a user forced out of a room is blocked for seven days
                    if (forceOutCount >= 1 && System.currentTimeMillis() - forceOutTime <= 604800000L) {
                        Toast.makeText(fragment.context, fragment.context.getResources().getString(ResourceIds.StringRes.video_out_force), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Rooms with a null entry or without an id are ignored without any message.
            if (room != null && room.getId() != null) {
                String token = room.getAttendeeToken();
                if (!userInfoDao.hasUserInfo()) {
                    Map<String, Object> roomInfo = new HashMap<>();
                    roomInfo.put("attendeeJoinUrl", room.getAttendeeJoinUrl());
                    roomInfo.put("number", room.getNumber());
                    roomInfo.put("id", room.getId());
                    roomInfo.put("attendeeToken", token);
                    roomInfo.put("status", "" + room.getStatus());
                    roomInfo.put("roomId", "" + room.getRoomId());
                    roomInfo.put("subject", room.getSubject());
                    StatisticsUtil.trackEventWithLabel(fragment.context,
                            fragment.context.getResources().getString(ResourceIds.StringRes.umeng_click_video_list_unlogin),
                            StringUtils.valueOrDefault(room.getSubject(), ""));
                    // For guests, a level above zero means login is required.
                    if (room.getLevel() > 0) {
                        DialogUtils.createLoginDialog(fragment.getActivity(), "视频直播需要登录才能使用！").show();
                    } else {
                        fragment.enterRoom(room);
                    }
                } else {
                    // For logged-in users, the level check runs remotely in RoomJoinTask, which
                    // calls enterRoom only on a successful response.
                    if (room.getLevel() > 0) {
                        LiveAudioFragment.RoomJoinTask task = fragment.new RoomJoinTask(userInfoDao.getUserInfo(), room);
                        task.execute();
                    } else {
                        fragment.enterRoom(room);
                    }
                }
            }
        }
    }
}
