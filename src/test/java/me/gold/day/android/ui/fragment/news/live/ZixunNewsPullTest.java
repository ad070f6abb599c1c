package me.gold.day.android.ui.fragment.news.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import backend.BackendServer;

import cn.calrenor.day.entity.LivesBean;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;

/**
 * The realtime news list loads through its own pull-to-refresh listener: the refresh it starts on
 * opening fills the list from the backend stand-in, a header opening each day, and a pull at the end
 * of the list asks for the next page; each ends with the list back at rest.
 */
@RunWith(RobolectricTestRunner.class)
public class ZixunNewsPullTest {

    @Test
    public void pullDownLoadsTheNewsAndPullUpAsksForMore() throws Exception {
        BackendServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZixunNewsFragment fragment = new ZixunNewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(me.gold.day.android.R.id.list_view);
        ListView list = pull.getRefreshableView();

        waitUntilDone(pull);
        assertTrue(list.getCount() > 0);
        assertEachEntryUnderItsDay(list);
        int loaded = list.getCount();

        list.setSelection(loaded - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 400, 50);
        assertTrue(pull.isPullLoading());
        waitUntilDone(pull);
        assertEquals(loaded, list.getCount());
        assertEquals(0, pull.getScrollY());

        // A later page (here the feed's last two entries again) continues from the last day listed.
        fragment.offset = 4;
        drag(pull, 400, 50);
        waitUntilDone(pull);
        assertTrue(list.getCount() > loaded);
        assertEachEntryUnderItsDay(list);
    }

    /** A header opens each day of the feed (which spans more than one), and every entry sits under its own. */
    private static void assertEachEntryUnderItsDay(ListView list) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String header = null;
        int headers = 0;
        for (int i = 0; i < list.getCount(); i++) {
            LivesBean bean = (LivesBean) list.getItemAtPosition(i);
            String created = day.format(new Date(Long.parseLong(bean.getNode_created()) * 1000));
            if ("item_1".equals(bean.getItemType())) {
                assertFalse(created.equals(header));
                header = created;
                headers++;
            }
            assertEquals(header, created);
        }
        assertTrue(headers > 1);
    }

    private static void waitUntilDone(PullToRefreshListView pull) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!pull.isPullRefreshing() && !pull.isPullLoading() && pull.getScrollY() == 0) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("refresh never completed");
    }

    private static void drag(PullToRefreshListView pull, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
