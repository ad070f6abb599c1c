/*
 * Tests the video rooms listed under the audio sub-tab of the LIVING tab against the local
 * servers. It covers entry checks (login, level, password and an earlier kick), the bean reward
 * timer, and the post, chat and Q&A pages of VideoActivity. videoRooms() opens a new MainActivity
 * and goes to the list, enter() taps a row and answers the password dialog, and enterSilverRoom()
 * logs in, enters row 1 and opens the VideoActivity from the recorded intent. Tests that look for
 * started activities read the main field, so videoRooms() must run first.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.LiveRoomsTest.list;
import static me.gold.day.android.ui.LiveRoomsTest.loginNewUser;
import static me.gold.day.android.ui.LiveRoomsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.model.R;

import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.link.gensee.video.util.VideoPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.ui.fragment.LiveChatFragment;
import me.gold.day.android.ui.fragment.LiveRoomTabFragment;
import me.gold.day.android.ui.fragment.VideoChatFragment;
import me.gold.day.android.ui.fragment.VideoQaFragment;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.list.LiveIndexFragment;

/**
 * The video rooms of the LIVING tab on the live-video and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomsTest {
    private Application app;
    /**
     * Set by each videoRooms() call; tests read its recorded started activities.
     */
    private MainActivity main;

    @Before
    public void startStandIns() {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the static tab so a tab picked in an earlier test cannot change which page the
        // LIVING tab opens on.
        LiveIndexFragment.currentTab = null;
    }

    /** The video room list of the LIVING tab. */
    private ListView videoRooms() {
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Switching tabs by tag creates the LIVING fragment under that same tag, which is looked
        // up below.
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_LIVING);
        Screens.settle();
        Fragment live = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_LIVING);
        // Switches the live fragment's child page to the audio tab, whose view holds the room
        // list.
        live.getView().findViewById(R.id.tv_audio).performClick();
        Screens.settle();
        Fragment audio = live.getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_AUDIO);
        return list(audio.getView());
    }

    /** Taps the video room at this row (the banner is row 0) and answers its password dialog. */
    private static void enter(ListView rooms, int row, String password) {
        // No row view is passed; the list's item click listener receives the position alone.
        rooms.performItemClick(null, row, 0);
        Screens.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_pwd)).setText(password);
        // The positive button submits the password; settle() then runs the check and any activity
        // start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    private VideoActivity enterSilverRoom(String prefix) throws Exception {
        loginNewUser(app, prefix);
        // Row 1 is the first room after the banner, and its password is 8888.
        enter(videoRooms(), 1, "8888");
        return open(VideoActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static <T extends Fragment> T page(VideoActivity video, Class<T> type) {
        // Returns the first fragment of the given type that the activity holds, or null if it has
        // none.
        for (Fragment f : video.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aVideoRoomChecksLoginLevelAndPassword() throws Exception {
        ListView rooms = videoRooms();
        // Three rooms plus the banner row.
        assertEquals(3 + 1, rooms.getAdapter().getCount());
        rooms.performItemClick(null, 1, 0);
        assertEquals("视频直播需要登录才能使用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Row 3 is a room that opens without login.
        rooms.performItemClick(null, 3, 0);
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginNewUser(app, "1372900");
        rooms.performItemClick(null, 2, 0);
        Screens.settle();
        // The new user's level is too low for the room on row 2.
        assertEquals("您的等级不足，暂时无法进入", ShadowToast.getTextOfLatestToast());

        // A single space counts as an empty password.
        enter(rooms, 1, " ");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        enter(rooms, 1, "1234");
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        enter(rooms, 1, "8888");
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void aJoinedUserEarnsBeansAfterTenMinutesAndAKickKeepsHimOut() throws Exception {
        VideoActivity video = enterSilverRoom("1372100");
        assertTrue(ShadowToast.showedToast("您已加入成功"));
        TextView beans = (TextView) video.findViewById(R.id.txt_video_beans);
        assertTrue(beans.getText().toString().endsWith("后可领取金豆"));

        // 601 seconds of looper time passes the ten-minute countdown, so the text turns into the
        // claim button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertEquals("领取金豆", beans.getText().toString());
        beans.performClick();
        Screens.settle();
        assertEquals("领取成功！金豆+50", ShadowToast.getTextOfLatestToast());

        ((VideoActivity.RoomEventListener) video.roomImpl).onRelease(1);
        Screens.settle();
        assertEquals("您已被踢出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Confirming the dialog closes the video screen.
        assertTrue(video.isFinishing());

        videoRooms().performItemClick(null, 1, 0);
        // The kick is remembered, so the same room is refused from a new list.
        assertEquals("您已被移出直播间，暂时不能进入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKickOlderThanSevenDaysNoLongerKeepsAUserOut() throws Exception {
        loginNewUser(app, "1372300");
        String userId = new UserInfoDao(app).getUserInfo().getUserId();
        VideoPrefs.setCount(app, userId, 1);
        // Records one kick eight days ago; 8 × 24 × 3600 × 1000 gives 691,200,000 ms.
        VideoPrefs.setTime(app, userId, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        videoRooms().performItemClick(null, 1, 0);
        Screens.settle();
        // The password dialog's title appears instead of the refusal toast, so the old kick no
        // longer blocks entry.
        assertEquals("提示信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aLiveRoomListsItsPostsAndItsChatShowsSentTextAfterThePoll() throws Exception {
        VideoActivity video = enterSilverRoom("1372200");
        // The first page, the text-live tab, lists the room's posts.
        assertTrue(list(page(video, LiveRoomTabFragment.class).getView()).getAdapter().getCount() > 0);
        video.viewPager.setCurrentItem(1);
        Screens.settle();
        LiveChatFragment chat = page(video, LiveChatFragment.class);
        ListView lines = list(chat.getView());
        int before = lines.getAdapter().getCount();
        assertTrue(before > 0);
        EditText input = (EditText) chat.getView().findViewById(R.id.edittext);
        // An empty input is refused with a toast before anything is sent.
        input.setText("");
        chat.getView().findViewById(R.id.btnsend).performClick();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());

        input.setText("视频里发言");
        chat.getView().findViewById(R.id.btnsend).performClick();
        Screens.settle();
        // Ten seconds of looper time lets the chat poll run; the following settle() runs the fetch
        // it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Screens.settle();
        assertEquals(before + 1, lines.getAdapter().getCount());
        // The sent text becomes the one new line at the end of the list.
        assertEquals("视频里发言", ((ChatRoomMsg) lines.getAdapter().getItem(before)).getContent());
    }

    @Test
    public void aRoomWithoutTextLiveHasQuestionsAndTheRoomChat() {
        Intent intent = new Intent(app, VideoActivity.class);
        // An intent built directly for a room with no text live, so the Q&A and room-chat pages
        // are shown.
        intent.putExtra("attendeeJoinUrl", "http://video.live.example/training/site/s/24810003");
        intent.putExtra("number", "24810003");
        intent.putExtra("subject", "客服在线");
        VideoActivity video = open(VideoActivity.class, intent);
        VideoQaFragment qa = page(video, VideoQaFragment.class);
        // Sending with an empty Q&A box shows the empty-content toast.
        qa.getView().findViewById(R.id.chat_sendmsg).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        VideoChatFragment chat = page(video, VideoChatFragment.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.tabChatPrivateView).getVisibility());
        // A second participant in the same room, given the app as its context.
        RtSimpleImpl other = new RtSimpleImpl() {
            @Override
            public android.content.Context onGetContext() {
                return app;
            }
        };
        InitParam param = new InitParam();
        param.setDomain("video.live.example");
        param.setNumber("24810003");
        param.setNickName("另一位观众");
        // Initialising with the room's domain and number hands back an rtParam, which is used to
        // join the second participant to the room.
        new RtComp(app, new RtComp.Callback() {
            @Override
            public void onInited(String rtParam) {
                other.joinWithParam("", rtParam);
            }

            @Override
            public void onErr(int errCode) {
            }
        }).initWithGensee(param);
        Screens.settle();
        RtSdk sdk = other.getRtSdk();
        // The second participant sends a public message, which should be the only line in the
        // viewer's chat list.
        sdk.chatWithPublic("大家好", "大家好", null);
        Screens.settle();
        ListView messages = (ListView) chat.getView().findViewById(R.id.chat_context_listview);
        assertEquals(1, messages.getAdapter().getCount());
    }
}
