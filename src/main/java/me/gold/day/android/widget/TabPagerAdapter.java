package me.gold.day.android.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the tab pagers' fragment adapters. The tag names the screen that owns the pager and is
 * not needed for paging.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm, String tag) {
        super(fm);
    }
}
