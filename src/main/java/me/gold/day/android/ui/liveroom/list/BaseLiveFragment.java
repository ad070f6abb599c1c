package me.gold.day.android.ui.liveroom.list;

import me.gold.day.android.base.BaseFragment;

/**
 * Common superclass of the live tab's fragments.
 */
public class BaseLiveFragment extends BaseFragment {
}
