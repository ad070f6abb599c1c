/*
 * Tests the live rooms of MainActivity's LIVING tab: its child fragments and their switching, a
 * room's detail with its tab activities, chat sending and polling, and the list of calls with its
 * detail, all against BackendServer. Static helpers, also callable from other classes, open an
 * activity and let queued work finish, reach the pull-to-refresh list inside a view, report which
 * activity a TabActivity's tab hosts, and register a new user. Before each test
 * LiveIndexFragment.currentTab is cleared, because it is static and would otherwise carry a tab
 * over from an earlier test. BackendServer switches changed by a test are put back in a finally
 * block.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.calrenor.day.model.R;

import com.link.gensee.video.api.MemberApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.ActivityRouter;
import me.gold.day.android.ui.liveroom.activity.CallListDetailActivity;
import me.gold.day.android.ui.liveroom.activity.LiveRoomDetailActivity;
import me.gold.day.android.ui.liveroom.activity.MyTabRoomActivity;
import me.gold.day.android.ui.liveroom.activity.TabCallListActivity;
import me.gold.day.android.ui.liveroom.activity.TabChatActivity;
import me.gold.day.android.ui.liveroom.activity.TabRoomActivity;
import me.gold.day.android.ui.liveroom.common.AppConfig;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.list.AnalysFragment;
import me.gold.day.android.ui.liveroom.list.LiveAudioFragment;
import me.gold.day.android.ui.liveroom.list.LiveIndexFragment;

/**
 * The text live rooms of the LIVING tab against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {
    /**
     * Shared by every test and never reset, so numbers stay distinct even where prefixes repeat;
     * %04d keeps the suffix at four digits up to 9999.
     */
    private static int next = 0;
    private Application app;

    @Before
    public void startStandIns() {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared so the LIVING tab does not start on a tab left over from an earlier test.
        LiveIndexFragment.currentTab = null;
    }

    /** Registers and logs in a new user through UserService. */
    static String loginNewUser(Application app, String prefix) throws Exception {
        UserService service = new UserService(app);
        // A seven-digit prefix plus the four-digit counter gives 11 digits, e.g. "1371000" +
        // "0000" = 13710000000; substring(7) puts those last four digits in the nickname.
        String mobile = prefix + String.format("%04d", next++);
        String codeKey = service.requestSmsCode(mobile, "1").getData().getString("codeKey");
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", mobile);
        params.put("nickName", "用户" + mobile.substring(7));
        params.put("password", "secret1");
        params.put("codeKey", codeKey);
        // The code must be the one BackendServer issued for this exact number after the request
        // above.
        params.put("code", BackendServer.smsCode(mobile));
        assertTrue(service.register(params).isSuccess());
        return mobile;
    }

    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume; settle then lets the screen's loading finish before
        // the caller asserts.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        return activity;
    }

    static ListView list(View root) {
        // These screens hold their lists inside PullToRefreshListView; the inner ListView is the
        // one with the adapter.
        return ((PullToRefreshListView) root.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    /** The activity a tab activity's tab shows. */
    static String tab(TabActivity activity, int index) {
        // Selecting the tab makes the host start its activity, which is then looked up with the
        // index as its id, so this only works where tabs are registered as "0", "1" and so on.
        activity.getTabHost().setCurrentTab(index);
        return activity.getLocalActivityManager().getActivity(String.valueOf(index)).getClass().getName();
    }

    private Fragment liveTab() {
        // A fresh MainActivity is switched to the LIVING tab, and the fragment under that tag owns
        // the child fragments the tests look up.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_LIVING);
        Screens.settle();
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_LIVING);
    }

    private Intent roomIntent(String title) {
        Intent intent = new Intent(app, LiveRoomDetailActivity.class);
        // Room 11 is the room whose chat, posts and calls the tests below expect; the title given
        // here is shown in the room header.
        intent.putExtra("roomid", 11L);
        intent.putExtra("title", title);
        return intent;
    }

    @Test
    public void theLiveTabOpensTheTextRoomsTheServerAllowsAndSwitchesToVideo() {
        Fragment live = liveTab();
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.tabView).getVisibility());
        Fragment analys = live.getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_ANALYS);
        assertTrue(analys instanceof AnalysFragment);

        // Tapping tv_audio hides the analysis fragment, which stays attached, and shows the audio
        // fragment.
        live.getView().findViewById(R.id.tv_audio).performClick();
        Screens.settle();
        assertTrue(analys.isHidden());
        assertTrue(live.getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_AUDIO) instanceof LiveAudioFragment);
    }

    @Test
    public void withTextLiveSwitchedOffOnlyTheVideoListShows() {
        // Restored in finally so a failed assertion does not leave text live off for later tests.
        BackendServer.setSwitch("textLive", false);
        try {
            Fragment live = liveTab();
            assertEquals(View.GONE, live.getView().findViewById(R.id.tabView).getVisibility());
            assertNull(live.getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_ANALYS));
            assertTrue(live.getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_AUDIO) instanceof LiveAudioFragment);
        } finally {
            BackendServer.setSwitch("textLive", true);
        }
    }

    @Test
    public void aTextRoomAsksAGuestToLogInAndOpensForAUser() throws Exception {
        Fragment analys = liveTab().getChildFragmentManager().findFragmentByTag(LiveIndexFragment.TAG_TAB_ANALYS);
        ListView rooms = list(analys.getView());
        // Three rooms are listed; as a guest, tapping one brings up the login dialog instead of
        // opening the room.
        assertEquals(3, rooms.getAdapter().getCount());
        rooms.performItemClick(null, 0, 0);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("直播功能需要登录后才能使用", shadowOf(login).getMessage().toString());

        loginNewUser(app, "1371000");
        // Once a user is registered, tapping position 1 starts the detail for room 12 with its
        // title in the intent.
        rooms.performItemClick(null, 1, 0);
        Intent detail = shadowOf(analys.getActivity()).getNextStartedActivity();
        assertEquals(LiveRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12L, detail.getLongExtra("roomid", 0));
        assertEquals("黄金直播室", detail.getStringExtra("title"));
    }

    @Test
    public void aTextRoomHasThreeTabsAndItsChatSendsOnlyText() throws Exception {
        loginNewUser(app, "1371100");
        // Only create runs, which is enough for the tab host; tab() then starts each tab's
        // activity to read its class.
        ActivityController<LiveRoomDetailActivity> detail = Robolectric.buildActivity(LiveRoomDetailActivity.class, roomIntent("白银直播室")).create();
        assertEquals("白银直播室", ((TextView) detail.get().findViewById(R.id.title_tv)).getText().toString());
        assertEquals(TabChatActivity.class.getName(), tab(detail.get(), 1));
        assertEquals(TabCallListActivity.class.getName(), tab(detail.get(), 2));
        detail.destroy();

        // The chat tab is opened on its own, with the room extras copied from the detail intent.
        Intent chatIntent = new Intent(app, TabChatActivity.class).putExtras(roomIntent("白银直播室"));
        TabChatActivity chat = open(TabChatActivity.class, chatIntent);
        ListView messages = list(chat.getWindow().getDecorView());
        int before = messages.getAdapter().getCount();
        assertTrue(before >= 2);

        EditText input = (EditText) chat.findViewById(R.id.edittext);
        // Text that is only spaces counts as empty and is refused with a toast.
        input.setText("  ");
        chat.findViewById(R.id.btnsend).performClick();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());

        // The first message earns the 10-bean toast and the second only the review notice; neither
        // is added to the list, which still has its earlier count.
        input.setText("老师好");
        chat.findViewById(R.id.btnsend).performClick();
        Screens.settle();
        assertEquals("参与直播互动！金豆+10", ShadowToast.getTextOfLatestToast());
        input.setText("老师再见");
        chat.findViewById(R.id.btnsend).performClick();
        Screens.settle();
        assertEquals("发送成功,请等待审核..", ShadowToast.getTextOfLatestToast());
        assertEquals(before, messages.getAdapter().getCount());
    }

    @Test
    public void aPolledBatchWithoutTheLastShownMessageIsShownWhole() throws Exception {
        loginNewUser(app, "1371500");
        TabChatActivity chat = open(TabChatActivity.class, new Intent(app, TabChatActivity.class).putExtras(roomIntent("白银直播室")));
        ListView messages = list(chat.getWindow().getDecorView());
        int before = messages.getAdapter().getCount();
        ArrayList<ChatRoomMsg> batch = new ArrayList<ChatRoomMsg>();
        // Two messages, ids 900 and 901, neither being the last one on show, so the whole batch is
        // appended and the count grows by exactly 2.
        for (long id = 900; id < 902; id++) {
            ChatRoomMsg message = new ChatRoomMsg();
            message.setInterid(id);
            message.setContent("新消息");
            batch.add(message);
        }
        // The chat screen receives this broadcast action, with the batch as an ArrayList of
        // ChatRoomMsg under "list".
        app.sendBroadcast(new Intent("ui.liveroom.common.MsgFilter").putExtra("list", batch));
        Screens.settle();
        assertEquals(before + 2, messages.getAdapter().getCount());
    }

    @Test
    public void theChatPollMarksTheChatTabUntilItShowsAndTabSwitchesMoveTheMarker() throws Exception {
        loginNewUser(app, "1371400");
        ActivityController<LiveRoomDetailActivity> room = Robolectric.buildActivity(LiveRoomDetailActivity.class, roomIntent("白银直播室")).setup();
        View posts = room.get().getTabWidget().getChildTabViewAt(0);
        View chat = room.get().getTabWidget().getChildTabViewAt(1);
        ReflectionHelpers.<Thread>getField(room.get(), "refreshThread").interrupt(); // polls now instead of in 10 s
        // Waits up to 200 × 50 ms = 10 s, idling the main looper each time so the poll's result
        // reaches the tab views, and stops as soon as the icon shows.
        for (int i = 0; i < 200 && chat.findViewById(R.id.newicon).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, chat.findViewById(R.id.newicon).getVisibility());
        // Before any switch, the tv_nav marker sits on the posts tab while the new-message icon is
        // on the chat tab.
        assertEquals(View.VISIBLE, posts.findViewById(R.id.tv_nav).getVisibility());

        // Selecting the chat tab hides its icon and moves the marker from posts to chat.
        room.get().getTabHost().setCurrentTab(1);
        assertEquals(View.GONE, chat.findViewById(R.id.newicon).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_nav).getVisibility());
        assertEquals(View.GONE, posts.findViewById(R.id.tv_nav).getVisibility());
        room.pause().stop().destroy();
    }

    @Test
    public void aCallOfTheListOpensItsDetailForAUser() throws Exception {
        // The list of calls opens without a user; only tapping a call asks for login.
        TabCallListActivity calls = open(TabCallListActivity.class, new Intent(app, TabCallListActivity.class).putExtras(roomIntent("白银直播室")));
        ListView list = list(calls.getWindow().getDecorView());
        assertTrue(list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertEquals("查看详情需要登录后才能使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        loginNewUser(app, "1371300");
        list.performItemClick(null, 0, 0);
        // The intent the tap started is used to open the detail screen.
        CallListDetailActivity detail = open(CallListDetailActivity.class, shadowOf(calls).getNextStartedActivity());
        assertEquals("详情", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("白银买入", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("买进", ((TextView) detail.findViewById(R.id.orientationvaluetv)).getText().toString());
        String action = ((TextView) detail.findViewById(R.id.typevaluetv)).getText().toString();
        // The action text must be one of AppConfig.typeNames' values, and row 0 of the list shows
        // the same text in its content view.
        assertTrue(AppConfig.typeNames.containsValue(action));
        assertEquals(action, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aCallDetailOpenedByRouteLoadsTheRoomsCall() {
        // The route's roomid=11 query fills the intent directly, so the detail screen loads room
        // 11's call without a list tap.
        Intent route = ActivityRouter.parseRouteIntent(app, "touzile://calllistDetail?roomid=11");
        CallListDetailActivity detail = open(CallListDetailActivity.class, route);
        assertEquals("白银买入", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("买进", ((TextView) detail.findViewById(R.id.orientationvaluetv)).getText().toString());
    }

    @Test
    public void theRoomPostsComeFromTheMappedRoomOrTheOlderTab() throws Exception {
        loginNewUser(app, "1371200");
        // With MemberApi.roomMap null, the posts tab is TabRoomActivity, which lists 3 posts;
        // after MemberApi.init the same room uses MyTabRoomActivity, which lists 1.
        ReflectionHelpers.setStaticField(MemberApi.class, "roomMap", null);
        ActivityController<LiveRoomDetailActivity> detail = Robolectric.buildActivity(LiveRoomDetailActivity.class, roomIntent("白银直播室")).create();
        assertEquals(TabRoomActivity.class.getName(), tab(detail.get(), 0));
        detail.destroy();
        TabRoomActivity older = open(TabRoomActivity.class, new Intent(app, TabRoomActivity.class).putExtras(roomIntent("白银直播室")));
        assertEquals(3, list(older.getWindow().getDecorView()).getAdapter().getCount());

        MemberApi.init(app);
        detail = Robolectric.buildActivity(LiveRoomDetailActivity.class, roomIntent("白银直播室")).create();
        assertEquals(MyTabRoomActivity.class.getName(), tab(detail.get(), 0));
        detail.destroy();
        MyTabRoomActivity posts = open(MyTabRoomActivity.class, new Intent(app, MyTabRoomActivity.class).putExtras(roomIntent("白银直播室")));
        assertEquals(1, list(posts.getWindow().getDecorView()).getAdapter().getCount());
    }
}
