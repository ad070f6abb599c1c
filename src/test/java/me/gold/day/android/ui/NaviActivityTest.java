/*
 * Checks that the enter button on the third guide page (index 2) of NaviActivity starts
 * MainActivity with isShowNews true, records in AppSettings that the guide is completed, and
 * finishes the guide screen.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    @Test
    public void startOnTheLastGuidePageOpensTheMainScreenForGood() {
        Screens.start();
        NaviActivity guide = Robolectric.buildActivity(NaviActivity.class).setup().get();
        // The page change is made without a smooth scroll, and the main looper is idled so pending
        // UI work runs before btn_enter is looked up under viewPager.
        guide.viewPager.setCurrentItem(2, false);
        shadowOf(guide.getMainLooper()).idle();
        guide.viewPager.findViewById(R.id.btn_enter).performClick();

        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isShowNews", false));
        // The guide-completed flag in AppSettings is what makes the result last beyond this
        // launch, as the test name's "for good" implies.
        assertTrue(AppSettings.getInstance(guide).isGuideCompleted());
        assertTrue(guide.isFinishing());
    }
}
