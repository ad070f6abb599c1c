/*
 * Handles taps on the advisor entry of HomeFragment: with no current user it shows a login prompt,
 * otherwise it starts an AdviserInfoTask for the host activity.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.task.AdviserInfoTask;
import me.gold.day.android.tools.DialogUtils;

class AdvisorClickListener implements View.OnClickListener {

	final HomeFragment owner;

	AdvisorClickListener(HomeFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {

		if (owner.currentUser == null) {
			DialogUtils.createLoginDialog(owner.appContext, "进入我的投顾，请先登录。")
					.show();
		} else if (!AdviserInfoTask.loading) {
			new AdviserInfoTask((BaseActivity) owner.getActivity(), owner)
					.execute();
		}
	}

}
