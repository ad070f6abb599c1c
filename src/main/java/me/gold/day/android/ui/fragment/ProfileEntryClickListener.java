/*
 * Handles taps on HomeFragment's personal cattle entry. Without stored user info it shows a login
 * dialog on the activity; otherwise it starts PersonalCattleActivity from the fragment's
 * application context.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.PersonalCattleActivity;

class ProfileEntryClickListener implements View.OnClickListener {
	final HomeFragment owner;

	ProfileEntryClickListener(HomeFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		UserInfoDao dao = new UserInfoDao(owner.appContext);
		if(!dao.hasUserInfo()){
			DialogUtils.createLoginDialog(owner.getActivity(), "成为大神请先登录").show();
		} else{
			Intent intent = new Intent(owner.appContext, PersonalCattleActivity.class);
			owner.appContext.startActivity(intent);
		}
	}

}
