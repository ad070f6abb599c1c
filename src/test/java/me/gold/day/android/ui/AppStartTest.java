/*
 * Runs the app's start path with native graphics on a fixed 360x640 dp xhdpi screen, so the saved
 * pictures have a set size. runSplash opens the loading screen and runs queued background work. It
 * then advances the main clock three seconds, so the countdown ends and the screen finishes. Which
 * screen comes next depends on the guide flag in AppSettings.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;

/**
 * The start command: launches the launcher against the backend stand-in, lets the countdown run
 * and saves each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /** Lets the splash screen's countdown run out; returns the screen it opens. */
    static Intent runSplash(String picture) throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        if (picture != null) {
            Screens.save(loading, picture);
        }
        // The countdown text starts at 03, matching the three seconds idled below.
        assertTrue(loading.countdownView.getText().toString().startsWith("03"));
        // Background tasks run before the clock moves, so anything they post is already queued
        // when the countdown ends.
        Screens.background.runAll();
        // Advances the main looper's clock by three seconds and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesFromTheSplashToTheGuide() throws Exception {
        Intent next = runSplash("1-splash");
        assertEquals(NaviActivity.class.getName(), next.getComponent().getClassName());
        NaviActivity guide = Robolectric.buildActivity(NaviActivity.class, next).setup().get();
        Screens.save(guide, "2-guide");
        guide.viewPager.setCurrentItem(2, false);
        Screens.save(guide, "3-guide-last-page");
    }

    @Test
    public void laterRunsGoFromTheSplashToTheMainScreenAndItsFiveTabs() throws Exception {
        // With the guide marked done, the splash opens MainActivity instead of the guide.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setGuideCompleted(true);
        runSplash(null); // the first start downloads the splash picture that a later one shows
        Intent next = runSplash("1-splash-later");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.settle();
        // The home list's adapter is a HeaderViewListAdapter because the list has header views;
        // the news adapter is the one it wraps.
        ListView homeList = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(((HeaderViewListAdapter) homeList.getAdapter()).getWrappedAdapter() instanceof MainNewsAdapter);
        // Each tab is selected in order, and its fragment, found by tag, must be visible before
        // the picture is saved. Pictures are numbered from 4 after the splash ones: tab 0 is saved
        // as 4-main- plus its lowercased tag.
        for (int i = 0; i < MainActivity.TABS.length; i++) {
            main.tabHost.setCurrentTab(i);
            Screens.settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TABS[i]);
            assertTrue(MainActivity.TABS[i], shown.isVisible());
            Screens.save(main, (4 + i) + "-main-" + MainActivity.TABS[i].toLowerCase());
        }
    }
}
