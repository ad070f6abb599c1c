/*
 * Handles taps on a trade's buy/sell label in the position list. A user who is not logged in gets
 * a login dialog. The analyst tapping a trade with a non-zero open price gets nothing. Otherwise,
 * when the activity's sub status is not 1, the analyst viewing their own list triggers a list
 * refresh, and anyone else gets a confirm dialog wired to TradeLoginDialogListener.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.FollowTrade;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.FollowDetailActivity;

class TradeItemClickListener implements View.OnClickListener {
	
	final FollowDetailActivity activity;
	
	final FollowTrade trade;
	
	/**
	 * Used only to reach the owning fragment, for its activity and its pull-refresh list.
	 */
	final FollowPositionFragment.FollowTradeAdapter adapter;
	
	TradeItemClickListener(FollowPositionFragment.FollowTradeAdapter adapter,FollowDetailActivity activity,FollowTrade trade) {
		this.adapter = adapter;
		this.activity = activity;
		this.trade = trade;
	}

	@Override
	public void onClick(View v) {
		UserInfoDao userInfoDao = new UserInfoDao(adapter.fragment.getActivity());
		if(userInfoDao!=null){
			//是否有登录
			if(!userInfoDao.hasUserInfo()){
				DialogUtils.createLoginDialog(adapter.fragment.getActivity(), "查看详情需要登录后").show();
				return;
			}
		}
		if(userInfoDao.hasUserInfo()){
			if(userInfoDao.getUserInfo().getUserId().equals(""+activity.getAnalystInfo().getUserId())){
				//当前分析师是当前登录用户
				if(trade.getOpenPrice()!=0){
					return;
				}
			}
		}
		try {
			// With sub status 1, nothing further happens on a tap.
			if(activity.getAnalystInfo().getSubStatus()!=1){
				if(userInfoDao.hasUserInfo()){
					if(userInfoDao.getUserInfo().getUserId().equals(""+activity.getAnalystInfo().getUserId())){
						//当前分析师是当前登录用户，刷新列表
						adapter.fragment.pullRefreshList.doPullRefreshing(true, 0);
					}else{
						//提示尚未跟单
						DialogUtils.createConfirmDialog(adapter.fragment.getActivity(), "提示消息", "尚未跟单，请点击上方跟单按钮", "确定", "取消",new TradeLoginDialogListener(this), null).show();;
					}
				}else{
					//提示尚未跟单
					DialogUtils.createConfirmDialog(adapter.fragment.getActivity(), "提示消息", "尚未跟单，请点击上方跟单按钮", "确定", "取消",new TradeLoginDialogListener(this), null).show();;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
