/*
 * Switches the guess screen to the history tab. If the clicked view is not already the selected
 * tab, it moves the selection, hides the description fragment and shows the history fragment. The
 * history fragment is created through showFragment when none is found under its tag yet.
 */
package me.gold.day.android.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import me.gold.day.android.ui.fragment.GuessDesFragment;
import me.gold.day.android.ui.fragment.GuessHistoryFragment;

class GuessTabSwitchListener implements View.OnClickListener {
  final GuessUpOrDownActivity activity;

  GuessTabSwitchListener(GuessUpOrDownActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    // Clicking the tab that is already selected does nothing, so no fragment transactions run.
    if (!activity.selectedTab.equals(v)) {
      activity.selectedTab.setSelected(false);
      activity.selectedTab = v;
      activity.selectedTab.setSelected(true);

      // The lookup relies on each fragment being tagged with its class name. A fragment that
      // cannot be found is simply not hidden.
      Fragment fragment1 = activity.getSupportFragmentManager().findFragmentByTag(GuessDesFragment.class.getName());
      if (fragment1 != null) {
        activity.getSupportFragmentManager().beginTransaction().hide(fragment1).commit();
      }

      Fragment fragment2 = activity.getSupportFragmentManager().findFragmentByTag(GuessHistoryFragment.class.getName());
      if (fragment2 != null) {
        activity.getSupportFragmentManager().beginTransaction().show(fragment2).commit();
      } else {
        activity.showFragment(GuessHistoryFragment.class);
      }
    }
  }
}
