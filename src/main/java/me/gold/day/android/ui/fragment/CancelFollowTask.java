/*
 * Unfollows an analyst in the background for HomeFragment2. onPreExecute shows the main activity's
 * loading dialog, and doInBackground calls cancelSubscription with the fragment's user and the
 * analyst's id. onPostExecute hides the dialog and reports the outcome. On success the analyst's
 * sub status becomes 2 and the list adapter is refreshed so the row redraws.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;

import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;

import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.service.UserService;

class CancelFollowTask extends AsyncTask<Void, Void, CommonResponse> {

	final CancelFollowDialogListener listener;

	CancelFollowTask(CancelFollowDialogListener parent) {
		listener = parent;
	}

	protected CommonResponse<TempObject> cancelFollow(Void... arg0) {
		// The analyst id is sent as a string built from getUserId.
		return new UserService(listener.owner.context).cancelSubscription(
				listener.owner.context, listener.owner.userInfo, 1,
				listener.info.getUserId() + "");
	}

	protected void showResult(CommonResponse<TempObject> result) {
		if (listener.owner.isAdded()) {
			if (listener.owner.getActivity() instanceof MainActivity) {
				((MainActivity) listener.owner.getActivity())
						.hideNetLoadingProgressDialog();
			}
			// A null result shows no message; only the dialog is hidden.
			if (result != null) {
				if (result.isSuccess()) {
					listener.owner.showMessage("取消成功！");
					listener.info.setSubStatus(2);
					listener.owner.adapter.notifyDataSetChanged();
				} else {
					// Uses the server's error text and falls back to a generic failure message
					// when that text is null or blank.
					if (result.getErrorInfo() != null
							&& result.getErrorInfo().trim().length() > 0) {
						listener.owner.showMessage(result.getErrorInfo());
					} else {
						listener.owner.showMessage("操作失败！");
					}
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener.owner.getActivity() instanceof MainActivity) {
			((MainActivity) listener.owner.getActivity())
					.showNetLoadingProgressDialog("");
		}
	}

	@Override
	protected CommonResponse doInBackground(Void... params) {
		return cancelFollow(params);
	}

	@Override
	protected void onPostExecute(CommonResponse result) {
		super.onPostExecute(result);
		showResult(result);
	}
	
}
