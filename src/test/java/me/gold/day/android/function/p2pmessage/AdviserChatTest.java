/*
 * Walks the adviser chat from the home screen through the IM client. Tapping the adviser entry
 * starts VideoP2PMessageActivity; the tests then send and receive messages, restart the IM login,
 * claim video beans, send a file, and check the failure toast when no video room is loaded. The
 * adviser's side is simulated by logging the same IM client in as the adviser account with a
 * receive observer attached. Because that one client is shared, the tests switch logins before
 * each send.
 */
package me.gold.day.android.function.p2pmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import me.gold.day.android.R;
import me.gold.day.android.function.p2pmessage.activity.VideoP2PMessageActivity;
import me.gold.day.android.function.p2pmessage.cache.NimUserInfoCache;
import me.gold.day.android.function.p2pmessage.file.browser.FileBrowserActivity;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.Screens;
import me.gold.day.android.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class AdviserChatTest {

    @Before
    public void startStandIns() {
        // Each test starts from the same state: Screens.start, mounted external storage, and a
        // saved local user with id 1 and a head image URL.
        Screens.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfo user = new UserInfo();
        user.setUserId("1");
        user.setHeadUrl("http://image.host.example/analyst/liming.png");
        new UserInfoDao(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    private static VideoP2PMessageActivity openAdviserFromHome() {
        // Screens.settle runs after each step, before the next view lookup or started-intent read.
        // The chat is built from the very intent the home click started, so its extras, such as
        // account, come from the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        main.findViewById(R.id.txt_adviser).performClick();
        Screens.settle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull("no chat opened", chat);
        VideoP2PMessageActivity activity = Robolectric.buildActivity(VideoP2PMessageActivity.class, chat).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void theAdviserOnTheHomeTabOpensAChatWhoseMessagesGoBothWays() {
        VideoP2PMessageActivity chat = openAdviserFromHome();
        String me = NimUIKit.getAccount();
        String adviser = chat.getIntent().getStringExtra("account");
        // The first five characters of the avatar URI are dropped and the rest is read as a file
        // path, which must name a non-empty file.
        assertTrue(new File(NimUserInfoCache.getInstance().getUserInfo(me).getAvatar().substring(5)).length() > 0);

        List<IMMessage> atAdviser = adviserSide(adviser);
        // Logging back in as the user after adviserSide lets the chat send as the user while the
        // adviser's observer stays registered.
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "t"));

        send(chat, "白银还能追吗？");
        assertEquals(1, atAdviser.size());
        // On the receiving side, the P2P session id is the sender's account.
        assertEquals(me, atAdviser.get(0).getSessionId());
        assertEquals("白银还能追吗？", atAdviser.get(0).getContent());

        NIMClient.getService(AuthService.class).login(new LoginInfo(adviser, "t"));
        // The adviser replies while logged in. The reply joins the user's own message in the open
        // chat's list, giving two items with the reply second.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "建议等回调"), false);
        Screens.settle();
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("建议等回调", ((IMMessage) list.getAdapter().getItem(1)).getContent());

        CustomNotification typing = new CustomNotification();
        typing.setSessionId(me);
        typing.setSessionType(SessionTypeEnum.P2P);
        // A custom notification to the user with this content makes the chat show the typing
        // toast.
        typing.setContent("{\"id\":1}");
        NIMClient.getService(MsgService.class).sendCustomNotification(typing);
        Screens.settle();
        assertEquals("对方正在输入...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARestartTheSavedImLoginLetsTheReopenedChatSend() {
        VideoP2PMessageActivity first = openAdviserFromHome();
        String me = NimUIKit.getAccount();
        List<IMMessage> atAdviser = adviserSide(first.getIntent().getStringExtra("account"));
        // logout and a fresh NimUIKit.init imitate the process ending and the next start. The
        // assertion that the adviser still receives the message relies on init bringing back the
        // saved login.
        NIMClient.getService(AuthService.class).logout(); // the process ends
        NimUIKit.init(RuntimeEnvironment.getApplication()); // MyApplication.onCreate of the next start

        send(openAdviserFromHome(), "在吗");
        assertEquals(1, atAdviser.size());
        assertEquals(me, atAdviser.get(0).getSessionId());
    }

    /** The adviser's side: signed in to the same IM stand-in under the adviser account. */
    private static List<IMMessage> adviserSide(String adviser) {
        final List<IMMessage> received = new ArrayList<IMMessage>();
        NIMClient.getService(AuthService.class).login(new LoginInfo(adviser, "t"));
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.addAll(messages);
            }
        }, true);
        return received;
    }

    private static void send(VideoP2PMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // Settling after the click lets the send reach the other account before the caller counts
        // received messages.
        Screens.settle();
    }

    @Test
    public void theChatRoomHasATextLiveTabAndPaysBeansAfterTenMinutesOfVideo() throws Exception {
        UserService service = new UserService(RuntimeEnvironment.getApplication());
        String mobile = "13900001515";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", "secret1");
        // Registration follows the SMS flow: request a code, read it back from BackendServer for
        // that mobile, then register with the returned codeKey and that code.
        params.put("codeKey", service.requestSmsCode(mobile, "1").getData().getString("codeKey"));
        params.put("code", BackendServer.smsCode(mobile));
        assertTrue(service.register(params).isSuccess());

        VideoP2PMessageActivity room = openAdviserFromHome();
        assertEquals(2, ((ViewPager) room.findViewById(R.id.pager)).getAdapter().getCount());
        room.findViewById(R.id.titlebar_btn_open).performClick();
        // Advancing the main looper by BEANS_TIME plus five seconds of virtual time runs past the
        // bean timer without real waiting. After that, the beans label offers the claim, and
        // clicking it gives the +50 toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(VideoP2PMessageActivity.BEANS_TIME + 5));
        TextView beans = (TextView) room.findViewById(R.id.txt_video_beans);
        assertEquals("领取金豆", beans.getText().toString());
        beans.performClick();
        Screens.settle();
        assertEquals("领取成功！金豆+50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileChosenThroughTheMorePanelIsSentAndACancelledChoiceIsNot() throws Exception {
        VideoP2PMessageActivity chat = openAdviserFromHome();
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ((LinearLayout) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        Intent browse = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());
        ListView list = (ListView) chat.findViewById(R.id.messageListView);

        // A cancelled result carries no data and must add nothing to the message list.
        shadowOf(chat).receiveResult(browse, Activity.RESULT_CANCELED, null);
        assertEquals(0, list.getAdapter().getCount());

        File file = new File(chat.getCacheDir(), "周评.pdf");
        file.createNewFile();
        // An OK result's EXTRA_DATA_PATH names the file; after settle, one message appears whose
        // content is the file name.
        shadowOf(chat).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("EXTRA_DATA_PATH", file.getPath()));
        Screens.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("周评.pdf", ((IMMessage) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void withoutALoadedVideoRoomTheMeTabSaysTheRoomCouldNotBeHad() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isShowNews", false).putExtra("tabTagString", MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.settle();
        // The static room list is cleared only after setup and settle, so whatever the home screen
        // loaded cannot refill it before the click.
        HomeFragment.gVideoRooms = null;
        main.findViewById(R.id.ll_phonehelp).performClick();
        Screens.settle();
        assertEquals("直播室获取失败，请稍候再试。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
