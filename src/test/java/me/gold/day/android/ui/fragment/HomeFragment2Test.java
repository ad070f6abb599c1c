/*
 * Starts the main screen with the isShowNews extra set to false. It then checks that the home tag
 * holds a visible HomeFragment2 with a non-empty list and banner pager.
 */
package me.gold.day.android.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    @Test
    public void withoutNewsTheHomeTabListsTheAnalystsToFollow() {
        Screens.start();
        // With isShowNews false, the fragment under TAB_HOME must be a HomeFragment2, or the cast
        // below throws.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowNews", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.settle();
        HomeFragment2 home = (HomeFragment2) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME);
        assertTrue(home.isVisible());
        assertTrue(home.adapter.getCount() > 0);
        assertTrue(home.bannerPager.getAdapter().getCount() > 0);
    }
}
