/*
 * Drives PullToRefreshListView with made-up touch drags and counts how often its refresh listener
 * is called for pulling down and pulling up. Each test gets a fresh three-item list set as an
 * activity's content. settle advances the main looper by 500 ms so that scroll-back animations
 * finish before scrollY is read.
 */
package me.gold.day.android.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    private int pulledDown;
    private int pulledUp;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledUp++;
            }
        });
        list.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesUntilCompleted() {
        // A 300 px downward drag passes the header and starts a refresh, which keeps scrollY
        // negative until the refresh is completed.
        drag(100, 400);
        assertEquals(1, pulledDown);
        assertTrue(list.isPullRefreshing());
        assertTrue(list.getScrollY() < 0);
        list.onPullDownRefreshComplete();
        settle();
        assertFalse(list.isPullRefreshing());
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void aShortPullOrADisabledEndRefreshesNothing() {
        // A 50 px drag down is too short to refresh. The upward drag triggers no pull-up refresh,
        // since nothing in setUp turns that end on.
        drag(100, 150);
        drag(400, 100);
        assertEquals(0, pulledDown);
        assertEquals(0, pulledUp);
        assertEquals(0, list.getScrollY());
    }

    @Test
    public void doPullRefreshingRefreshesEvenWithPullingSwitchedOff() {
        list.setPullRefreshEnabled(false);
        list.doPullRefreshing(false, 20);
        settle();
        assertEquals(1, pulledDown);
        assertEquals(0, list.getScrollY());
    }

    /** Drags a finger from fromY to toY in small steps and lifts it, then lets the views settle. */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten move events 10 ms apart each cover one more tenth of the distance; from 100 to
            // 400 each step is 30 px, and the lift comes 20 ms after the last move.
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
