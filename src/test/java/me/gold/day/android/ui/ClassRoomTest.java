/*
 * Checks the learning centre. Its type list shows two course types, and clicking the second moves
 * the pager to page 1. That page lists one course, and clicking it starts WebActivity with the
 * course's url. The screen is built and settled through LiveRoomsTest.open.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.LiveRoomsTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.view.CustomViewPager;

/**
 * The learning center against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    @Test
    public void aCourseTypeListsItsCoursesWhichOpenAsWebPages() {
        ClassRoomActivity classRoom = open(ClassRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class));
        RecyclerView types = (RecyclerView) classRoom.findViewById(R.id.recycleView);
        assertEquals(2, types.getAdapter().getItemCount());

        // The holder for position 1 exists only once the list is laid out, which setup and settle
        // inside open provide.
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name).performClick();
        Screens.settle();
        CustomViewPager pager = (CustomViewPager) classRoom.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Asks the pager's adapter for the page-1 fragment to reach the course list it shows.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ListView courses = ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertEquals(1, courses.getAdapter().getCount());

        // A null view still runs the list's item listener for the first course.
        courses.performItemClick(null, 0, 0);
        Intent web = shadowOf(classRoom).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mobile.portal.example/class/3.html", web.getStringExtra("url"));
    }
}
