package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;

import me.gold.day.android.tools.DialogUtils;

/**
 * Follow button of the analyst page: a followed analyst gets the cancel dialog; following a
 * certified analyst (type 2) costs beans, so it starts with the balance check.
 */
class FollowClickListener implements View.OnClickListener {
	final FollowDetailActivity activity;

	FollowClickListener(FollowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!new UserInfoDao(activity).hasUserInfo()) {
			DialogUtils.createLoginDialog(activity, "使用跟单功能需要登录").show();
			return;
		}
		AnalystInfo info = (AnalystInfo) v.getTag();
		if (info == null) {
			return;
		}
		if (info.getSubStatus() == 1) {
			activity.showCancelFollowDialog();
		} else if (info.getType() == 2) {
			activity.new FollowCheckTask(info).execute();
		} else {
			activity.new FollowAnalystTask(info).execute();
		}
	}
}
