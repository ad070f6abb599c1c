/*
 * Supplies a fixed list of fragments to a pager, one page per list entry.
 */
package me.gold.day.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {
    
    private ArrayList<Fragment> fragments = null;
    
    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments; 
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        // A position past the end falls back to the first fragment; a negative position still
        // throws from get.
        if (position < fragments.size()) {
            return fragments.get(position);        
        } else {
            return fragments.get(0);
        }
    }
}
