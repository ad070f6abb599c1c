/*
 * Opens the main screen against BackendServer, taps the home tab's calendar tab and checks two
 * things: the events MobclickAgent recorded, and the server's click count under key 1010.
 */
package me.gold.day.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.Screens;

/**
 * J75: the screen's session and page are counted, and a tap is counted by the analytics agent and
 * by the server's operation-click endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theCalendarTabIsCountedOnBothChannels() throws Exception {
        Screens.start();
        // The count is read before the screen starts, so the final check measures only this tap
        // and not counts already held by the server, which BackendServer.start() starts only once.
        int before = BackendServer.clicks("1010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Settling runs the screen's AsyncTasks and main-looper messages, so the home fragment
        // exists and has loaded before it is looked up by its tag.
        Screens.settle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME);

        home.tabCalendar.performClick();

        // The agent stores each call as one pipe-separated string; its last field is null for all
        // three expected events.
        assertTrue(MobclickAgent.getEvents().contains("resume|" + MainActivity.class.getName() + "|null"));
        assertTrue(MobclickAgent.getEvents().contains("pageStart|HomeFragment|null"));
        assertTrue(MobclickAgent.getEvents().contains("event|home_product_tab_calendar|null"));
        // The count may move only after performClick returns, so this polls in real time: at most
        // 50 sleeps of 100 ms.
        for (int i = 0; i < 50 && BackendServer.clicks("1010") == before; i++) {
            Thread.sleep(100);
        }
        // Exactly one more click: a second report of the same tap would fail here.
        assertEquals(before + 1, BackendServer.clicks("1010"));
    }
}
