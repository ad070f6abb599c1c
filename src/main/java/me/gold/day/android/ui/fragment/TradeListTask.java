/*
 * Loads one page of an analyst's trades for FollowPositionFragment and shows the result. It reads
 * the fragment's page, progressView, adapter and list views directly. onPreExecute shows the
 * progress view for page one. The background step builds and signs the request parameters, then
 * posts them. The result step ends the refresh states, then fills or appends to the adapter, or
 * rolls page back after a failed request beyond page one.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.FollowTrade;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.KeyValuePair;

import java.util.Date;
import java.util.Map;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.util.DateUtil;

class TradeListTask extends AsyncTask<Void, Void, CommonResponse4List<FollowTrade>> {
	
	final FollowPositionFragment fragment ;
	
	TradeListTask(FollowPositionFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected CommonResponse4List<FollowTrade> doInBackground(Void... params) {
		return fetchTrades(params);
	}

	@Override
	protected void onPostExecute(CommonResponse4List<FollowTrade> result) {
		showTrades(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 判断是否显示全屏loading
		if (fragment.page == 1 && fragment.progressView != null) {
			fragment.progressView.setVisibility(View.VISIBLE);
		}
	}

	protected CommonResponse4List<FollowTrade> fetchTrades(Void... params) {
		CommonResponse4List<FollowTrade> response = null;
		try {
			Map<String, String> queryParams = ApiSigner.buildBaseParams(fragment.getActivity());
			// page is read on the background thread at run time, so a pull made while this task
			// runs could change the value sent.
			queryParams.put("page", fragment.page + "");
			// Matches PAGE_SIZE in the fragment.
			queryParams.put("count", "10");

			UserInfoDao userInfoDao = new UserInfoDao(fragment.getActivity());
			if (userInfoDao.hasUserInfo()) {
				if (userInfoDao.getUserInfo() != null) {
					// userId is sent only when a logged-in user exists; analystId comes from the
					// activity intent's "id" extra.
					queryParams.put("userId", userInfoDao.getUserInfo().getUserId());
				}
			}
			queryParams.put("analystId", fragment.getActivity().getIntent().getStringExtra("id"));

			// Signed after every other parameter is put, so the signature covers them all; a
			// parameter added after this line would not be included.
			queryParams.put("auth", ApiSigner.sign(fragment.getActivity(), queryParams));
			String wildLog = CommonUtils.httpPost(queryParams, "https://api.service.example/user/analyst/tradelist", null);
			response = CommonResponse4List.fromJson(wildLog, FollowTrade.class);
		} catch (KeyValuePair e) {
			e.printStackTrace();
		}
		// null when the exception is caught, which showTrades treats as a failed request.
		return response;
	}

	protected void showTrades(CommonResponse4List<FollowTrade> response) {
		super.onPostExecute(response);
		// Returns early when the fragment is no longer attached, because its views may no longer
		// belong to a screen.
		if (!fragment.isAdded() || fragment.isDetached()) {
			return;
		}
		// Both are ended because this task serves both pull-down and pull-up.
		fragment.pullRefreshList.onPullDownRefreshComplete();
		fragment.pullRefreshList.onPullUpRefreshComplete();
		// 设置最后刷新时间
		long date = System.currentTimeMillis();
		fragment.pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(date), "yyyy-MM-dd HH:mm"));
		if (fragment.progressView != null) {
			fragment.progressView.setVisibility(View.GONE);
		}
		// 请求成功的逻辑
		if (response != null && response.isSuccess()) {
			if (response.getData() != null) {
				// An empty first page shows a message and returns before clear, so the rows
				// already on screen stay.
				if (fragment.page == 1 && response.getData().size() == 0) {
					fragment.showMessage("暂无数据！");
					return;
				}
				if (fragment.page == 1) {
					// Page one replaces the list; later pages are appended.
					fragment.adapter.clear();//刷新数据的时候，清空数据
				}
				for (int i = 0; i < response.getData().size(); i++) {
					fragment.adapter.add(response.getData().get(i));
				}
				fragment.adapter.notifyDataSetChanged();
				if (fragment.page == 1) {
					// 刷新数据的时候切换到listview的第顶部
					fragment.listView.setSelection(0);
				}
			} else {
				if (fragment.page == 1) {
					fragment.showMessage("暂无数据！");
					return;
				}
			}
		} else if (fragment.page > 1) {
			fragment.page--;
		}
	}
}
