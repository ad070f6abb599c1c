/*
 * Opens the news centre, either from the main screen's find tab or directly, then switches its
 * pager and checks what each page loads and where its taps lead. Pages are taken by index from
 * NewsFragment.fragments: 0 macro hot news, 1 calls, 3 important news, 4 headlines, 5 flash news
 * and 6 expert strategies. Login is shown to the screens through UserInfoDao; tests that need a
 * logged-in user call logIn() first. Every action is followed by Screens.settle(), so server data
 * has arrived before assertions read it.
 */
package me.gold.day.android.ui.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.entity.LivesBean;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import me.gold.day.android.helper.FindItemFactory;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.CopyDetailStrategyActivity;
import me.gold.day.android.ui.LoginActivity;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.NewsActivity;
import me.gold.day.android.ui.Screens;
import me.gold.day.android.ui.ShowNewsActivity;
import me.gold.day.android.ui.fragment.news.live.ShowLiveActivity;

/**
 * The news centre as the find tab opens it, each page loading from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCentreTest {

    /**
     * Set by openNewsCentre() or by the find-tab test; page() reads news.
     */
    private NewsActivity activity;
    private NewsFragment news;

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * Builds NewsActivity from an explicit intent, takes its NewsFragment from frag_container and
     * settles so the first page has loaded.
     */
    private void openNewsCentre() {
        activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        Screens.settle();
    }

    /**
     * The page is selected and settled before it is read, so its view exists and its data has
     * loaded. The fragment is then taken from the list by the same index.
     */
    private Fragment page(int index) {
        news.getViewPager().setCurrentItem(index);
        Screens.settle();
        return news.fragments.get(index);
    }

    /**
     * Every page wraps its ListView in a PullToRefreshListView under a page-specific id; clicks go
     * to the inner list.
     */
    private static ListView list(Fragment page, int id) {
        return ((PullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
    }

    /**
     * A user with id 1 saved through UserInfoDao is what the screens then treat as logged in.
     */
    private static void logIn() {
        UserInfo user = new UserInfo();
        user.setUserId("1");
        new UserInfoDao(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    /** Checks the prompt on screen and presses one of its buttons. */
    private static void answerPrompt(String message, int button) {
        // Reads the latest dialog, so this must run right after the action that shows it. It
        // settles after the button press so the button's action completes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        Screens.settle();
    }

    @Test
    public void theFindTabOpensTheNewsCentreWithTheServerNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_FIND);
        Screens.settle();
        // The find tab's fragment is found by TAB_FIND once the tab host has switched to it and
        // settled.
        ListView find = list(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_FIND), R.id.pull_refresh_list);
        for (int i = 0; i < find.getCount(); i++) {
            Object item = find.getItemAtPosition(i);
            // Only rows of type ITEM_TYPE_NEWS are tapped. The next started activity must be
            // NewsActivity, and its intent carries the title that the news centre shows.
            if (item instanceof EventInfo && ((EventInfo) item).getItemTYpe() == FindItemFactory.ITEM_TYPE_NEWS) {
                find.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());

        // The news centre is built from the very intent the find tab started, so its title extra
        // reaches tv_title.
        activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        Screens.settle();
        assertEquals(intent.getStringExtra("title"), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        MacroHotNewsFragment hot = (MacroHotNewsFragment) news.fragments.get(0);
        // Page 0 shows four news from the server, the first with a fixed title.
        assertEquals(4, hot.adapter.getCount());
        assertEquals("美联储维持利率不变，金价小幅走高", hot.adapter.getNewsInfo(0).getTitle());
        // Logged out, the treasure box stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.treasureView).getVisibility());
    }

    @Test
    public void expertNewsAsksALoggedOutUserToLogInAndOpensForALoggedInOne() {
        openNewsCentre();
        MacroHotNewsFragment hot = (MacroHotNewsFragment) news.fragments.get(0);
        int expert = 0;
        // Finds the first news of type 4. The loop has no bound, so the server data must contain
        // one.
        while (hot.adapter.getNewsInfo(expert).getType() != 4) {
            expert++;
        }
        // Logged out, the tap shows a prompt, and its positive button leads to LoginActivity.
        list(hot, R.id.list_view).performItemClick(null, expert, expert);
        answerPrompt("名家策略需登录后才能查看", DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // Once logged in, the same tap opens CopyDetailStrategyActivity with id 103 and no prompt.
        list(hot, R.id.list_view).performItemClick(null, expert, expert);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyDetailStrategyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));
    }

    @Test
    public void theCallListAsksALoggedOutUserToLogInAndCancelGoesBackToTheNews() {
        openNewsCentre();
        // Merely selecting page 1 while logged out brings up the prompt. Its negative button sends
        // the pager back to page 0.
        page(1);
        answerPrompt("操作建议需登录后才能查看", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, news.getViewPager().getCurrentItem());
    }

    @Test
    public void theCallListShowsTheServerCallsToALoggedInUser() {
        // Logging in before the screen opens lets page 1 load calls instead of prompting.
        logIn();
        openNewsCentre();
        ListAdapter calls = list(page(1), R.id.list_view).getAdapter();
        int found = 0;
        // The adapter can hold other kinds of row; only CallList items are counted, and the server
        // supplies two.
        for (int i = 0; i < calls.getCount(); i++) {
            if (calls.getItem(i) instanceof me.gold.day.android.ui.liveroom.common.entity.CallList) {
                found++;
            }
        }
        assertEquals(2, found);
    }

    @Test
    public void importantNewsShowItsSlidesAndATapOpensTheArticle() {
        openNewsCentre();
        GlobalNewsFragment global = (GlobalNewsFragment) page(3);
        // Three news in the adapter and three slides in the header's pager, which is found inside
        // the list.
        assertEquals(3, global.newsAdapter.getCount());
        ListView listView = list(global, R.id.list_view);
        // The slides sit in the list's header, in front of the first news.
        assertEquals(3, ((android.support.v4.view.ViewPager) listView.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Position 1 is the first news because the slide header takes position 0. The intent
        // carries id 108, and its api ends with the {ids} placeholder unchanged.
        listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("108", intent.getStringExtra("id"));
        assertTrue(intent.getStringExtra("api").endsWith("/news/important/{ids}"));
    }

    @Test
    public void headlineNewsListTheServerHeadlines() {
        openNewsCentre();
        HotNewsFragment headlines = (HotNewsFragment) page(4);
        // Two headlines are listed; tapping position 0 opens id 111 with the headline api path.
        assertEquals(2, headlines.adapter.getCount());
        list(headlines, R.id.list_view).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("111", intent.getStringExtra("id"));
        assertTrue(intent.getStringExtra("api").endsWith("/news/headline/{ids}"));
    }

    @Test
    public void aFlashNewsOpensWithItsTitleAndTime() {
        openNewsCentre();
        ListView feed = list(page(5), R.id.list_view);
        // Position 0 is a day header, a LivesBean whose item type is item_1, so position 1 is the
        // first flash news.
        LivesBean header = (LivesBean) feed.getItemAtPosition(0);
        assertEquals("item_1", header.getItemType());
        feed.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowLiveActivity.class.getName(), intent.getComponent().getClassName());

        // The detail screen is built from the started intent. Its time text must begin with the
        // current year read from the device clock.
        ShowLiveActivity live = Robolectric.buildActivity(ShowLiveActivity.class, intent).setup().get();
        assertEquals("现货黄金短线拉升", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        assertTrue(((TextView) live.findViewById(R.id.tv_time)).getText().toString().startsWith(year));
    }

    @Test
    public void expertStrategiesAskALoggedOutUserToLogIn() {
        openNewsCentre();
        Fragment strategies = page(6);
        ListView listView = list(strategies, R.id.pull_refresh_list);
        // Four strategies remain once the header and footer rows are left out.
        assertEquals(4, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        listView.performItemClick(null, 0, 0);
        // This prompt's text ends with an extra full stop compared with page 0's. Here the
        // negative button is the one that leads to LoginActivity.
        answerPrompt("名家策略需登录后才能查看。", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // Once logged in, position 0 opens CopyDetailStrategyActivity with strategy id 301.
        listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CopyDetailStrategyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("id"));
    }
}
