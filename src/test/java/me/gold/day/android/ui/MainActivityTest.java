/*
 * Exercises MainActivity's tabs and home page. The checks cover the more button switching to the
 * market tab, a link routed straight into the LIVING tab, the tip flipper opening a WebActivity,
 * and prices on the home page refilled by SocketService pushes. The open helper builds the
 * activity from the given intent, runs setup and lets queued work finish, so each test starts from
 * a loaded home page.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.model.R;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.ui.liveroom.list.LiveIndexFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.settle();
        return main;
    }

    @Test
    public void moreOnTheHomeTabSwitchesToTheMarketTab() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.more_optionals).performClick();
        Screens.settle();
        // Switching tabs leaves the home fragment hidden, not removed, while the market fragment
        // becomes visible.
        assertEquals(MainActivity.TAB_MARKET, main.tabHost.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MARKET).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME).isHidden());
    }

    @Test
    public void theHomeTabsFirstQuotePageAndFixedRowFollowTheFeedWithoutASwipe() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The first hot quote's product code is used to find the matching row among the pages of
        // optionalsViewPager.
        View hot = ((ViewGroup) main.findViewById(R.id.lin_hot_optionals)).getChildAt(0);
        String code = ((Optional) hot.getTag()).getProductCode();
        TextView hotPrice = (TextView) hot.findViewById(R.id.head_optional_price), pagePrice = null;
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.optionalsViewPager);
        // Only the first row of each page is checked; its second child holds the price, the last
        // match wins, and pagePrice stays null if none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            pagePrice = code.equals(((Optional) row.getTag()).getProductCode()) ? (TextView) row.getChildAt(1) : pagePrice;
        }
        // Both prices are blanked, so any text found later can only have come from a push.
        hotPrice.setText("");
        pagePrice.setText("");

        // The feed's pushes for the page on show refill both prices.
        ServiceController<SocketService> feed = Robolectric.buildService(SocketService.class, shadowOf(main).getNextStartedService()).create();
        // The service MainActivity started is created from that intent; the loop waits up to 5 s
        // (50 × 100 ms), idling the main looper so pushes reach the views, and stops once both
        // prices are filled.
        for (int i = 0; i < 50 && (hotPrice.length() == 0 || pagePrice.length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The service is destroyed before the assertions, so it does not keep pushing after a
        // failure.
        feed.destroy();
        assertTrue(hotPrice.length() > 0);
        assertTrue(pagePrice.length() > 0);
    }

    @Test
    public void theLiveRoomsLinkOpensTheLivingTab() {
        // Going by the asserted tab, a link whose modular is 3 routes into MainActivity on the
        // LIVING tab.
        TextLinkInfo link = new Gson().fromJson("{\"modular\":3}", TextLinkInfo.class);
        MainActivity main = open(IntentRouter.createIntent(RuntimeEnvironment.getApplication(), link));
        assertEquals(MainActivity.TAB_LIVING, main.tabHost.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_LIVING) instanceof LiveIndexFragment);
    }

    @Test
    public void anActivityTipOpensItsPage() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewFlipper tips = (ViewFlipper) main.findViewById(R.id.flipper_tips);
        // Two tips are shown; a tap on the flipper starts WebActivity with the page of the tip on
        // show, and the test checks the URL the WebView loads.
        assertEquals(2, tips.getChildCount());
        tips.performClick();

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview1);
        assertEquals("http://mobile.portal.example/vote/801.html", shadowOf(webView).getLastLoadedUrl());
    }
}
