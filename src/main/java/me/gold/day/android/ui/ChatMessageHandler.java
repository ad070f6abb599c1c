/*
 * Receives chat events for the video screen: what 0 starts a ChatLoadTask and what 1 delivers a
 * batch. A batch is compared with the last message id stored per user and room in the
 * "PreferenceSetting_chat_msg" prefs. When the batch's newest interid differs, the batch goes to
 * the LiveChatFragment at pager page 1. The tab icon is then raised unless that page is already
 * open.
 */
package me.gold.day.android.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import cn.calrenor.day.dao.UserInfoDao;
import me.gold.day.android.ui.fragment.LiveChatFragment;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;

/**
 * what 0 starts a ChatLoadTask. what 1 carries a List<ChatRoomMsg> in obj. Null or empty lists, and
 * users without saved info, are ignored.
 */
class ChatMessageHandler extends Handler {

    final VideoActivity activity;

    ChatMessageHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            activity.new ChatLoadTask().execute();
        } else if (msg.what == 1) {
            // The cast is unchecked, so a sender must put a List<ChatRoomMsg> in obj or reading
            // items fails.
            List<ChatRoomMsg> list = (List<ChatRoomMsg>) msg.obj;
            if (list == null || list.size() == 0) {
                return;
            }
            UserInfoDao userInfoDao = new UserInfoDao(activity.context);
            if (userInfoDao.hasUserInfo()) {
                // The key joins the tzl user id and the room id: user 42 in room 7 reads "42_7".
                long myLastMsgid = PrefsUtil.getLong(activity.context,
                        "PreferenceSetting_chat_msg",
                        userInfoDao.getUserInfo().getTzlUserId() + "_"
                                + activity.roomId, 0);
                LogUtil.logError("VideoActivity", "lastMsgid=" + myLastMsgid);
                LogUtil.logError("VideoActivity", "list.get(list.size() -1)="
                        + list.get(list.size() - 1).getInterid());

                // On page 1 the chat is already in view, so the icon is cleared before the batch
                // is checked.
                if (activity.viewPager.getCurrentItem() == 1
                        && activity.questTabIcon != null) {
                    activity.questTabIcon.setVisibility(View.GONE);
                }

                // Only the last item is compared. If its interid equals the stored id, the batch
                // counts as already seen and is dropped without reaching the fragment.
                if (myLastMsgid == list.get(list.size() - 1).getInterid()) {

                } else {
                    if (null != activity.pagerAdapter) {
                        // The batch is delivered only if the page-1 item is a LiveChatFragment.
                        Fragment f = activity.pagerAdapter.getItem(1);
                        if (f instanceof LiveChatFragment) {
                            LiveChatFragment ff = (LiveChatFragment) f;
                            ff.onMessagesReceived(list);
                        }
                    }

                    // The icon flags unseen messages while the user is on another page.
                    if (activity.viewPager.getCurrentItem() != 1
                            && activity.questTabIcon != null) {
                        activity.questTabIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
