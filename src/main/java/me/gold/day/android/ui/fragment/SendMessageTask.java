/*
 * Posts a chat message in the background and handles the reply on the UI thread. The body is not
 * passed in: doSend reads the fragment's params map, which sendMessage fills through buildParams
 * just before executing the task. On success it may also start the daily interactive reward,
 * sharing the fragment's rewardType flag with InteractiveRewardTask.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LiveDataHelper;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

class SendMessageTask extends AsyncTask<String, Void, Integer> {

	private final LiveChatFragment mcontext;

	SendMessageTask(LiveChatFragment mcontext) {
		this.mcontext = mcontext;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return doSend(params);
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		onSendResult(resultCode);
	}

	protected Integer doSend(String... params) {
		Integer resultCode = LiveDataHelper
				.requestResultCode(mcontext.mContext, params[0], mcontext.params);
		return resultCode;
	}

	protected void onSendResult(Integer resultCode) {
		// The reply can arrive after the fragment is removed, and getResources and showMessage
		// need it attached.
		if (!mcontext.isAdded()) {
			return;
		}

		if (null == resultCode) {

			return;
		}
		if (resultCode.intValue() == LiveDataHelper.SUCCESS_CODE) {
			StatisticsUtil
					.trackEventWithLabel(
							mcontext.mContext,
							mcontext.getResources()
									.getString(
											ResourceIds.StringRes.umeng_page_text_living_tabchat),
							mcontext.pageName + "_success");

			mcontext.showMessage("发送成功,请等待审核..");

			// rewardType is set before the reward task runs, so further sends skip this block
			// while that task is pending or after it succeeds. A null result from that task resets
			// the flag.
			if (mcontext.rewardType == null) {
				String rewardType2 = "live_interactive";
				UserInfo userInfo = new UserInfoDao(
						mcontext.mContext).getUserInfo();
				if (userInfo != null) {
					String key = rewardType2 + "_time"
							+ userInfo.getUserId();
					long lastInteractiveTime = PrefsUtil.getLong(
							mcontext.mContext,
							"user_info", key, 0);

					if (lastInteractiveTime > 0) {
						try {
							SimpleDateFormat dateformat = new SimpleDateFormat(
									"yyyyMMdd");
							long lastyyymmdd = Long
									.parseLong(dateformat
											.format(new Date(
													lastInteractiveTime)));
							long currentyyymmdd = Long
									.parseLong(dateformat
											.format(new Date(
													System.currentTimeMillis())));
							// yyyyMMdd values compare as numbers, so any later calendar day gives
							// a positive difference, across month and year ends too. A second send
							// on the same day gives 0 and no reward.
							if (currentyyymmdd - lastyyymmdd > 0) {
								mcontext.rewardType = rewardType2;

								mcontext.new InteractiveRewardTask()
										.execute();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					} else {
						mcontext.rewardType = rewardType2;

						mcontext.new InteractiveRewardTask().execute();
					}
				}
			}

		} else {
			StatisticsUtil
					.trackEventWithLabel(
							mcontext.mContext,
							mcontext.getResources()
									.getString(
											ResourceIds.StringRes.umeng_page_text_living_tabchat),
							mcontext.pageName + "_failed");
			mcontext.showMessage("发送失败请重试");

		}
	}
}
