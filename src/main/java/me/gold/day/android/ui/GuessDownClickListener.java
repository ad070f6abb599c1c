/*
 * While either percentage view is selected, a toast says a guess was already made and no new one
 * starts. When DateUtil reports week day 0 or 6, a no-data toast is shown. Otherwise the confirm
 * dialog opens with 0, where GuessUpClickListener passes 1.
 */
package me.gold.day.android.ui;

import android.view.View;

import java.util.Date;

import me.gold.day.android.ui.liveroom.util.DateUtil;

class GuessDownClickListener implements View.OnClickListener {

	final GuessUpOrDownActivity activity;
	GuessDownClickListener(GuessUpOrDownActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.percentUpView.isSelected() || activity.percentDownView.isSelected()) {
			activity.showCusToast("您已经猜过涨跌！");
		} else {
			int day = DateUtil.getWeekDay(new Date());
			if(day==0||day==6) {
				activity.showCusToast("今日没有可猜的数据！");
			} else {
				activity.showConfirmDialog(0);
			}
		}
	}
}
