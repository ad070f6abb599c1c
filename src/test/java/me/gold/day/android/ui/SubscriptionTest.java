/*
 * Tests data subscriptions, reached from the me tab, and a subscribed item's detail page, reached
 * by route, against the local BackendServer. It reuses the activity helpers of AccountTest and the
 * login helper of PersonalTest. The main test runs in order: the logged-out prompt, login and
 * reopening, the one-time tip, then subscribing, failing to pay and cancelling. Each step depends
 * on the server state left by the one before, so the steps cannot be reordered.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.AccountTest.click;
import static me.gold.day.android.ui.AccountTest.follow;
import static me.gold.day.android.ui.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.entity.DataSubscriptionInfo;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ActivityRouter;

/** Data subscriptions from the me tab and a subscribed item's detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void startStandIns() {
        // Starts the server and routes AsyncTasks to the paused executor for each test.
        Screens.start();
    }

    /** Taps the switch of the row that shows this item. */
    private static void toggle(ListView list, String subKey) {
        // Scans only data rows, skipping header and footer views; if the key is not found, an
        // AssertionError naming it is thrown.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (((DataSubscriptionInfo) list.getItemAtPosition(i)).getSubKey().equals(subKey)) {
                // With a null convertView the adapter builds a fresh row bound to this position,
                // and that row's switch acts on this item.
                list.getAdapter().getView(i, null, list).findViewById(R.id.subscription_switch).performClick();
                // Settles so the subscribe or cancel request and its toast or dialog are done
                // before returning.
                Screens.settle();
                return;
            }
        }
        throw new AssertionError(subKey);
    }

    private static DataSubscriptionInfo item(ListView list, String subKey) {
        // Scans every position and uses instanceof to skip header and footer rows; returns null
        // when the key is absent.
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof DataSubscriptionInfo && ((DataSubscriptionInfo) o).getSubKey().equals(subKey)) {
                return (DataSubscriptionInfo) o;
            }
        }
        return null;
    }

    @Test
    public void aFreeItemIsSubscribedAndCancelledWhileAThreeStarOneAsksForBeans() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        click(main, R.id.ll_user_subscription);
        // While logged out, the subscription entry only shows a login prompt.
        assertEquals("查看数据订阅请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        PersonalTest.loginNewUser();
        // The main screen is reopened after login so it reads the logged-in user.
        main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        click(main, R.id.ll_user_subscription);
        PersonalSubscriptionActivity screen = follow(main, PersonalSubscriptionActivity.class);
        // The first visit explains subscriptions once.
        Dialog tip = ShadowDialog.getLatestDialog();
        // Closing the tip stores a flag, so the tip is shown only on the first visit.
        tip.findViewById(R.id.btn_close).performClick();
        Screens.settle();
        assertEquals(true, AppSettings.getInstance(screen).isSubscribeTipShown());

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        // Counts data rows only: five items from the server.
        assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        toggle(list, "CPI");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // getChecked holds the state as an int: 1 when subscribed, 0 when not.
        assertEquals(1, item(list, "CPI").getChecked());

        toggle(list, "NFP");
        // Confirms the paid subscription; the new user's beans are not enough, so the item stays
        // unsubscribed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("您的积分不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, item(list, "NFP").getChecked());

        // Toggling an item that is already subscribed cancels it.
        toggle(list, "CPI");
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, item(list, "CPI").getChecked());
    }

    @Test
    public void aSubscribedItemsRouteOpensItsDetailAndAsksALoggedOutUserToLogIn() {
        // The route string is parsed into an intent for the detail screen carrying item id 402 and
        // the title.
        Intent route = ActivityRouter.parseRouteIntent(RuntimeEnvironment.getApplication(), "touzile://subNews?id=402&title=中国CPI");
        PersonalSubscriptionDetailActivity detail = open(PersonalSubscriptionDetailActivity.class, route);
        assertEquals("中国CPI", ((TextView) detail.findViewById(R.id.subscription_title)).getText().toString());
        // The content comes from the server's item 402, not from the route.
        assertEquals("中国10月CPI年率", ((TextView) detail.findViewById(R.id.subscription_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.subscription_link).getVisibility());

        // No user is logged in here, so the subscription entry on the detail page asks for login.
        click(detail, R.id.user_data_subscription);
        assertEquals("查看重要数据请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
