/*
 * Cancels the follow subscription for the analyst shown in FollowDetailActivity off the UI thread.
 * A loading dialog goes up first, then the service call runs in the background with the stored
 * user info. The result updates the follow button, the analyst's status and a static refresh flag.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.fragment.HomeFragment2;

class CancelSubscriptionTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {

	final CancelSubscriptionClickListener outer;
	
	CancelSubscriptionTask(CancelSubscriptionClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		outer.activity.showNetLoadingProgressDialog("");
	}
	
	@Override
	protected CommonResponse<TempObject> doInBackground(Void... params) {
		UserService service = new UserService(outer.activity.self);
		UserInfoDao dao = new UserInfoDao(outer.activity.self);
		// The analyst id is turned into a string by concatenation, so a numeric id 42 is sent as
		// "42".
		return service.cancelSubscription(outer.activity.self, dao.getUserInfo(), 1, outer.activity.analystInfo.getUserId() + "");
	}
	
	@Override
	protected void onPostExecute(CommonResponse<TempObject> result) {
		// When the activity is already closing, all UI work is skipped, including hiding the
		// dialog.
		if (outer.activity.isFinishing()) {
			return;
		}
		outer.activity.hideNetLoadingProgressDialog();
		if (result == null) {
			return;
		} else if (result.isSuccess()) {
			outer.activity.showCusToast("取消成功！");
			// Status 2 is stored as the analyst's new state together with the reset button, and
			// HomeFragment2's static needRefresh flag is raised for that fragment to read later.
			outer.activity.analystInfo.setSubStatus(2);
			outer.activity.followButton.setText("跟单");
			outer.activity.followButton.setSelected(false);
			HomeFragment2.needRefresh = true;
			// The pull-to-refresh list may be absent from this layout, and any failure while
			// refreshing is only logged.
			try {
				PullToRefreshListView listView = (PullToRefreshListView) outer.activity.findViewById(ResourceIds.IdRes.pull_refresh_list);
				if (listView != null) {
					listView.doPullRefreshing(false, 0L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.getErrorInfo() != null && result.getErrorInfo().trim().length() > 0) {
			outer.activity.showCusToast(result.getErrorInfo());
		} else {
			outer.activity.showCusToast("操作失败！");
		}
	}
}
