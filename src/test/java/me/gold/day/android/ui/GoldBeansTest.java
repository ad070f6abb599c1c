/*
 * Tests the gold bean features through the screens, using AccountTest's open, click and follow
 * helpers and PersonalTest.loginNewUser for a fresh account. balance asks UserService for the
 * stored user's points. The amounts traced below start from 200 beans for a new user. That becomes
 * 205 after the daily check-in and 100 after buying a 100-bean gift.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.AccountTest.click;
import static me.gold.day.android.ui.AccountTest.follow;
import static me.gold.day.android.ui.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.BeansGift;
import cn.calrenor.day.entity.trude.UserGlodBean;
import cn.calrenor.day.model.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.fragment.news.NewsFragment;

/** Gold beans: the records, the exchange centre, the treasure box and earning by check-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoldBeansTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * These screens use R.id.list_view inside the pull-to-refresh widget, not the
     * pull_refresh_list id used elsewhere.
     */
    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Reads the points for the user stored on the device, so it needs a logged-in user.
     */
    private static String balance() {
        Application app = RuntimeEnvironment.getApplication();
        return new UserService(app).getPointBalance(new UserInfoDao(app).getUserInfo());
    }

    @Test
    public void theBeansRecordsShowTheBalanceAndTheCheckInJustEarned() {
        PersonalTest.loginNewUser();
        MainActivity main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        // The check-in button on the me tab earns the 5 beans the records screen reports below.
        click(main, R.id.btn_registration);

        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
        click(center, R.id.rel_person_beans);
        PersonalGoldBeansActivity beans = follow(center, PersonalGoldBeansActivity.class);
        // 200 starting beans plus 5 for the check-in.
        assertEquals("205", ((TextView) beans.findViewById(R.id.show_beans_txt)).getText().toString());
        ListView records = list(beans.getWindow().getDecorView());
        assertEquals(2, records.getAdapter().getCount());
        // Two records, with the check-in first.
        assertEquals("每日签到", ((UserGlodBean) records.getItemAtPosition(0)).getReason());
        // Rendered through getView to read the signed amount the row displays.
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("+5", ((TextView) first.findViewById(R.id.beans_point)).getText().toString());
    }

    @Test
    public void aGiftIsExchangedWhileTheBeansLastAndTheHistoryShowsIt() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        click(main, R.id.ll_beans_exchange);
        // Before login, the exchange entry shows a dialog rather than the exchange screen.
        assertEquals("积分兑换需登录后才能查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        PersonalTest.loginNewUser();
        main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        click(main, R.id.ll_beans_exchange);
        PersonalBeansExchangeActivity exchange = follow(main, PersonalBeansExchangeActivity.class);
        assertEquals("金豆 200", exchange.beansTabText.getText().toString());
        // Index 0 of fragments is the gifts page, index 1 the history page.
        ListView gifts = list(exchange.fragments.get(0).getView());
        assertEquals(3, gifts.getAdapter().getCount());

        View cheap = gifts.getAdapter().getView(0, null, gifts);
        // The first gift costs 100, so 200 beans buy it once and leave 100.
        assertEquals(100, ((BeansGift) gifts.getItemAtPosition(0)).getGiftCost());
        cheap.findViewById(R.id.gift_exchange).performClick();
        // The confirm dialog's positive button sends the exchange; settle waits for the reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("兑换成功！请等待客服联系！", ShadowToast.getTextOfLatestToast());
        assertEquals("金豆 100", exchange.beansTabText.getText().toString());

        gifts.getAdapter().getView(1, null, gifts).findViewById(R.id.gift_exchange).performClick();
        // The second gift costs more than the 100 left, so a shortage dialog appears instead.
        assertEquals("您的积分不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The history page then lists the one gift just exchanged.
        click(exchange, R.id.exchange_history);
        ListView history = list(exchange.fragments.get(1).getView());
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("话费充值卡5元", ((BeansGift) history.getItemAtPosition(0)).getGiftName());
    }

    @Test
    public void theTreasureOnTheCallListIsClaimedForBeans() throws Exception {
        PersonalTest.loginNewUser();
        NewsActivity activity = open(NewsActivity.class, new Intent());
        NewsFragment news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        // Page 1 of the news pager is the call list that carries the treasure box.
        news.getViewPager().setCurrentItem(1);
        Screens.settle();
        // The box is asked for on a thread of its own and shows once its keep time has passed.
        View box = activity.findViewById(R.id.treasureView);
        // Each pass sleeps for the request thread, then moves the main clock 31 seconds; at most
        // 50 passes are made.
        for (int i = 0; i < 50 && box.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        }
        assertEquals(View.VISIBLE, box.getVisibility());

        activity.findViewById(R.id.treasure_image).performClick();
        Screens.settle();
        // Claiming hides the box at once and shows a reward dialog.
        assertEquals(View.GONE, box.getVisibility());
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        reward.findViewById(R.id.tv_commit).performClick();
        Screens.settle();
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        // Any balance above the starting 200 passes.
        assertTrue(Integer.parseInt(balance()) > 200);
    }
}
