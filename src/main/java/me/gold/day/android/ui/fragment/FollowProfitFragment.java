/*
 * Shows an analyst's profit summary: week, month and total profit and win texts, with a profit
 * chart, in a header above a list. Both refresh callbacks call loadData, which hands this fragment
 * to an IncomeLoadTask. drawCurve styles the chart and passes it the curve points. initViews must
 * run first, because it looks up the header views used later. The list adapter starts empty and
 * inflates trade rows without binding any data. The hidden state is saved and restored in the same
 * way as the position fragment.
 */
package me.gold.day.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.entity.FollowCurve;
import cn.calrenor.day.entity.FollowTrade;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.graph.ShouyiView;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class FollowProfitFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	public static String TAG = "FollowShouyiFragment";
	/** 下拉组件 */
	PullToRefreshListView refreshList;
	/** 列表 */
	ListView listView;
	/** 头部视图 */
	View headerView = null;
	// 根控件
	View rootView = null;

	TextView weekProfitText = null;
	TextView monthProfitText = null;
	TextView totalProfitText = null;
	TextView weekWinText = null;
	TextView monthWinText = null;
	TextView totalWinText = null;
	ShouyiView profitChart = null;
	/** 周胜率图标 */
	ImageView weekWinImage = null;
	/** 月胜率图标 */
	ImageView monthWinImage = null;
	/** 总胜率图标 */
	ImageView totalWinImage = null;
	/** 适配器 */
	FollowProfitAdapter adapter = null;
	
	/** 曲线数据 */
	List<FollowCurve> curves = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frag_shouyi, null);

		initViews();
		// Starts the refresh only after initViews has assigned refreshList.
		refreshList.doPullRefreshing(false, 0);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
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
		savedInstanceState.putBoolean("isHidden", isHidden());
	}

	/**
	 * 初始化界面组件
	 */
	void initViews() {
		// The header is inflated on its own and added before setAdapter, which older ListView
		// versions require for header views.
		headerView = View.inflate(getActivity(), R.layout.frag_shouyi_header, null);

		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
		// Pull-up loading is switched off, so in practice only pull-down triggers loadData.
		refreshList.setPullLoadEnabled(false);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setOnRefreshListener(this);

		adapter = new FollowProfitAdapter(getActivity(), 0, new ArrayList<FollowTrade>());
		listView = refreshList.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 0.5f));
		listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// 设置刷新时间
		long date = System.currentTimeMillis();
		refreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(date), "yyyy-MM-dd HH:mm"));

		// These header fields stay null until initViews runs, so drawCurve and any loader must not
		// use them earlier.
		weekProfitText = (TextView) headerView.findViewById(R.id.weekshouyi_tv);
		monthProfitText = (TextView) headerView.findViewById(R.id.monthshouyi_tv);
		totalProfitText = (TextView) headerView.findViewById(R.id.totalshouyi_tv);
		weekWinText = (TextView) headerView.findViewById(R.id.weekwin_tv);
		monthWinText = (TextView) headerView.findViewById(R.id.monthwin_tv);
		totalWinText = (TextView) headerView.findViewById(R.id.totalwin_tv);
		profitChart = (ShouyiView) headerView.findViewById(R.id.shouyiView);

		weekWinImage = (ImageView) headerView.findViewById(R.id.weekwin_img);
		monthWinImage = (ImageView) headerView.findViewById(R.id.monthwin_img);
		totalWinImage = (ImageView) headerView.findViewById(R.id.totalwin_img);
	}

	/**
	 * 加载数据
	 */
	void loadData() {
		IncomeLoadTask task = new IncomeLoadTask(this);
		task.execute();
	}

	/**
	 * 绘制曲线
	 * @param datas
	 */
	void drawCurve(List<FollowCurve> datas) {
		// Fixed pixel sizes used when the fragment is not attached, because resources can only be
		// read while it is added; for example, text size 18 and right axis width 80.
		int xrightTextSize = 18;
		int xrightWidth = 80;
		int quadrantHeight = 20;
		if (isAdded()) {
			xrightTextSize = (int) getResources().getDimension(R.dimen.kline_textsize);
			xrightWidth = DensityUtil.dip2px(getActivity(), 45);
			quadrantHeight = (int) getResources().getDimension(R.dimen.kline_quadrantHeight);
		}
		// The left axis width is 0 and 45dp is reserved on the right, so the Y labels sit on the
		// right side.
		profitChart.setAxisXleftWidth(0);
		profitChart.setAxisXrightWidth(xrightWidth);
		profitChart.setAxisYbottomHeight(DensityUtil.dip2px(getActivity(), 20));
		profitChart.setAxisYtopHeight(quadrantHeight);
		profitChart.setLongitudeFontSize(xrightTextSize);
		profitChart.setLatitudeFontSize(xrightTextSize);
		// Three horizontal grid lines.
		profitChart.setLatitudeLineNumber(3);
		profitChart.setLatitudeColor(getActivity().getResources().getColor(R.color.follow_shouyi_latitude));
		profitChart.setLongitudeColor(getActivity().getResources().getColor(R.color.follow_shouyi_latitude));
		profitChart.setAreaColor(getActivity().getResources().getColor(R.color.white));
		profitChart.setBackgroundColor(getActivity().getResources().getColor(R.color.follow_shouyi_bg));
		profitChart.setLineColor(getActivity().getResources().getColor(R.color.follow_shouyi_line));
		profitChart.setLineStrokeWidth(2);// 设置线条粗细
		profitChart.setLongitudeFontColor(getResources().getColor(R.color.follow_shouyi_xtitle));
		profitChart.setLatitudeFontColorTop(getResources().getColor(R.color.follow_shouyi_ytitle));
		profitChart.setLatitudeFontColor(getResources().getColor(R.color.follow_shouyi_ytitle));
		profitChart.setLatitudeFontColorBottom(getResources().getColor(R.color.follow_shouyi_ytitle));

		// 绘制曲线
		profitChart.setLineDatas(datas);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No paging state is kept, so each pull reloads the whole data set.
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	/**
	 * 跟单 收益适配器
	 * 
	 */
	class FollowProfitAdapter extends ArrayAdapter<FollowTrade> {

		/**
		 * The same list the ArrayAdapter stores, so adding to the adapter also fills this
		 * reference.
		 */
		List<FollowTrade> items;

		public FollowProfitAdapter(Context context, int resource, List<FollowTrade> objects) {
			super(context, resource, objects);
			items = objects;
		}

		@Override
		public View getView(final int position,  View convertView,  ViewGroup parent) {
			View view = convertView;
			// 判断view不存在
			if (view == null) {
				// 根据id生成view
				view = View.inflate(getActivity(), R.layout.item_follow_trade_list, null);
			}

			// Returns the inflated row without setting any trade values on it.
			return view;
		}

	}
}
