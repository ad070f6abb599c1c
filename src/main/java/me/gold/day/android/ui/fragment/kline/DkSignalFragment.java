/*
 * Shows a candle chart with signal markers and switchable indicators, plus a cross-line overlay
 * chart stacked on it. onCreateView restores the saved indicator types, wires both charts and
 * their listeners, and starts LoadDataTask. In the background the task fetches the signal list and
 * klines, then builds a reversed copy for indicator maths and a padded candle list for drawing. On
 * success applyChartSettings and then applyCrossLineSettings give both charts the same data. The
 * update methods recompute one indicator area, push it to both charts and record its type in
 * topType or bottomType, which are saved with the instance state.
 */
package me.gold.day.android.ui.fragment.kline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.DkSignal;
import cn.calrenor.day.entity.KlineCycle;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.DimenRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.view.dksignal.DKSignalChart;
import cn.calrenor.day.view.view.dksignal.DKSignalCrossLineChart;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * Acts as the overlay's move listener, so moving its cursor refreshes the activity's quote through
 * onStickMove.
 */
public class DkSignalFragment extends BaseFragment implements DKSignalCrossLineChart.OnMoveListener {

	public static final String TAG = "DKSignalFragment";

	/**
	 * Set in onAttach by casting the host, so attaching to any other activity type throws
	 * ClassCastException.
	 */
	ProductDetailActivity productActivity;

	/**
	 * Package-visible so ChartClickListener2 and ChartLongClickListener2 can drive both charts
	 * directly.
	 */
	DKSignalChart klineChart;
	DKSignalCrossLineChart crossLineChart;

	/**
	 * The loaded klines in fetched order, preceded by eight empty CandleData entries; built in
	 * loadData and given to both charts.
	 */
	private List<CandleData> stickData;

	private LoadDataTask loadTask;

	/**
	 * Series for the upper area (SMA, EMA, BOLL) and the lower area (MACD, KDJ, RSI); each update
	 * method replaces one of them, and both charts receive the same list.
	 */
	private List<LineSeries<CandleData>> topLines, bottomLines;

	/**
	 * bottomStick holds MACD sticks; reversedKlines is klineData in reverse order and is the input
	 * to every IndicatorCalculator call.
	 */
	private List<CandleData> bottomStick, reversedKlines;

	/**
	 * Items of the indicator dialog, handled by position in SubChartIndicatorDialogListener.
	 */
	private final String[] indicatorNames = { "清除指标", "SMA均线", "EMA均线", "BOLL布林线", "MACD指标", "KDJ随机指标", "RSI强弱指标" };

	View loadingView = null, contentView = null;

	/**
	 * Current indicator types, saved in onSaveInstanceState and restored in onCreateView;
	 * applyChartSettings reads them to choose which series to compute.
	 */
	String bottomType = "NORM_MACD", topType = "NORM_SMA";

	RecyclerView landRecyclerView = null;

	/**
	 * Y-axis position of the main chart, taken from the yType argument with a default of 16; the
	 * overlay always uses 4.
	 */
	private int axisYType = 16;

	List<KlineCycle> klineCycles = new ArrayList<KlineCycle>();

	/**
	 * loadData only fetches while this is null, so a list set through setKlineData skips both the
	 * signal request and the kline fetch.
	 */
	private List<CandleData> klineData = null;

	/**
	 * The adapter stores the name view bound at this position in selectedView.
	 */
	int selectedIndex = 0;
	View selectedView = null;

	/**
	 * Parsed from the signal response in loadData and passed to the main chart in
	 * applyChartSettings; it keeps its old value when the response is null.
	 */
	List<DkSignal> dkSignalList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		productActivity = (ProductDetailActivity) activity;
	}

	/**
	 * Callers must supply the Bundle, because the fragment reads yType, treaty, type, interval,
	 * source, code and dkType from getArguments() without checking it for null.
	 */
	public static DkSignalFragment newInstance(Bundle args) {
		DkSignalFragment fragment = new DkSignalFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("toptype", topType);
		outState.putString("bottomtype", bottomType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		klineCycles.add(new KlineCycle("SMA", "NORM_SMA"));
		klineCycles.add(new KlineCycle("EMA", "NORM_EMA"));
		klineCycles.add(new KlineCycle("BOLL", "NORM_BOLL"));
		klineCycles.add(new KlineCycle("MACD", "NORM_MACD"));
		klineCycles.add(new KlineCycle("KDJ", "NORM_KDJ"));
		klineCycles.add(new KlineCycle("RSI", "NORM_RSI"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logError(TAG, "onCreateView--");
		// Only a non-blank saved value replaces the defaults NORM_SMA and NORM_MACD.
		if (savedInstanceState != null) {
			String toptype = savedInstanceState.getString("toptype"), bottomtype = savedInstanceState.getString("bottomtype");
			if (toptype != null && toptype.trim().length() > 0) {
				this.topType = toptype;
			}
			if (bottomtype != null && bottomtype.trim().length() > 0) {
				this.bottomType = bottomtype;
			}
		}
		View contentView = inflater.inflate(LayoutRes.fragment_signal_dk, null);
		axisYType = getArguments().getInt("yType", 16);
		// The charts and listeners are wired before the task starts because onLoadResult
		// configures both charts.
		initViews(contentView);
		setChartListeners();
		loadTask = new LoadDataTask();
		loadTask.execute(new String[] { getArguments().getString("treaty"), getArguments().getString("type"), getArguments().getString("interval") });
		this.contentView = contentView.findViewById(IdRes.layoutContent);
		this.loadingView = contentView.findViewById(IdRes.layoutLoding);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onStickMove(CandleData data) {
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			if (data != null && data.getDate() != null) {
				productActivity.updateQuote(data, null);
			} else {
				productActivity.updateQuote(data, "--");
			}
		} else {
			if (data != null && data.getDate() != null) {
				productActivity.updateQuote(data, null);
			} else {
				productActivity.updateQuote(data, "--");
			}
		}
	}

	/**
	 * Values above 1000 are rounded half up to an integer, so 1234.5 gives "1235". Smaller values
	 * are rounded to two places and printed as a double, so 3.14159 gives "3.14", 2.5 gives "2.5"
	 * and 1000 gives "1000.0". NaN or infinity makes BigDecimal throw, which leaves the "0"
	 * default.
	 */
	public String formatPrice(double value) {
		String text = "0";
		try {
			if (value > 1000) {
				text = ((int) new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
			} else {
				text = (new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
			}
		} catch (Exception ex) {

		}
		return text;
	}

	@SuppressLint("WrongViewCast")
	public void initViews(View contentView) {
		klineChart = (DKSignalChart) contentView.findViewById(IdRes.norm_union_candle_stick_chart);
		crossLineChart = (DKSignalCrossLineChart) contentView.findViewById(IdRes.cross_line_chart);
		klineChart.setmCrossLineChart(crossLineChart);

		klineChart.setAxisYPosition(axisYType);
		crossLineChart.setAxisYPosition(4);
		landRecyclerView = (RecyclerView) contentView.findViewById(IdRes.landRecycleViewType);
		if (landRecyclerView != null) {
			// 设置布局管理器
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			landRecyclerView.setLayoutManager(layoutManager);
			// 设置适配器
			landRecyclerView.setAdapter((new KlineTypeAdapter(klineCycles)));
		}
		crossLineChart.setMoveListener(this);
	}

	public void setChartListeners() {
		// A long press on the main chart opens the overlay and a tap on the overlay closes it, so
		// the two listeners work as a pair through this fragment's fields.
		this.klineChart.setOnLongClickListener(new ChartLongClickListener2(this));
		this.crossLineChart.setOnClickListener(new ChartClickListener2(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			klineChart.setTouchEnable(false);
			crossLineChart.setTouchEnable(false);

			if (crossLineChart != null && crossLineChart.getVisibility() == View.VISIBLE) {
			}

		} else {
			klineChart.setTouchEnable(true);
			crossLineChart.setTouchEnable(true);
		}
	}

	/**
	 * Recomputes MACD lines and sticks from reversedKlines with the AppSettings periods and hands
	 * the same lists to both charts. The overlay is re-notified only while it is visible, and
	 * bottomType is recorded so it survives state saving.
	 */
	void updateMacdData() {
		bottomLines = IndicatorCalculator.calculateMacdLines(reversedKlines, AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
		bottomStick = IndicatorCalculator.calculateMacdSticks(reversedKlines, AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
		klineChart.setButtomNormLineDatas(bottomLines);
		klineChart.setButtomStickData(bottomStick);
		klineChart.setButtomNormType("NORM_MACD");
		crossLineChart.setButtomNormType("NORM_MACD");
		crossLineChart.setButtomNormLineDatas(bottomLines);
		crossLineChart.setButtomStickData(bottomStick);
		if (crossLineChart.getVisibility() == View.VISIBLE) {
			crossLineChart.notifyEvent(crossLineChart);
		}
		bottomType = "NORM_MACD";
	}

	/**
	 * Only the line series is replaced with KDJ; the stick list already on both charts is left as
	 * it was.
	 */
	void updateKdjData() {
		bottomLines = IndicatorCalculator.calculateKdj(reversedKlines, AppSettings.getInstance(getActivity()).getKdjPeriod());
		klineChart.setButtomNormLineDatas(bottomLines);
		klineChart.setButtomNormType("NORM_KDJ");
		bottomType = "NORM_KDJ";
		crossLineChart.setButtomNormType("NORM_KDJ");
		crossLineChart.setButtomNormLineDatas(bottomLines);
		if (crossLineChart.getVisibility() == View.VISIBLE) {
			crossLineChart.notifyEvent(crossLineChart);
		}
	}

	/**
	 * RSI uses the short, middle and long periods from AppSettings, giving three lines in the
	 * lower area.
	 */
	void updateRsiData() {
		bottomLines = IndicatorCalculator.calculateRsi(reversedKlines, AppSettings.getInstance(getActivity()).getRsiShortPeriod(), AppSettings.getInstance(getActivity()).getRsiMiddlePeriod(), AppSettings.getInstance(getActivity()).getRsiLongPeriod());
		klineChart.setButtomNormLineDatas(bottomLines);
		klineChart.setButtomNormType("NORM_RSI");
		crossLineChart.setButtomNormType("NORM_RSI");
		crossLineChart.setButtomNormLineDatas(bottomLines);
		if (crossLineChart.getVisibility() == View.VISIBLE) {
			crossLineChart.notifyEvent(crossLineChart);
		}
		bottomType = "NORM_RSI";
	}

	/**
	 * Unlike the lower-area updates, the upper-area updates don't call notifyEvent on the overlay.
	 */
	void updateSmaData() {
		topLines = IndicatorCalculator.calculateSma(reversedKlines, AppSettings.getInstance(getActivity()).getSmaShortPeriod(), AppSettings.getInstance(getActivity()).getSmaMiddlePeriod(), AppSettings.getInstance(getActivity()).getSmaLongPeriod());
		klineChart.setLinesData(topLines);
		klineChart.setTopNormType("NORM_SMA");
		topType = "NORM_SMA";
		crossLineChart.setLinesData(topLines);
		crossLineChart.setTopNormType(topType);
	}

	void updateBollData() {
		topLines = IndicatorCalculator.calculateBoll(reversedKlines, AppSettings.getInstance(getActivity()).getBollPeriod(), AppSettings.getInstance(getActivity()).getBollDeviation());
		klineChart.setTopNormType("NORM_BOLL");
		klineChart.setLinesData(topLines);
		topType = "NORM_BOLL";
		crossLineChart.setLinesData(topLines);
		crossLineChart.setTopNormType(topType);
	}

	/**
	 * Wraps the single EMA series in a new list, so the upper area shows one line for the first
	 * EMA period.
	 */
	void updateEmaData() {
		topLines = new ArrayList<LineSeries<CandleData>>();
		topLines.add(IndicatorCalculator.calculateEma(reversedKlines, AppSettings.getInstance(getActivity()).getEmaFirstParam()));
		klineChart.setLinesData(topLines);
		klineChart.setTopNormType("NORM_EMA");
		topType = "NORM_EMA";
		crossLineChart.setTopNormType(topType);
		crossLineChart.setLinesData(topLines);
	}

	/****
	 * 指标数据
	 */
	public void showIndicatorDialog() {
		// The dialog is built on the host activity, and a picked item is handled by
		// SubChartIndicatorDialogListener with this fragment.
		AlertDialog dialog = new AlertDialog.Builder(productActivity).setItems(indicatorNames, new SubChartIndicatorDialogListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Runs after a successful load to style the main chart and give it the candles, signals and
	 * indicator series.
	 */
	public void applyChartSettings() {
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			klineChart.setTouchEnable(true);
		} else {
			klineChart.setTouchEnable(false);
		}

		// Pixel fallbacks used only when the fragment is not added, since dimension lookups need
		// an attached fragment.
		int textSize = 18, quadrantHeightTitleWidth = 100, quadrantHeightTitleHeight = 30, stickWidth = 10, buttomTextSize = 10;
		if (this.isAdded()) {
			textSize = (int) getResources().getDimension(DimenRes.kline_textsize);
			quadrantHeightTitleWidth = (int) getResources().getDimension(DimenRes.kline_quadrantWidth);
			quadrantHeightTitleHeight = (int) getResources().getDimension(DimenRes.kline_quadrantHeight);
			stickWidth = (int) getResources().getDimension(DimenRes.candle_stickwidth);
			buttomTextSize = (int) getResources().getDimension(DimenRes.bottom_tip_fontsize);
		}

		klineChart.setQuadrantHeightTop(DensityUtil.dip2px(getActivity(), 1));
		klineChart.setQuadrantHeightMiddle(DensityUtil.dip2px(getActivity(), 15));
		klineChart.setStickWidth(stickWidth);
		klineChart.setmCommonTextSize(textSize);
		klineChart.setBottomTipFontSize(buttomTextSize);
		klineChart.setTopTipFontSize(buttomTextSize);
		klineChart.setBorderColor(Color.parseColor("#2D2D2D"));
		klineChart.setNegativeStickFillColor(this.getResources().getColor(ColorRes.color_opt_lt));
		klineChart.setPositiveStickFillColor(this.getResources().getColor(ColorRes.color_opt_gt));
		klineChart.setCrossStarColor(this.getResources().getColor(ColorRes.black));
		klineChart.setLongitudeFontSize(textSize);
		klineChart.setLatitudeFontSize(textSize);
		klineChart.setLongitudeFontColor(this.getResources().getColor(ColorRes.app_common_content));
		klineChart.setLatitudeColor(getActivity().getResources().getColor(ColorRes.kline_line));

		klineChart.setLatitudeFontColor(this.getResources().getColor(ColorRes.app_common_content));
		klineChart.setLongitudeColor(getActivity().getResources().getColor(ColorRes.kline_line));
		klineChart.setDisplayLongitudeTitle(true);
		klineChart.setDisplayLatitudeTitle(true);
		klineChart.setDisplayLatitude(true);
		klineChart.setDisplayLongitude(true);
		klineChart.setLatitudeNum(4);
		klineChart.setLongitudeNum(4);
		klineChart.setAxisYTitleQuadrantWidth(quadrantHeightTitleWidth);
		klineChart.setAxisXTitleQuadrantHeight(quadrantHeightTitleHeight);
		klineChart.setButtomLatitudeNum(3);
		klineChart.setmCrossLineChart(crossLineChart);
		klineChart.setStickData(stickData);

		// getInt returns 0 when dkType is missing; the same value is passed to the chart and to
		// ChartValueSaver.
		int type = getArguments().getInt("dkType");
		klineChart.setDkType(type);
		klineChart.setShowAverageLine(false);
		klineChart.setButtomStickData(bottomStick);
		klineChart.setButtomNormLineDatas(bottomLines);
		klineChart.setTempKlineCount(8);
		// Here the bottom series is computed as MACD and the top as SMA, then replaced below when
		// bottomType or topType holds another type. applyCrossLineSettings reuses these lists, so
		// it must run after this method.
		bottomLines = IndicatorCalculator.calculateMacdLines(reversedKlines, AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
		bottomStick = IndicatorCalculator.calculateMacdSticks(reversedKlines, AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
		klineChart.setButtomNormLineDatas(bottomLines);
		klineChart.setButtomStickData(bottomStick);
		klineChart.setDkSignalList(dkSignalList);
		topLines = IndicatorCalculator.calculateSma(reversedKlines, AppSettings.getInstance(getActivity()).getSmaShortPeriod(), AppSettings.getInstance(getActivity()).getSmaMiddlePeriod(), AppSettings.getInstance(getActivity()).getSmaLongPeriod());
		klineChart.setLinesData(topLines);
		klineChart.setTopNormType(topType);
		klineChart.setButtomNormType(bottomType);
		// SMA and MACD are already computed above, so only the other types need a second pass, and
		// it replaces those lists.
		if ("NORM_EMA".equals(topType)) {
			updateEmaData();
		} else if ("NORM_BOLL".equals(topType)) {
			updateBollData();
		}
		if ("NORM_KDJ".equals(bottomType)) {
			updateKdjData();
		} else if ("NORM_RSI".equals(bottomType)) {
			updateRsiData();
		}
		klineChart.setLasteDKPosCallBack(new ChartValueSaver(this, type));
	}

	/****
	 * 十字线
	 */
	private void applyCrossLineSettings() {
		// Mirrors the main chart's setup for the overlay, with the same candles, series and types.
		// It uses a transparent background so the main chart shows through, and a default text
		// size of 24 instead of 18.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			crossLineChart.setTouchEnable(true);
		} else {
			crossLineChart.setTouchEnable(false);
		}
		// Back-link so the overlay can read positions from the main chart.
		crossLineChart.setUnionCandleStickChart(klineChart);

		int textSize = 24, quadrantHeightTitleWidth = 100, quadrantHeightTitleHeight = 30, buttomTextSize = 10;
		if (this.isAdded()) {
			textSize = (int) getResources().getDimension(DimenRes.kline_textsize);
			quadrantHeightTitleWidth = (int) getResources().getDimension(DimenRes.kline_quadrantWidth);
			quadrantHeightTitleHeight = (int) getResources().getDimension(DimenRes.kline_quadrantHeight);
			buttomTextSize = (int) getResources().getDimension(DimenRes.bottom_tip_fontsize);
		}
		crossLineChart.setTopTipFontSize(buttomTextSize);
		crossLineChart.setBottomTipFontSize(buttomTextSize);
		crossLineChart.setmCommonTextSize(textSize);

		crossLineChart.setCrossLinesColor(getActivity().getResources().getColor(ColorRes.app_common_content));
		crossLineChart.setLatitudeColor(getActivity().getResources().getColor(ColorRes.app_common_content));
		crossLineChart.setLongitudeColor(getActivity().getResources().getColor(ColorRes.app_common_content));
		crossLineChart.setBorderColor(Color.parseColor("#2D2D2D"));
		crossLineChart.setLongitudeFontColor(getActivity().getResources().getColor(ColorRes.app_common_content));
		crossLineChart.setLatitudeFontColor(getActivity().getResources().getColor(ColorRes.app_common_content));

		crossLineChart.setTempKlineCount(8);
		crossLineChart.setNegativeStickFillColor(getActivity().getResources().getColor(ColorRes.color_opt_lt));
		crossLineChart.setPositiveStickFillColor(getActivity().getResources().getColor(ColorRes.color_opt_gt));
		crossLineChart.setBackgroundColor(Color.TRANSPARENT);
		crossLineChart.setAxisYTitleQuadrantWidth(quadrantHeightTitleWidth);
		crossLineChart.setAxisXTitleQuadrantHeight(quadrantHeightTitleHeight);
		crossLineChart.setStickData(stickData);
		crossLineChart.setButtomStickData(bottomStick);
		crossLineChart.setButtomNormLineDatas(bottomLines);
		crossLineChart.setButtomNormType(bottomType);
		crossLineChart.setTopNormType(topType);
		crossLineChart.setLinesData(topLines);
	}

	/**
	 * Raw AsyncTask: params arrive as Object[] and are cast to String[]. The result is a status
	 * string: "success", "error", or "ERROR" when loading finished after the fragment was
	 * detached.
	 */
	class LoadDataTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadData((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (contentView != null) {
				contentView.setVisibility(View.INVISIBLE);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Runs off the main thread. While klineData is null it requests the signal list with
		 * signed parameters, parses it with Gson and then fetches klines. Any exception returns
		 * "error" before the reversed and padded lists are rebuilt.
		 */
		protected String loadData(String... params) {
			String rSpring = "error";
			try {
				String source = getArguments().getString("source");
				if (klineData == null) {
					Map<String, String> adParams = ApiSigner.buildBaseParams(getActivity());
					adParams.put("pdaType", getArguments().getInt("dkType") + "");
					adParams.put("excode", getArguments().getString("type"));
					adParams.put("code", getArguments().getString("code"));
					// auth is computed from the map as filled so far, so a parameter put after
					// this line is not covered by it.
					adParams.put("auth", ApiSigner.sign(getActivity(), adParams));
					String rString = "";
					rString = LiveRoomHttp.doGet(getActivity(), AppSettings.getInstance(getActivity()).buildUrl("http://mobile.quote-service.example/quotation/phegda/signal/list", adParams));
					if (rString != null) {
						// DkSignalListType supplies the generic list type Gson needs to build
						// DkSignal elements.
						dkSignalList = new Gson().fromJson(rString, new DkSignalListType(this).getType());
					}

					String type = getArguments().getString("code"), interval = getArguments().getString("interval");
					klineData = QuoteParser.fetchKline(source, type, interval);
				}
			} catch (Exception ex) {
				return rSpring;
			}
			// Rebuilt on every run, so the indicators follow the current klineData. For klines
			// [A,B,C], reversedKlines becomes [C,B,A] and stickData holds eight empty candles
			// followed by A,B,C, 11 entries in all.
			reversedKlines = new ArrayList<CandleData>();
			if (klineData != null) {
				for (int i = klineData.size() - 1; i >= 0; i--) {
					reversedKlines.add(klineData.get(i));
				}
				List<CandleData> klines = klineData;

				// eight empty candles ahead of the loaded klines
				stickData = new ArrayList<CandleData>();
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				stickData.add(new CandleData());
				for (int i = 0; i < klines.size(); i++) {
					stickData.add(klines.get(i));
				}
				// A fragment detached during the load yields "ERROR"; onLoadResult then does
				// nothing, since it also checks isAdded.
				rSpring = isAdded() ? "success" : "ERROR";
			} else {
				rSpring = "error";
			}

			return rSpring;
		}

		/**
		 * Runs on the main thread and does nothing once the fragment is detached. On "success" it
		 * styles the main chart and then the overlay. Any other result shows a toast and hides the
		 * content.
		 */
		protected void onLoadResult(String result) {
			super.onPostExecute(result);
			if (isAdded()) {
				if (contentView != null) {
					contentView.setVisibility(View.VISIBLE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if ("success".equals(result)) {
					if (landRecyclerView != null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					}
					applyChartSettings();
					applyCrossLineSettings();
				} else if ("error".equals(result)) {
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					if (contentView != null) {
						contentView.setVisibility(View.INVISIBLE);
					}
				} else {
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					if (contentView != null) {
						contentView.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

	}

	public String getBottomType() {
		return bottomType;
	}

	public void setBottomType(String bottomType) {
		this.bottomType = bottomType;
	}

	public String getTopType() {
		return topType;
	}

	public void setTopType(String topType) {
		this.topType = topType;
	}

	public List<CandleData> getKlineData() {
		return klineData;
	}

	public void setKlineData(List<CandleData> klineData) {
		this.klineData = klineData;
	}

	/**
	 * Lists the indicator tabs from klineCycles in the land recycler view; tapping a tab goes to
	 * IndicatorTabClickListener with its position.
	 */
	class KlineTypeAdapter extends RecyclerView.Adapter<KlineTypeAdapter.ItemViewHolder> {

		final DkSignalFragment fragment = DkSignalFragment.this;

		List<KlineCycle> cycles;

		public KlineTypeAdapter(List<KlineCycle> cycles) {
			this.cycles = cycles;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), LayoutRes.product_land_klinetype_item, null);

			// 设置layoutParams
			int width = landRecyclerView.getWidth(), height = landRecyclerView.getHeight();

			if (width == 0) {
				width = DensityUtil.dip2px(getActivity(), 50);
			}
			if (height == 0) {
				height = DensityUtil.dip2px(getActivity(), 40);
			}
			height = height / cycles.size();
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
			view.setLayoutParams(layoutParams);

			// 将View转给ViewHolder
			return new ItemViewHolder(view);
		}

		/**
		 * The adapter holds the fragment's own klineCycles list, so clearing here also empties the
		 * fragment's list.
		 */
		public void clearItems() {
			if (cycles != null) {
				cycles.clear();
				notifyDataSetChanged();
			}

		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position) {
			if (holder.nameView != null) {
				if (position == selectedIndex) {
					selectedView = holder.nameView;
				}
				holder.nameView.setOnClickListener(new IndicatorTabClickListener(this, position));
				holder.nameView.setText(cycles.get(position).getName());
			}
		}

		@Override
		public int getItemCount() {
			return cycles.size();
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			/**
			 * May be null when the item layout lacks item_name; onBindViewHolder skips such rows.
			 */
			TextView nameView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				nameView = (TextView) itemView.findViewById(IdRes.item_name);
			}
		}

	}

}
