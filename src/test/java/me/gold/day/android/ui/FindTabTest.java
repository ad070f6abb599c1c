/*
 * Tests the find tab of MainActivity and the events list behind it, with the guess market switched
 * on before each test. The isShowNews extra decides which fragment sits under the find tab's tag.
 * When it is true, FindFragment holds a banner and an entry list; when false, IndexGuessFragment
 * does. Expected counts are written as sums: one guess entry plus the other rows.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.fragment.FindFragment;
import me.gold.day.android.ui.fragment.IndexGuessFragment;

/**
 * J65 the find tab and J64 the events list with its guess entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Before
    public void startStandIns() {
        Screens.start();
        // Switched on for every test in this class, so each list below holds the guess entry.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setGuessMarketEnabled(true);
    }

    /**
     * Opens MainActivity straight on the find tab through tabTagString; showNews chooses the
     * fragment that fills it.
     */
    private static MainActivity openFindTab(boolean showNews) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isShowNews", showNews).putExtra("tabTagString", MainActivity.TAB_FIND);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.settle();
        return main;
    }

    /**
     * The pull-to-refresh widget wraps the actual ListView, which is what gets clicks and counts.
     */
    private static ListView list(android.view.View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void theFindTabsBannerOpensItsPageAndItsGuessEntryTheEventsList() {
        MainActivity main = openFindTab(true);
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_FIND);
        ViewPager banner = (ViewPager) find.getView().findViewById(R.id.autoViewPager);
        // Clicking the first banner page starts a screen with that banner's url.
        banner.getChildAt(0).performClick();
        assertEquals("http://mobile.portal.example/class/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        ListView entries = list(find.getView());
        // Footer views are subtracted; 1 + 3 is the guess entry plus three more rows.
        assertEquals(1 + 3, entries.getAdapter().getCount() - entries.getFooterViewsCount());

        // Adapter positions count header views first, so adding the header count reaches data row
        // 1, which must open the events list.
        entries.performItemClick(null, entries.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexGuessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theEventsListPutsTheGuessEntryFirstAndAsksAGuestToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexGuessActivity.class).putExtra("title", "猜涨跌");
        IndexGuessActivity events = Robolectric.buildActivity(IndexGuessActivity.class, intent).setup().get();
        Screens.settle();
        // Two events plus the guess entry, which sits at index 0 with item type 1.
        assertEquals(1 + 2, events.guessAdapter.getCount());
        assertEquals(1, events.guessAdapter.getItem(0).getItemTYpe());

        ListView rows = list(events.getWindow().getDecorView());
        // No user is logged in, so tapping the guess entry shows a login dialog.
        rows.performItemClick(null, 0, 0);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("猜涨跌需要登录才能使用！", shadowOf(login).getMessage().toString());

        // Row 1 is an ordinary event and must open WebActivity with that event's url.
        rows.performItemClick(null, 1, 0);
        EventInfo tip = events.guessAdapter.getItem(1);
        Intent page = shadowOf(events).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(tip.getUrl(), page.getStringExtra("url"));
    }

    @Test
    public void withoutNewsTheFindTabIsTheEventsList() {
        MainActivity main = openFindTab(false);
        IndexGuessFragment events = (IndexGuessFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_FIND);
        ListView rows = list(events.getView());
        // Both headers and footers are subtracted here, leaving the guess entry and two events.
        assertEquals(1 + 2, rows.getAdapter().getCount() - rows.getFooterViewsCount() - rows.getHeaderViewsCount());
    }
}
