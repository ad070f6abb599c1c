/*
 * Fetches one analyst's profile in the background and feeds it into FollowDetailActivity. The
 * request carries the analyst id from the activity's intent, the user id when someone is logged
 * in, and an auth signature computed last over all the parameters. On success it stores the data,
 * refreshes the views and reopens activity.selectedTab. Otherwise it shows the server's error text
 * or a default message.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.config.ApiUrls;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.CommonUtils;

import java.util.Map;

import me.gold.day.android.service.ApiSigner;

/**
 * Loads the profile of the analyst named by the Intent extra "id" (with the follow state of the
 * logged-in user), then renders it and opens the selected tab.
 */
class LoadAnalystInfoTask extends AsyncTask<Void, Void, CommonResponse<AnalystInfo>> {

	final FollowDetailActivity activity;

	LoadAnalystInfoTask(FollowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressView != null) {
			activity.progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected CommonResponse<AnalystInfo> doInBackground(Void... params) {
		try {
			Map<String, String> queryParams = ApiSigner.buildBaseParams(activity);
			queryParams.put("analystId", activity.getIntent().getStringExtra("id"));
			UserInfoDao userInfoDao = new UserInfoDao(activity);
			// When nobody is logged in, no userId is sent.
			if (userInfoDao.hasUserInfo()) {
				queryParams.put("userId", userInfoDao.getUserInfo().getUserId());
			}
			// The signature is computed last, so it covers analystId and userId.
			queryParams.put("auth", ApiSigner.sign(activity, queryParams));
			return CommonResponse.fromJson(CommonUtils.httpPost(queryParams, ApiUrls.analystDetailsUrl, null), AnalystInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, from the network or from parsing, returns null, which onPostExecute
		// handles like an error response.
		return null;
	}

	@Override
	protected void onPostExecute(CommonResponse<AnalystInfo> result) {
		// UI updates are skipped when the activity is closing; the progress view is then left
		// visible.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.progressView != null) {
			activity.progressView.setVisibility(View.GONE);
		}
		// All three conditions must hold; a success flag without data also counts as a failure.
		if (result != null && result.isSuccess() && result.getData() != null) {
			activity.setAnalystInfo(result.getData());
			activity.refreshViews();
			activity.showTab(activity.selectedTab);
		} else {
			activity.showCusToast(result != null && result.getErrorInfo() != null ? result.getErrorInfo() : "加载失败，请稍候再试");
		}
	}
}
