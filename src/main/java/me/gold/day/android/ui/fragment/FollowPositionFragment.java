/*
 * Shows an analyst's trades as a paged list on the follow detail screen: pull-down reloads page
 * one and pull-up fetches the next page. The fragment owns the page counter, the list view and the
 * adapter. Each pull sets page and starts a TradeListTask, which reads page in the background and
 * fills the adapter on the UI thread. The adapter shows or hides trade details for each row,
 * depending on the host activity's subscription status and on whether the logged-in user is that
 * analyst, and it attaches a TradeItemClickListener to the buy/sell label. The hidden state is
 * saved so that a re-created fragment stays hidden.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.FollowTrade;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.FollowDetailActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 跟单详情-持仓
 */
public class FollowPositionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	public static String TAG = "FollowChicangFragment";
	/** 每页多少笔交易记录 */
	public static final int PAGE_SIZE = 10;

	/** 适配器 */
	FollowTradeAdapter adapter = null;
	/** 下拉列表 */
	ListView listView;
	/** 下拉组件 */
	PullToRefreshListView pullRefreshList;
	/** 根视图 */
	View rootView = null;

	/** 进度提示条 */
	View progressView = null;

	/** 页码 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout_ attributes of the layout's root are not
		// resolved against container.
		rootView = inflater.inflate(R.layout.frag_chicang, null);
		initViews();
		// Must run after initViews, because pullRefreshList is only assigned there; it puts the
		// list into its refreshing state straight away for the first load.
		pullRefreshList.doPullRefreshing(false, 0);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment manager re-creates fragments as shown, so a fragment that was hidden before
		// being destroyed has to hide itself again here.
		if (savedInstanceState != null) {
			LogUtil.logError(TAG, "onSaveInstanceState != null");
			// 恢复状态时，若之前处于隐藏状态则隐藏当前fragment
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
				LogUtil.logError(TAG, "onSaveInstanceState != null && isHidden == true");
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		LogUtil.logError(TAG, "onSaveInstanceState");
		// Read back in onCreate to restore the hidden state.
		savedInstanceState.putBoolean("isHidden", isHidden());
	}

	/**
	 * 获取根视图上的控件
	 * 
	 * @param resId
	 *            资源ID
	 * @return 控件，根视图不存在时为null
	 */
	public View findRootViewById(int resId) {
		// Returns null before onCreateView has inflated rootView.
		return rootView == null ? null : rootView.findViewById(resId);
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		// 进度条视图
		progressView = findRootViewById(R.id.appprogressView);

		// The layout must hold a PullToRefreshListView under this id, or the cast fails or the
		// calls below throw on null.
		pullRefreshList = (PullToRefreshListView) findRootViewById(R.id.pull_refresh_list);
		pullRefreshList.setPullLoadEnabled(true);
		pullRefreshList.setPullRefreshEnabled(true);
		pullRefreshList.setOnRefreshListener(this);
		// The resource id 0 is never used, because getView inflates its own row layout; the list
		// starts empty and TradeListTask fills it.
		adapter = new FollowTradeAdapter(getActivity(), 0, new ArrayList<FollowTrade>());
		listView = pullRefreshList.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 0.5f));
		listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
		listView.setAdapter(adapter);
		// 设置刷新时间
		long date = System.currentTimeMillis();
		pullRefreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(date), "yyyy-MM-dd HH:mm"));
	}

	/**
	 * 获取交易记录
	 */
	void loadTrades() {
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		TradeListTask task = new TradeListTask(this);
		task.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With page back at 1, TradeListTask shows the full-screen progress view, clears the
		// adapter before adding results, and scrolls to the top.
		page = 1;
		// 查询交易历史
		loadTrades();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; if it fails, TradeListTask decrements it again, e.g. 3
		// drops back to 2, so the next pull-up asks for page 3 once more.
		page++;
		loadTrades();
	}

	/**
	 * 跟单 列表适配器
	 */
	class FollowTradeAdapter extends ArrayAdapter<FollowTrade> {

		/** 所属fragment */
		final FollowPositionFragment fragment = FollowPositionFragment.this;

		/**
		 * Holds the very list passed to ArrayAdapter, so clear and add on the adapter show up here
		 * and getView reads the current rows.
		 */
		List<FollowTrade> trades;

		/** 盈亏文字的默认颜色 */
		ColorStateList defaultPLColors;
		
		public FollowTradeAdapter(Context context, int resource, List<FollowTrade> objects) {
			super(context, resource, objects);
			trades = objects;
		}

		@Override
		public View getView(final int position,  View convertView,  ViewGroup parent) {
			View view = convertView;
			// 判断view不存在
			if (view == null) {
				// 根据id生成view
				view = View.inflate(getActivity(), R.layout.item_follow_trade_list, null);
				// Taken from a freshly inflated row before any setTextColor call, so rows with
				// zero profit/loss can return to the layout's default colour after a recycled view
				// was tinted.
				defaultPLColors = ((TextView) view.findViewById(R.id.openClose_tv)).getTextColors();
			}

			TextView newTipView = ViewCache.findCachedView(view, R.id.newtip_tv);
			TextView nameView = ViewCache.findCachedView(view, R.id.name_tv);
			// 买入 卖出
			TextView buysellView = ViewCache.findCachedView(view, R.id.buyorsell_tv);
			
			View infoView01 = ViewCache.findCachedView(view, R.id.info01);
			View infoView02 = ViewCache.findCachedView(view, R.id.info02);
			View infoView03 = ViewCache.findCachedView(view, R.id.info03);
			
			TextView oepnView = ViewCache.findCachedView(view, R.id.oepn_tv);
			TextView opentimeView = ViewCache.findCachedView(view, R.id.opentime_tv);
			TextView closeView = ViewCache.findCachedView(view, R.id.close_tv);
			TextView closetimeView = ViewCache.findCachedView(view, R.id.closetime_tv);
			TextView openCloseView = ViewCache.findCachedView(view, R.id.openClose_tv);
			TextView qtyView = ViewCache.findCachedView(view, R.id.qty_tv);
			
			View tempView = ViewCache.findCachedView(view, R.id.tempView);

			// Any exception while binding is printed, and the view is returned with whatever it
			// already held.
			try {
				// 为item赋值
				final FollowTrade thisTrade = trades.get(position);
				// Only the first row shows the new-trade tip.
				if (position == 0) {
					newTipView.setVisibility(View.VISIBLE);
				} else {
					newTipView.setVisibility(View.GONE);
				}
				// 买入或卖出
				buysellView.setText(thisTrade.getBuyOrSell() == 1 ? "买入" : "卖出");
				// Paint flags and the click listener are reset on every bind, so that a recycled
				// view does not keep the underline or listener of an earlier row.
				buysellView.setPaintFlags(128);
				buysellView.setOnClickListener(null);
				// 跟单详情页logic
				final FollowDetailActivity followDetailActivity = (FollowDetailActivity) getActivity();
				// The host must be a FollowDetailActivity. A sub status other than 1 limits
				// details to trades whose status is 2.
				if (followDetailActivity.getAnalystInfo().getSubStatus() != 1) {
					if (thisTrade.getStatus() == 2) {
						infoView01.setVisibility(View.VISIBLE);
						infoView02.setVisibility(View.VISIBLE);
						infoView03.setVisibility(View.VISIBLE);
					} else {
						infoView01.setVisibility(View.GONE);
						infoView02.setVisibility(View.GONE);
						infoView03.setVisibility(View.GONE);
					}
					// For a trade whose status is not 2, the first row gets an underline and a ">"
					// as a clickable hint, and every such row gets a click listener.
					if (thisTrade.getStatus() != 2) {
						if (position == 0) {
							buysellView.setPaintFlags(8);// 设置下划线
							buysellView.setText(thisTrade.getBuyOrSell() == 1 ? "买入 >" : "卖出 >");
						}
						// --------判断是否为当前登录用户-----------
						UserInfoDao userInfoDao = new UserInfoDao(getActivity());
						// When the logged-in user is this analyst, the hint is taken back to plain
						// text, but the listener below is still attached.
						if (userInfoDao.hasUserInfo()) {
							if (userInfoDao.getUserInfo().getUserId().equals("" + followDetailActivity.getAnalystInfo().getUserId())) {
								buysellView.setText(thisTrade.getBuyOrSell() == 1 ? "买入" : "卖出");
								buysellView.setPaintFlags(128);
							}
						}

						// item点击事件
						buysellView.setOnClickListener(new TradeItemClickListener(this, followDetailActivity, thisTrade));
					}
				} else {
					// With sub status 1, details are shown for every trade.
					infoView01.setVisibility(View.VISIBLE);
					infoView02.setVisibility(View.VISIBLE);
					infoView03.setVisibility(View.VISIBLE);
				}
				// 判断是否是当前登录用户
				UserInfoDao userInfoDao = new UserInfoDao(getActivity());
				// The analyst viewing their own list sees details for any trade with a non-zero
				// open price, which overrides the hiding above.
				if (userInfoDao.hasUserInfo()) {
					if (userInfoDao.getUserInfo().getUserId().equals("" + followDetailActivity.getAnalystInfo().getUserId())) {
						// 当前分析师是当前登录用户
						if (thisTrade.getOpenPrice() != 0) {
							// 有开仓价时显示详情
							infoView01.setVisibility(View.VISIBLE);
							infoView02.setVisibility(View.VISIBLE);
							infoView03.setVisibility(View.VISIBLE);
						}
					}
				}
				// tempView follows the visibility of infoView01, so it appears only when details
				// are shown.
				if (infoView01.getVisibility() == View.VISIBLE) {
					tempView.setVisibility(View.VISIBLE);
				} else {
					tempView.setVisibility(View.GONE);
				}
				// __________对view的赋值______________
				// 设置名称
				nameView.setText(thisTrade.getGoodsName());
				// 开仓均价
				if (thisTrade.getOpenPrice() == 0) {
					// A price of 0 is treated as missing and shown as "--".
					oepnView.setText("--");
				} else {
					oepnView.setText(StringUtils.valueOrDefault("" + thisTrade.getOpenPrice(), "--"));
				}
				// 开仓时间
				if (thisTrade.getOpenDate() == 0) {
					opentimeView.setText("--");
				} else {
					// If formatting throws, "--" is shown instead of failing the whole row.
					try {
						opentimeView.setText(DateUtil.formatDate(new Date(thisTrade.getOpenDate()), "yyyy.MM.dd HH:mm"));
					} catch (Exception e) {
						e.printStackTrace();
						opentimeView.setText("--");
					}
				}
				// 平仓均价
				if (thisTrade.getClosePrice() == 0) {
					closeView.setText("--");
				} else {
					closeView.setText(StringUtils.valueOrDefault("" + thisTrade.getClosePrice(), "--"));
				}
				// 平仓时间
				if (thisTrade.getCloseDate() == 0) {
					closetimeView.setText("--");
				} else {
					try {
						closetimeView.setText(DateUtil.formatDate(new Date(thisTrade.getCloseDate()), "yyyy.MM.dd HH:mm"));
					} catch (Exception e) {
						e.printStackTrace();
						closetimeView.setText("--");
					}
				}
				// 平仓盈亏
				if (thisTrade.getOpenClosePL() == 0) {
					// Zero is shown as "--" in the default colour captured at inflation.
					openCloseView.setText("--");
					openCloseView.setTextColor(defaultPLColors);
				} else {
					openCloseView.setText(thisTrade.getOpenClosePL() + "");
					// Negative values take color_opt_lt and positive ones color_opt_gt; for
					// example -12.5 shows as "-12.5" in color_opt_lt.
					if (thisTrade.getOpenClosePL() < 0) {
						openCloseView.setTextColor(getActivity().getResources().getColor(R.color.color_opt_lt));
					} else {
						openCloseView.setTextColor(getActivity().getResources().getColor(R.color.color_opt_gt));
					}
				}
				// 手数
				qtyView.setText(thisTrade.getQty() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}
}
