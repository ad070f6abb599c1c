/*
 * Switches the guess screen to the description tab, mirroring GuessTabSwitchListener. If the
 * clicked view is not the selected tab, it moves the selection, hides the history fragment and
 * shows the description fragment. The description fragment is created through showFragment when
 * nothing is tagged with its class name.
 */
package me.gold.day.android.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import me.gold.day.android.ui.fragment.GuessDesFragment;
import me.gold.day.android.ui.fragment.GuessHistoryFragment;

class GuessTabSwitchReverseListener implements View.OnClickListener {
  final GuessUpOrDownActivity activity;

  GuessTabSwitchReverseListener(GuessUpOrDownActivity a) {
    this.activity = a;
  }

  @Override
  public void onClick(View v) {
    // Clicking the tab that is already selected does nothing, so no fragment transactions run.
    if (!activity.selectedTab.equals(v)) {
      activity.selectedTab.setSelected(false);
      activity.selectedTab = v;
      activity.selectedTab.setSelected(true);

      // Fragments are found by their class-name tag. A fragment that is missing is skipped instead
      // of being hidden.
      Fragment fragment1 = activity.getSupportFragmentManager().findFragmentByTag(GuessHistoryFragment.class.getName());
      if (fragment1 != null) {
        activity.getSupportFragmentManager().beginTransaction().hide(fragment1).commit();
      }

      Fragment fragment2 = activity.getSupportFragmentManager().findFragmentByTag(GuessDesFragment.class.getName());
      if (fragment2 != null) {
        activity.getSupportFragmentManager().beginTransaction().show(fragment2).commit();
      } else {
        activity.showFragment(GuessDesFragment.class);
      }
    }
  }
}
