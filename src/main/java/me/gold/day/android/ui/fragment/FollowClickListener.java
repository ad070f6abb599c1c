/*
 * Decides what a follow button in HomeFragment2's analyst list does. Users without stored login
 * info get a login dialog. An analyst already followed (sub status 1) gets the unfollow dialog,
 * and following yourself is refused. A type 2 analyst first asks the user to confirm a 1000 金豆
 * cost, and any other analyst is followed at once through FollowTask.
 */
package me.gold.day.android.ui.fragment;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.model.ResourceIds.ColorRes;

import me.gold.day.android.tools.DialogUtils;

class FollowClickListener implements View.OnClickListener {

	final HomeFragment2.AnalystAdapter parent;
	final AnalystInfo info;

	FollowClickListener(HomeFragment2.AnalystAdapter parent2, AnalystInfo item) {
		parent = parent2;
		info = item;
	}

	public void onClick(View v) {
		// The login check runs only when optionalDao exists; a null dao skips it.
		if (parent.fragment.optionalDao != null
				&& !parent.fragment.optionalDao.hasUserInfo()) {
			DialogUtils.createLoginDialog(parent.fragment.getActivity(), "使用跟单功能需要登录")
					.show();
			return;
		}

		// The tapped view's tag supplies the status and type checked below.
		AnalystInfo item = (AnalystInfo) v.getTag();
		if (item != null) {
			if (item.getSubStatus() == 1) {// 已经订阅
				parent.fragment.showCancelFollowDialog(item);
			} else if (parent.fragment.userInfo != null
					&& parent.fragment.userInfo.getUserId().equals(
							info.getUserId() + "")) {
				parent.fragment.showMessage("不能对自己跟单！");
			} else {
				if (item.getType() == 2) {
					// 跟单认证分析师
					final String follow_price = 1000 + "";
					String msg = "跟单认证分析师需花费" + follow_price + "金豆";
					// The price's position in the message marks the span to color. For example,
					// the digits 1000 are drawn in the app's selected color.
					int index = msg.indexOf(follow_price);
					SpannableString ss = new SpannableString(msg);
					ss.setSpan(
							new ForegroundColorSpan(parent.fragment
									.getResources().getColor(
											ColorRes.app_common_selected)),
							index, index + follow_price.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					Dialog dialog = DialogUtils
							.createConfirmDialog(
									parent.fragment.context,
									"提示消息",
									ss,
									"确定",
									"取消",
									new FollowConfirmListener(this, item),
									null);

					dialog.show();
				} else {
					parent.fragment.new FollowTask(info).execute();
				}
			}
		}
	}
	
}
