/*
 * Handles taps on HomeFragment2's personal cattle entry. Without stored user info it shows a login
 * dialog on the activity; otherwise it starts PersonalCattleActivity from the fragment's context.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.PersonalCattleActivity;

class CattleEntryClickListener implements View.OnClickListener {
	final HomeFragment2 owner;

	CattleEntryClickListener(HomeFragment2 parent) {
		owner = parent;
	}
	
	public void onClick(View v) {
		UserInfoDao dao = new UserInfoDao(owner.context);
		if (!dao.hasUserInfo()) {
			DialogUtils.createLoginDialog(owner.getActivity(), "成为大神请先登录").show();
		} else {
			Intent intent = new Intent(owner.context,
					PersonalCattleActivity.class);
			owner.context.startActivity(intent);
		}
	}
	
}
