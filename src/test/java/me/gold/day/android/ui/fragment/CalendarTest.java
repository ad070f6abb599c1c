/*
 * Checks the economic calendar on the home tab and on the news centre's forecast page, and calls
 * the calendar and ETF feed services directly, all against BackendServer data. Before each test,
 * Screens.start() takes over the AsyncTask executor. Every action is then followed by
 * Screens.settle(), so loaded data is on screen before it is read. Expected dates are built by
 * day() as yyyy-MM-dd strings relative to the device clock.
 */
package me.gold.day.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.entity.ETFReport;
import cn.calrenor.day.entity.EconomicCalenda;
import cn.calrenor.day.model.R;
import cn.calrenor.day.net.EconomicCalendarService;
import cn.calrenor.day.net.EtfReportService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.adapter.ETFReportAdapter;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.NewsActivity;
import me.gold.day.android.ui.Screens;
import me.gold.day.android.ui.fragment.news.NewsFragment;
import me.gold.day.android.ui.liveroom.common.entity.ForecastData;

/** The economic calendar on the home tab and in the news centre, and the outside calendar and ETF feeds. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * Adds offset whole days of 86400000 ms to now and formats the result in the default time
     * zone. For example, -1 gives yesterday and 1 gives tomorrow.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void theHomeCalendarTabShowsTodaysReleasesAndAnotherDayOnItsTab() {
        // setup() takes the activity through create, start and resume, so the home tab's fragment
        // is attached before it is found by TAB_HOME.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME);
        home.tabCalendar.performClick();
        Screens.settle();
        // Today's list holds three releases, and the first one is dated today.
        assertEquals(3, home.forecastAdapter.getCount());
        assertEquals(day(0), home.forecastAdapter.getItem(0).getZtDate());
        // Only the label's prefix is fixed; the text after it is not checked.
        assertTrue(((TextView) home.calendarTopView.findViewById(R.id.forecast_publish)).getText().toString().startsWith("即将公布:  "));

        // On this week strip today is child 2, so child 3 is tomorrow. Tapping it sets
        // selectedDate to day(1) and reloads the list with that day's two releases, the first at
        // 15:00.
        LinearLayout week = (LinearLayout) home.calendarTopView.findViewById(R.id.lin_weeks);
        assertEquals("今天", ((TextView) week.getChildAt(2)).getText().toString());
        week.getChildAt(3).performClick();
        Screens.settle();
        assertEquals(day(1), home.selectedDate);
        assertEquals(2, home.forecastAdapter.getCount());
        assertEquals("15:00", home.forecastAdapter.getItem(0).getZtTime());
    }

    @Test
    public void theNewsCentresForecastPageLoadsTheDayPickedOnItsWeekStrip() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
        NewsFragment news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        Screens.settle();
        // Page 2 of the news pager is the forecast page; settling after the switch lets it load.
        news.getViewPager().setCurrentItem(2);
        Screens.settle();
        LinearLayout week = (LinearLayout) activity.findViewById(R.id.lin_weeks);
        // The list shares a parent with the week strip, so it is found from there. Header and
        // footer rows are subtracted so that only the three releases are counted.
        ListView list = ((PullToRefreshListView) ((View) week.getParent()).findViewById(R.id.list_view)).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Child 1 of this strip is yesterday, as the date check below confirms. The first row
        // after the headers then carries yesterday's published value.
        week.getChildAt(1).performClick();
        Screens.settle();
        ForecastData yesterday = (ForecastData) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals(day(-1), yesterday.getZtDate());
        assertEquals("0.1%", yesterday.getPublished());
    }

    @Test
    public void theOutsideCalendarAndEtfFeedsAreReadAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is called on the test thread, outside any screen. From today to tomorrow it
        // returns three events.
        List<EconomicCalenda> events = new EconomicCalendarService(app).loadEconomicCalendar(day(0), day(1));
        assertEquals(3, events.size());

        // The gold and silver feeds each return 50 reports.
        List<ETFReport> gold = new EtfReportService(app).loadEtfReports();
        assertEquals(50, gold.size());
        List<ETFReport> silver = new EtfReportService(app).loadSilverEtfReports();
        assertEquals(50, silver.size());
        ETFReportAdapter adapter = new ETFReportAdapter(app, silver);
        // Shows the adapter's first row and checks that its value text is not empty for a silver
        // report.
        TextView value = (TextView) adapter.getView(0, null, new ListView(app)).findViewById(R.id.value_tv);
        assertTrue(value.getText().length() > 0);
    }
}
