package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;

import me.gold.day.android.tools.DialogUtils;

/** "成为大神" link of the analyst page: opens the analyst application for a logged-in user. */
class SubmitClickListener implements View.OnClickListener {
	final FollowDetailActivity activity;

	SubmitClickListener(FollowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!new UserInfoDao(activity).hasUserInfo()) {
			DialogUtils.createLoginDialog(activity, "成为大神请先登录").show();
		} else {
			activity.startActivity(new Intent(activity, PersonalCattleActivity.class));
		}
	}
}
