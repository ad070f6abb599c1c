/*
 * Drives a K-line (candlestick) chart screen. The arguments choose the interval, the quote source
 * and the product code. A background task loads the candles once and builds two lists from them:
 * `stickData` for drawing and `candles` for indicator maths. After loading, the main chart is
 * styled first, because its indicator results are then handed to the cross-line overlay, the tools
 * chart and the gold-line chart. Later, `updateLatestQuote` pushes live quotes into the chart and
 * first adds flat candles for any interval slots skipped between two quotes. The chosen main (top)
 * and sub (bottom) indicator types live in `topType` and `bottomType` and survive state saves.
 */
package me.gold.day.android.ui.fragment.kline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.KlineCycle;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.view.CrossLineChart;
import cn.calrenor.day.view.view.GLineToolsChart;
import cn.calrenor.day.view.view.GoldLineChart;
import cn.calrenor.day.view.view.NormUnionCandleStickChart;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * K线整合
 */
public class KLineFragment2 extends BaseFragment implements CrossLineChart.OnMoveListener {
    
    public static final String TAG = "KLineFragment";
    
    NormUnionCandleStickChart unionCandleChart; // 大K线主界面
    
    CrossLineChart crossLineChart; // 十字光标界面
    
    GLineToolsChart toolsChart;

    GoldLineChart goldLineChart;
    
    /**
     * Assigned in onAttach. It supplies the latest price while loading, receives crosshair updates
     * in onStickMove and hosts the indicator dialog.
     */
    ProductDetailActivity productActivity;
    
    /**
     * Drawing data for both charts: eight empty placeholder candles, then the optional flat "now"
     * candle, then every source candle in the order the source returned them.
     */
    private List<CandleData> stickData;
    
    /**
     * Indicator input: the optional flat "now" candle first, then the source candles in reverse
     * order, so it runs the opposite way to the data part of stickData.
     */
    private List<CandleData> candles;
    
    /**
     * MACD histogram values for the sub-chart. Only the MACD path fills this; KDJ and RSI replace
     * only the line data.
     */
    private List<CandleData> bottomStickData;
    
    /**
     * Main-chart overlay lines (SMA, EMA or BOLL), shared by reference with both charts.
     */
    private List<LineSeries<CandleData>> topIndicatorData;
    
    /**
     * Sub-chart indicator lines (MACD, KDJ or RSI), shared by reference with both charts.
     */
    private List<LineSeries<CandleData>> bottomIndicatorData;
    
    /**
     * 指标类型数组
     */
    private final String[] indicatorMenuItems = {"清除指标", "SMA均线",  "EMA均线", "BOLL布林线", "MACD指标",
    		"KDJ随机指标", "RSI强弱指标"};
    
    String klineTitle;
    
    View loadingView = null;
    
    View contentView = null;
    
    /**
     * Sub-chart type key. It defaults to MACD, is saved in onSaveInstanceState, and decides in
     * applyChartStyle whether KDJ or RSI replaces the default MACD.
     */
    String bottomType = "NORM_MACD";
    
    /**
     * Main-chart type key. It defaults to SMA and decides in applyChartStyle whether EMA or BOLL
     * replaces the default SMA.
     */
    String topType = "NORM_SMA";
    /**
     * Optional landscape list for choosing the indicator type. It stays null when the inflated
     * layout has no such view, so every use checks for null.
     */
    RecyclerView landTypeList = null;
    
    /**
     * 轴显示的左右控制
     */
    private int yAxisType = 16;
    /**
     * Candle length in minutes, set by parseInterval. If the interval is not recognised it stays
     * Integer.MAX_VALUE, so every minute-of-day divided by it gives slot 0: no gap candles are
     * filled, and the load-time "now" candle is added only when the first candle falls on minute
     * 0.
     */
    private long intervalMinutes = Integer.MAX_VALUE;
    /**
     * Quote seen on the previous updateLatestQuote call. It is the left edge of the gap check in
     * fillGapCandles.
     */
    private Optional previousQuote = null;
    private Optional latestQuote;
    /**
     * Most recent price. It is read from the activity's product during loading and from each live
     * quote. Both the flat "now" candle and the gap candles copy it into open, high, low and
     * close, and they are skipped while it is not positive.
     */
    private double latestPrice;
    
    /**
     * Ignores null quotes and calls made before bindViews has created the chart. Otherwise it
     * fills any skipped interval slots first and only then installs the live candle, so gap
     * candles end up before the current one.
     */
    public void updateLatestQuote(Optional quote) {
        if (quote == null || unionCandleChart == null) {
            return;
        }
        try {
            // Parsed before fillGapCandles so the gap candles use the new price. If this parse
            // fails, nothing below runs and previousQuote keeps the older quote.
            latestPrice = Double.parseDouble(quote.getNewest());
            fillGapCandles(previousQuote, quote); // 基于前一个报价填充缺口Kbar
            // Set before the remaining fields are parsed. A failure in the high/low/time parsing
            // below still advances the gap baseline to this quote.
            previousQuote = quote; // 更新前一个报价为当前报价
            
            CandleData data = new CandleData();
            data.setId(-10000L);
            data.setHigh(Double.parseDouble(quote.getHighest()));
            data.setLow(Double.parseDouble(quote.getLowest()));
            data.setClose(Double.parseDouble(quote.getNewest()));
            // A quote gives no opening price, so the newest price is used as both open and close.
            data.setOpen(Double.parseDouble(quote.getNewest()));
            data.setTime(dateFormat.parse(quote.getAdd_time()).getTime());
            data.setDate(quote.getAdd_time());
            unionCandleChart.setCurrentStickData(data);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Entries for the landscape type list, in adapter order: SMA, EMA, BOLL, MACD, KDJ, RSI. Each
     * pairs a label with the same type key used in topType and bottomType.
     */
    List<KlineCycle> klineCycles = new ArrayList<KlineCycle>();
    
    /**
     * 创建带参数的实例
     */
    public static KLineFragment2 newInstance(Bundle bundle) {
        KLineFragment2 kFragment = new KLineFragment2();
        kFragment.setArguments(bundle);
        return kFragment;
    }
    
    /**
     * Saves only the two indicator type keys. The candle data is not saved and is fetched again
     * when the view is recreated, unless sourceData is still set on the instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("toptype", topType);
        outState.putString("bottomtype", bottomType);
    }
    
    /**
     * The host must be a ProductDetailActivity; the cast throws ClassCastException for any other
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        productActivity = (ProductDetailActivity) activity;
    }
    
    /**
     * Runs once per fragment instance, so the type list is filled once even though onCreateView
     * can run several times.
     */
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
    
    private KlineLoadTask loadTask;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError(TAG, "onCreateView--");
        
        // 恢复保存的主图和附图指标类型
        if (savedInstanceState != null) {
            String saved_topType = savedInstanceState.getString("toptype");
            String saved_bottomType = savedInstanceState.getString("bottomtype");
            // Blank or missing saved values leave the field defaults in place.
            if (saved_topType != null && saved_topType.trim().length() > 0) {
                topType = saved_topType;
            }
            if (saved_bottomType != null && saved_bottomType.trim().length() > 0) {
                bottomType = saved_bottomType;
            }
        }
        
        View rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_norm_chart, null);
        // yAxisType is read before bindViews because bindViews passes it to the main chart.
        yAxisType = getArguments().getInt("yType", 16);
        // The interval must be parsed before the task starts, because both the background load and
        // later gap filling divide by intervalMinutes.
        parseInterval(getArguments().getString("interval"));
        bindViews(rootView);
        bindChartListeners();
        
        // 开启异步加载数据线程
        loadTask = new KlineLoadTask();
        // execute() runs onPreExecute on this thread at once, before contentView and loadingView
        // are looked up below; the null checks in onPreExecute cover that.
        loadTask.execute(new String[] {getArguments().getString("treaty"), getArguments().getString("type"),
                getArguments().getString("interval")});
        
        // The content and loading views are switched by the task's pre- and post-execute steps.
        contentView = rootView.findViewById(ResourceIds.IdRes.layoutContent);
        loadingView = rootView.findViewById(ResourceIds.IdRes.layoutLoding);
        
        return rootView;
    }
    
    /**
     * Cancelling with interrupt means AsyncTask will not call onPostExecute afterwards, so
     * handleLoadResult does not run on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((loadTask != null) && (loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
            loadTask.cancel(true);
        }
    }
    
    /**
     * K线加载 线程
     */
    class KlineLoadTask extends AsyncTask<String, Void, String> {
        
        /**
         * Runs on a worker thread. It writes sourceData, candles, stickData and latestPrice, which
         * the UI thread reads only after onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            return loadKlineData(params);
        }
        
        @Override
        protected void onPostExecute(String result) {
            handleLoadResult(result);
        }
        
        /**
         * Returns "success" once sourceData is available and both lists are built. It returns
         * "error" if the fetch throws or yields null. The parameters are not read; everything
         * comes from the fragment arguments.
         */
        protected String loadKlineData(String... params) {
            String result = "error";
            try {
                String source = getArguments().getString("source");
                // A list already given through setSourceData is reused, so the network fetch is
                // skipped.
                if (sourceData == null) {
                    String code = getArguments().getString("code");
                    String interval = getArguments().getString("interval");
                    sourceData = QuoteParser.fetchKline(source, code, interval);
                }
            } catch (Exception e) {
                // Any fetch exception returns before candles and stickData are replaced, so those
                // fields keep their earlier values.
                return result;
            }
            // A fresh list on every load, so indicators never mix old and new candles.
            candles = new ArrayList<CandleData>();
            if (sourceData != null) {
                if (productActivity != null) {
                    Optional optional = productActivity.getProduct();
                    try {
                        if (optional != null) {
                            // A non-numeric product price keeps the previous latestPrice. It stays
                            // 0 on the first load, which suppresses the "now" candle.
                            latestPrice = Double.parseDouble(optional.getNewest());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                CandleData temCandle = null;
                // Adds a flat candle at the current time when a live price exists and the first
                // source candle starts exactly on an interval boundary. Example: with 15-minute
                // candles, a first candle at 10:30 gives 30 % 15 == 0, so the candle is added; one
                // at 10:32 does not.
                if (latestPrice > 0 && sourceData.size() > 0) {
                    // 获取开始第一个Kbar的时间刻度
                    Calendar cale = Calendar.getInstance();
                    cale.setTimeInMillis(sourceData.get(0).getTime());
                    int leftMin = cale.get(Calendar.MINUTE);
                    if (leftMin % intervalMinutes == 0) {
                        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        temCandle = new CandleData();
                        temCandle.setHigh(latestPrice);
                        temCandle.setLow(latestPrice);
                        temCandle.setClose(latestPrice);
                        temCandle.setOpen(latestPrice);
                        // Dated with the device clock rather than a quote time. The format has
                        // minute precision, without seconds.
                        temCandle.setDate(dataFormat.format(new Date(System.currentTimeMillis())));
                        candles.add(temCandle);
                    }
                }
                // Reverses the source order for the indicator list, placed after the optional
                // "now" candle.
                for (int i = sourceData.size() - 1; i >= 0; i--) {
                    candles.add(sourceData.get(i));
                }
                CandleData dt;
                List<CandleData> s2 = sourceData;
                stickData = new ArrayList<CandleData>();
                // Eight blank leading entries. applyChartStyle and styleCrossLineChart pass the
                // same count, 8, to setTempKlineCount.
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                stickData.add(new CandleData());
                // The "now" candle sits right after the placeholders, ahead of source entry 0.
                if (temCandle != null) {
                    stickData.add(temCandle);
                }
                for (int i = 0; i < s2.size(); i++) {
                    dt = s2.get(i);
                    stickData.add(dt);
                }
                result = "success";
            } else {
                result = "error";
            }
            return result;
        }
        
        /**
         * 处理加载结果
         * 
         * @param result
         */
        protected void handleLoadResult(String result) {
            // Called from onPostExecute. The fragment may have been detached while the task ran,
            // and getActivity() and resources are used below only while it is still added.
            super.onPostExecute(result);
            if (!isAdded()) {
                return;
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // applyChartStyle must run first. It computes topIndicatorData, bottomIndicatorData
            // and bottomStickData, which styleCrossLineChart then copies to the overlay.
            if ("success".equals(result)) {
                if ((landTypeList != null) && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landTypeList.setVisibility(View.GONE);
                }
                applyChartStyle();
                styleCrossLineChart();
                styleToolsChart();
                styleGoldLineChart();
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
    }
    
    /**
     * view 控件的初始化，资源文件的绑定。
     */
    @SuppressLint("WrongViewCast")
    public void bindViews(View rootView) {
        // The casts assume the inflated layout has these chart ids. Every chart method here relies
        // on these fields being set before use.
        unionCandleChart = (NormUnionCandleStickChart) rootView.findViewById(ResourceIds.IdRes.norm_union_candle_stick_chart);
        crossLineChart = (CrossLineChart) rootView.findViewById(ResourceIds.IdRes.cross_line_chart);
        toolsChart = (GLineToolsChart) rootView.findViewById(ResourceIds.IdRes.gline_tools_chart);
        goldLineChart = (GoldLineChart) rootView.findViewById(ResourceIds.IdRes.gold_line_chart);
        // Links the overlay before any data is set; applyChartStyle sets the same link again.
        unionCandleChart.setmCrossLineChart(crossLineChart); // 设置十字光标线
        unionCandleChart.setAxisYPosition(yAxisType); // 左右显示值参数
        crossLineChart.setAxisYPosition(4);
        
        landTypeList = (RecyclerView) rootView.findViewById(ResourceIds.IdRes.landRecycleViewType);
        // The type list exists only in some layouts. Its adapter shares the klineCycles list
        // itself rather than a copy.
        if (landTypeList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            landTypeList.setLayoutManager(layoutManager);
            landTypeList.setAdapter(new KlineTypeAdapter(klineCycles));
        }
        // Crosshair moves on the overlay are reported to onStickMove.
        crossLineChart.setMoveListener(this);
    }
    
    private View.OnClickListener longClickListener = new RemoveLineClickListener(this);
    // 主图指标弹出框选择事件
    private DialogInterface.OnClickListener choiceListener = new MainChartIndicatorDialogListener(this);
    
    /**
     * Must run after bindViews, since it dereferences both chart fields.
     */
    public void bindChartListeners() {
        unionCandleChart.setOnLongClickListener(new UnionChartLongClickListener(this));
        crossLineChart.setOnClickListener(new CrossLineClickListener(this));
    }
    
    /**
     * 配置改变后布局尺寸变化通知
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Touch is enabled only in landscape. The type list is hidden in both orientations.
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            unionCandleChart.setTouchEnable(true);
            crossLineChart.setTouchEnable(true);
            if ((crossLineChart != null) && (crossLineChart.getVisibility() == View.VISIBLE)) {
            }
            if (landTypeList != null) {
                landTypeList.setVisibility(View.GONE);
            }
        } else {
            unionCandleChart.setTouchEnable(false);
            crossLineChart.setTouchEnable(false);
            if (landTypeList != null) {
                landTypeList.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Recomputes MACD lines and histogram from candles with the current settings periods. It
     * pushes them to both charts and redraws the overlay at once only while it is visible. The
     * Show*Indicator methods below do not check that load has finished; candles is null until the
     * first load.
     */
    void showMacdIndicator() {
        saveKlineType("MACD");
        bottomIndicatorData = IndicatorCalculator.calculateMacdLines(candles,
                AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(),
                AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
        bottomStickData = IndicatorCalculator.calculateMacdSticks(candles,
                AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(),
                AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
        unionCandleChart.setButtomNormLineDatas(bottomIndicatorData);
        unionCandleChart.setButtomStickData(bottomStickData);
        unionCandleChart.setButtomNormType("NORM_MACD");
        crossLineChart.setButtomNormType("NORM_MACD");
        crossLineChart.setButtomNormLineDatas(bottomIndicatorData);
        crossLineChart.setButtomStickData(bottomStickData);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEventAll(crossLineChart);
        }
        // The key is stored last, after both charts already use the new data.
        bottomType = "NORM_MACD";
    }
    
    /**
     * KDJ replaces only the line data. bottomStickData keeps the last MACD histogram, and the
     * charts are not given a new one.
     */
    void showKdjIndicator() {
        saveKlineType("KDJ");
        bottomIndicatorData = IndicatorCalculator.calculateKdj(candles, AppSettings.getInstance(getActivity()).getKdjPeriod());
        unionCandleChart.setButtomNormLineDatas(bottomIndicatorData);
        unionCandleChart.setButtomNormType("NORM_KDJ");
        bottomType = "NORM_KDJ";
        
        crossLineChart.setButtomNormType("NORM_KDJ");
        crossLineChart.setButtomNormLineDatas(bottomIndicatorData);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEventAll(crossLineChart);
        }
    }
    
    /**
     * RSI uses three periods from settings. Like KDJ it leaves the histogram data untouched.
     */
    void showRsiIndicator() {
        saveKlineType("RSI");
        bottomIndicatorData = IndicatorCalculator.calculateRsi(candles, AppSettings.getInstance(getActivity()).getRsiShortPeriod(),
                AppSettings.getInstance(getActivity()).getRsiMiddlePeriod(), AppSettings.getInstance(getActivity()).getRsiLongPeriod());
        unionCandleChart.setButtomNormLineDatas(bottomIndicatorData);
        unionCandleChart.setButtomNormType("NORM_RSI");
        crossLineChart.setButtomNormType("NORM_RSI");
        crossLineChart.setButtomNormLineDatas(bottomIndicatorData);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEventAll(crossLineChart);
        }
        bottomType = "NORM_RSI";
    }
    
    /**
     * Main-chart overlays (SMA, BOLL, EMA) update both charts but do not call notifyEventAll on
     * the overlay, unlike the sub-chart methods.
     */
    void showSmaIndicator() {
        saveKlineType("SMA");
        topIndicatorData = IndicatorCalculator.calculateSma(candles, AppSettings.getInstance(getActivity()).getSmaShortPeriod(),
                AppSettings.getInstance(getActivity()).getSmaMiddlePeriod(), AppSettings.getInstance(getActivity()).getSmaLongPeriod());
        unionCandleChart.setLinesData(topIndicatorData);
        unionCandleChart.setTopNormType("NORM_SMA");
        topType = "NORM_SMA";
        crossLineChart.setLinesData(topIndicatorData);
        crossLineChart.setTopNormType(topType);
    }
    
    /**
     * BOLL takes a period and a deviation factor from settings.
     */
    void showBollIndicator() {
        saveKlineType("BOLL");
        topIndicatorData = IndicatorCalculator.calculateBoll(candles, AppSettings.getInstance(getActivity()).getBollPeriod(),
                AppSettings.getInstance(getActivity()).getBollDeviation());
        unionCandleChart.setTopNormType("NORM_BOLL");
        unionCandleChart.setLinesData(topIndicatorData);
        topType = "NORM_BOLL";
        crossLineChart.setLinesData(topIndicatorData);
        crossLineChart.setTopNormType(topType);
    }
    
    void showEmaIndicator() {
        saveKlineType("EMA");
        topIndicatorData = new ArrayList<LineSeries<CandleData>>();
        // Each EMA period gets its own fixed colour, so series order matches the first, second and
        // third settings parameters.
        topIndicatorData.add(IndicatorCalculator.calculateEma(candles, AppSettings.getInstance(getActivity()).getEmaFirstParam(), Color.parseColor("#00f4a7")));
        topIndicatorData.add(IndicatorCalculator.calculateEma(candles, AppSettings.getInstance(getActivity()).getEmaSecondParam(), Color.parseColor("#fe4a87")));
        topIndicatorData.add(IndicatorCalculator.calculateEma(candles, AppSettings.getInstance(getActivity()).getEmaThirdParam(), Color.parseColor("#feb705")));
        unionCandleChart.setLinesData(topIndicatorData);
        unionCandleChart.setTopNormType("NORM_EMA");
        topType = "NORM_EMA";
        crossLineChart.setTopNormType(topType);
        crossLineChart.setLinesData(topIndicatorData);
    }
    
    /**
     * Stores nothing. It only records an analytics event labelled with the indicator name, and the
     * event name depends on the current orientation.
     */
    public void saveKlineType(String kline) {
        Configuration configuration = getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            StatisticsUtil.trackEventWithLabel(getActivity(), "kline_type_horizontal", kline);
        } else {
            StatisticsUtil.trackEventWithLabel(getActivity(), "kline_type_vertical", kline);
        }
        
    }
    
    /**
     * Built once on first request and then reused, so later selections keep the dialog's own
     * state.
     */
    AlertDialog indicatorDialog = null;
    
    /**
     * 显示指标弹出对话框
     */
    public void showIndicatorDialog() {
        if (indicatorDialog == null) {
            AlertDialog.Builder builder;
            // The Holo dialog theme is used only on API 11 and above. Older devices get the
            // default builder theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(productActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                builder = new AlertDialog.Builder(productActivity);
            }
            builder.setIcon(ResourceIds.DrawableRes.liverooms_tips_icon_pressed);
            builder.setTitle("选择要显示的曲线");
            // Index 1 of indicatorMenuItems is preselected when the dialog is first built. It does
            // not follow topType.
            builder.setSingleChoiceItems(indicatorMenuItems, 1, choiceListener);
            indicatorDialog = builder.create();
            // getWindow() is used after create() and before show(), giving the dialog a
            // transparent background.
            indicatorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            indicatorDialog.show();
        } else {
            // A dialog that is already showing is left alone, so repeated taps do not stack
            // dialogs.
            if (!indicatorDialog.isShowing()) {
                indicatorDialog.show();
            }
        }
    }
    
    /**
     * K线图的属性样式设置
     */
    public void applyChartStyle() {
        // Fallback sizes in raw pixels. They apply only when the fragment is not added and the
        // dimension resources cannot be read.
        int mCommonTextSize = 18; // 通用文字尺寸
        int mAxisYTitleQuadrantWidth = 100; // 轴宽度
        int mAxisXTitleQuadrantHeight = 30; // 轴高度
        int mStickWidth = 10; // K线宽度
        int mBottomTipFontSize = 10;
        
        // 根据横竖屏判断触屏状态
        Configuration configuration = getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            unionCandleChart.setTouchEnable(true);
        } else {
            unionCandleChart.setTouchEnable(false);
        }
        
        if (isAdded()) {
            // getDimension returns pixels as a float. The int cast drops the fraction, for example
            // 17.6 becomes 17.
            mCommonTextSize = (int) getResources().getDimension(ResourceIds.DimenRes.kline_textsize);
            mAxisYTitleQuadrantWidth = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantWidth);
            mAxisXTitleQuadrantHeight = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantHeight);
            mStickWidth = (int) getResources().getDimension(ResourceIds.DimenRes.candle_stickwidth);
            mBottomTipFontSize = (int) getResources().getDimension(ResourceIds.DimenRes.bottom_tip_fontsize);
        }
        // The two quadrant heights are 15dp converted to pixels, so they scale with screen
        // density.
        unionCandleChart.setQuadrantHeightTop(DensityUtil.dip2px(getActivity(), 15f));
        unionCandleChart.setQuadrantHeightMiddle(DensityUtil.dip2px(getActivity(), 15f));
        unionCandleChart.setStickWidth(mStickWidth); // K线的宽度
        
        unionCandleChart.setmCommonTextSize(mCommonTextSize); // 设置通用文字尺寸
        unionCandleChart.setBottomTipFontSize(mBottomTipFontSize);
        unionCandleChart.setTopTipFontSize(mBottomTipFontSize);
        unionCandleChart.setBorderColor(Color.parseColor("#2D2D2D")); // 矩形边框线颜色
        unionCandleChart.setNegativeStickFillColor(getResources().getColor(ResourceIds.ColorRes.color_opt_lt)); // 阴线的填充颜色
        unionCandleChart.setPositiveStickFillColor(getResources().getColor(ResourceIds.ColorRes.color_opt_gt)); // 阳线的填充颜色
        unionCandleChart.setCrossStarColor(getResources().getColor(ResourceIds.ColorRes.black));
        unionCandleChart.setLongitudeFontSize(mCommonTextSize);
        unionCandleChart.setLatitudeFontSize(mCommonTextSize);
        unionCandleChart.setLongitudeFontColor(getResources().getColor(ResourceIds.ColorRes.app_common_content));
        unionCandleChart.setLatitudeFontColor(getResources().getColor(ResourceIds.ColorRes.app_common_content));
        unionCandleChart.setLongitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line)); // 竖线
        unionCandleChart.setLatitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line)); // 横线
        unionCandleChart.setDisplayLongitudeTitle(true);
        unionCandleChart.setDisplayLatitudeTitle(true);
        unionCandleChart.setDisplayLatitude(true);
        unionCandleChart.setDisplayLongitude(true);
        unionCandleChart.setLatitudeNum(4);
        unionCandleChart.setLongitudeNum(4);
        unionCandleChart.setAxisYTitleQuadrantWidth(mAxisYTitleQuadrantWidth);
        unionCandleChart.setAxisXTitleQuadrantHeight(mAxisXTitleQuadrantHeight);
        unionCandleChart.setButtomLatitudeNum(3); // 底部矩形的网格数
        unionCandleChart.setmCrossLineChart(crossLineChart);
        // The drawing list with its eight placeholders. The count 8 passed below matches them.
        unionCandleChart.setStickData(stickData); // K线数据源
        // These still hold values from an earlier call, or null on the first load. Both are
        // replaced a few lines down.
        unionCandleChart.setButtomStickData(bottomStickData); // 底部矩形指标中的柱状数据源
        unionCandleChart.setButtomNormLineDatas(bottomIndicatorData); // 底部平分矩形中的指标数据
        unionCandleChart.setTempKlineCount(8);
        
        // MACD and SMA are always computed first as the defaults. A saved non-default type then
        // replaces one or both through the Show*Indicator calls below.
        bottomIndicatorData = IndicatorCalculator.calculateMacdLines(candles, 
                AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), 
                AppSettings.getInstance(getActivity()).getMacdSignalPeriod()); // 底部附图指标
        bottomStickData = IndicatorCalculator.calculateMacdSticks(candles, 
                AppSettings.getInstance(getActivity()).getMacdShortPeriod(), AppSettings.getInstance(getActivity()).getMacdLongPeriod(), 
                AppSettings.getInstance(getActivity()).getMacdSignalPeriod());
        unionCandleChart.setButtomNormLineDatas(bottomIndicatorData);
        unionCandleChart.setButtomStickData(bottomStickData);
        topIndicatorData = IndicatorCalculator.calculateSma(candles,
                AppSettings.getInstance(getActivity()).getSmaShortPeriod(), AppSettings.getInstance(getActivity()).getSmaMiddlePeriod(),
                AppSettings.getInstance(getActivity()).getSmaLongPeriod()); // 主图均线指标
        unionCandleChart.setLinesData(topIndicatorData);
        // The type keys are set before the conditional calls, so a restored EMA/BOLL or KDJ/RSI
        // type is labelled at once and then gets matching data.
        unionCandleChart.setTopNormType(topType);
        unionCandleChart.setButtomNormType(bottomType);
        // For the top type, only EMA and BOLL need recomputing; SMA is already in place. Each
        // Show*Indicator call also records an analytics event.
        if ("NORM_EMA".equals(topType)) {
            showEmaIndicator();
        } else if ("NORM_BOLL".equals(topType)) {
            showBollIndicator();
        }
        if ("NORM_KDJ".equals(bottomType)) {
            showKdjIndicator();
        } else if ("NORM_RSI".equals(bottomType)) {
            showRsiIndicator();
        }
    }
    
    /**
     * 十字交叉图样式设置
     */
    private void styleCrossLineChart() {
        // Touch follows orientation, the same way as the main chart in applyChartStyle.
        Configuration configuration = getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            crossLineChart.setTouchEnable(true);
        } else {
            crossLineChart.setTouchEnable(false);
        }
        // The overlay gets the main chart so the two can be coordinated; bindViews already linked
        // the main chart to the overlay.
        crossLineChart.setUnionCandleStickChart( unionCandleChart );
        
        int mCommonTextSize = 24;
        int mAxisYTitleQuadrantWidth = 100;
        int mAxisXTitleQuadrantHeight = 30;
        int mTipFontSize = 10; // 十字线的tips字体的尺寸

        // Sizes follow the main chart's dimension resources whenever the fragment is added.
        if (isAdded()) {
            mCommonTextSize = (int) getResources().getDimension(ResourceIds.DimenRes.kline_textsize);
            mAxisYTitleQuadrantWidth = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantWidth);
            mAxisXTitleQuadrantHeight = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantHeight);
            mTipFontSize = (int) getResources().getDimension(ResourceIds.DimenRes.bottom_tip_fontsize);
        }
        crossLineChart.setTopTipFontSize(mTipFontSize);
        crossLineChart.setBottomTipFontSize(mTipFontSize);
        crossLineChart.setmCommonTextSize(mCommonTextSize);

        crossLineChart.setCrossLinesColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        crossLineChart.setLatitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        crossLineChart.setLongitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        crossLineChart.setBorderColor(Color.parseColor("#2D2D2D"));
        crossLineChart.setLongitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        crossLineChart.setLatitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        
        crossLineChart.setTempKlineCount(8);
        crossLineChart.setNegativeStickFillColor(getActivity().getResources().getColor(ResourceIds.ColorRes.color_opt_lt));
        crossLineChart.setPositiveStickFillColor(getActivity().getResources().getColor(ResourceIds.ColorRes.color_opt_gt));

        // Colour 0 is fully transparent, so the main chart shows through the overlay.
        crossLineChart.setBackgroundColor(0);
        crossLineChart.setAxisYTitleQuadrantWidth(mAxisYTitleQuadrantWidth);
        crossLineChart.setAxisXTitleQuadrantHeight(mAxisXTitleQuadrantHeight);
        // Shares the same list objects as the main chart. A later Show*Indicator call updates both
        // charts explicitly.
        crossLineChart.setStickData(stickData);
        crossLineChart.setButtomStickData(bottomStickData);
        crossLineChart.setButtomNormLineDatas(bottomIndicatorData);
        crossLineChart.setButtomNormType(bottomType);
        crossLineChart.setTopNormType(topType);
        crossLineChart.setLinesData(topIndicatorData);
    }
    
    /**
     * 工具画线
     */
    private void styleToolsChart() {
        // The tools chart gets only axis, colour and size styling here; no candle data is passed.
        int mCommonTextSize = 24;
        int mAxisYTitleQuadrantWidth = 100;
        int mAxisXTitleQuadrantHeight = 30;
        
        if (isAdded()) {
            mCommonTextSize = (int) getResources().getDimension(ResourceIds.DimenRes.kline_textsize);
            mAxisYTitleQuadrantWidth = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantWidth);
            mAxisXTitleQuadrantHeight = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantHeight);
        }
        toolsChart.setLatitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line));
        toolsChart.setLongitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line));
        toolsChart.setBorderColor(Color.parseColor("#2D2D2D"));
        toolsChart.setLongitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        toolsChart.setLatitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        toolsChart.setLatitudeFontSize(mCommonTextSize);
        toolsChart.setLongitudeFontSize(mCommonTextSize);

        toolsChart.setBackgroundColor(0);
        toolsChart.setAxisYTitleQuadrantWidth(mAxisYTitleQuadrantWidth);
        toolsChart.setAxisXTitleQuadrantHeight(mAxisXTitleQuadrantHeight);
    }
    
    private void styleGoldLineChart() {
        int mCommonTextSize = 24;
        int mAxisYTitleQuadrantWidth = 100;
        int mAxisXTitleQuadrantHeight = 30;
        
        if (isAdded()) {
            mCommonTextSize = (int) getResources().getDimension(ResourceIds.DimenRes.kline_textsize);
            mAxisYTitleQuadrantWidth = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantWidth);
            mAxisXTitleQuadrantHeight = (int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantHeight);
        }
        goldLineChart.setLatitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line));
        goldLineChart.setLongitudeColor(getActivity().getResources().getColor(ResourceIds.ColorRes.kline_line));
        goldLineChart.setBorderColor(Color.parseColor("#2D2D2D"));
        goldLineChart.setLongitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        goldLineChart.setLatitudeFontColor(getActivity().getResources().getColor(ResourceIds.ColorRes.app_common_content));
        goldLineChart.setLatitudeFontSize(mCommonTextSize);
        goldLineChart.setLongitudeFontSize(mCommonTextSize);

        goldLineChart.setBackgroundColor(0);
        goldLineChart.setAxisYTitleQuadrantWidth(mAxisYTitleQuadrantWidth);
        goldLineChart.setAxisXTitleQuadrantHeight(mAxisXTitleQuadrantHeight);
        // The gold-line chart is given the main chart rather than its own data.
        goldLineChart.setmUnionCandleStickChart(unionCandleChart);
    }
    
    /**
     * Prices above 1000 are rounded half-up to whole numbers, for example 1234.5 gives "1235".
     * Other prices keep at most two decimals through double conversion, so 12.346 gives "12.35"
     * and 12.3 gives "12.3", not "12.30". Exactly 1000 takes the second branch and gives "1000.0".
     */
    public String formatPrice(double price) {
        String pricStr = "0";
        try {
            // 大于1000的，取整
            if (price > 1000) {
                pricStr = (int) new BigDecimal(price).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            } else {
                // 小于1000的，小数点后2位
                pricStr = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            }
        } catch (Exception e) {
        }
        return pricStr;
    }
    
    /**
     * 获取附图指标类型
     * 
     * @return
     */
    public String getBottomType() {
        return bottomType;
    }
    
    /**
     * Changes only the stored key; nothing is recalculated or redrawn until applyChartStyle reads
     * it.
     */
    public void setBottomType(String bottomType) {
        this.bottomType = bottomType;
    }
    
    public String getTopType() {
        return topType;
    }
    
    public void setTopType(String topType) {
        this.topType = topType;
    }
    
    /**
     * Crosshair callback from the overlay. Both orientations behave the same: a candle with a date
     * goes to the activity as is, while a null candle or a dateless one, such as a placeholder, is
     * sent with "--".
     */
    @Override
    public void onStickMove(CandleData data) {
        int mOrientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == mOrientation) {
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
     * Once set, either by the load task or by setSourceData, it is reused by later loads without
     * fetching again.
     */
    private List<CandleData> sourceData = null; // 源数据
    
    public List<CandleData> getSourceData() {
        return sourceData;
    }
    
    /**
     * Setting this before the view is created lets the load task skip its network fetch.
     */
    public void setSourceData(List<CandleData> sourceData) {
        this.sourceData = sourceData;
    }
    
    /**
     * 默认选择 0
     */
    int selectedTypeIndex = 0;
    
    /**
     * Label view for the item at selectedTypeIndex, recorded when that item is bound.
     */
    View selectedTypeView = null;
    
    /**
     * Adapter for the landscape type list. It stores the fragment's klineCycles list by reference.
     */
    class KlineTypeAdapter extends RecyclerView.Adapter {

        final KLineFragment2 fragment = KLineFragment2.this;
        
        List<KlineCycle> cycles;
        
        public KlineTypeAdapter(List<KlineCycle> cycles) {
            this.cycles = cycles;
        }
        
        @Override
        public int getItemCount() {
            return cycles.size();
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createTypeViewHolder(viewGroup, viewType);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTypeItem((TypeViewHolder) holder, position);
        }
        
        /**
         * The list of types is split evenly over the list's height. Before layout, when the size
         * is 0, it falls back to 50dp by 40dp. Example: an unmeasured list holding six types gives
         * each item 40dp / 6 in height.
         */
        public TypeViewHolder createTypeViewHolder(ViewGroup viewGroup, int viewType) {
            View converView = View.inflate(viewGroup.getContext(), ResourceIds.LayoutRes.product_land_klinetype_item, null);
            int mWidth = landTypeList.getWidth();
            int mHeight = landTypeList.getHeight();
            if (mWidth == 0) {
                mWidth = DensityUtil.dip2px(getActivity(), 50.0F);
            }
            if (mHeight == 0) {
                mHeight = DensityUtil.dip2px(getActivity(), 40.0F);
            }
            // RecyclerView creates holders only when getItemCount() is above zero, so this
            // division always has a non-empty list.
            mHeight = mHeight / cycles.size();
            converView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
            return new TypeViewHolder(converView);
        }
        
        /**
         * Empties the shared list, which also clears the fragment's klineCycles, and then
         * refreshes the view.
         */
        public void clearCycles() {
            if (cycles != null) {
                cycles.clear();
                notifyDataSetChanged();
            }
        }
        
        /**
         * Each label gets its own click listener bound to its position.
         */
        public void bindTypeItem(TypeViewHolder viewHolder, int position) {
            if (viewHolder.nameView != null) {
                // When the selected row is rebound, selectedTypeView moves to that row's label.
                if (position == selectedTypeIndex) {
                    selectedTypeView = viewHolder.nameView;
                }
                viewHolder.nameView.setOnClickListener(new IndicatorItemClickListener(this, position));
                viewHolder.nameView.setText(cycles.get(position).getName());
            }
        }
        
        class TypeViewHolder extends RecyclerView.ViewHolder {
            
            TextView nameView;
            
            /**
             * nameView may be null if the item layout lacks the id; bindTypeItem checks for that.
             */
            public TypeViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(ResourceIds.IdRes.item_name);
            }
        }
    }
    
    /**
     * Maps the known interval keys to minutes, for example "hr4" to 240. Empty or unknown keys
     * leave intervalMinutes unchanged.
     */
    public void parseInterval(String interval) {
        if (!TextUtils.isEmpty(interval)) {
            if (interval.equals("min5")) {
                intervalMinutes = 5;
            } else if (interval.equals("min15")) {
                intervalMinutes = 15;
            } else if (interval.equals("min30")) {
                intervalMinutes = 30;
            } else if (interval.equals("min60")) {
                intervalMinutes = 60;
            } else if (interval.equals("hr4")) {
                intervalMinutes = 240;
            }
        }
    }
    
    /**
     * Adds a flat candle at latestPrice for each interval slot between two quotes. Slots are
     * counted by minute of day only, so a gap that crosses midnight gives a count of zero or less
     * and adds nothing. Quotes that are not strictly later are ignored, and an unparsable time is
     * printed and skipped.
     */
    public void fillGapCandles(Optional previousQuote, Optional latestQuote) {
        if (previousQuote != null && latestQuote != null) {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            try {
                // Quote times are parsed with second precision here, while the generated candles
                // are dated only to the minute.
                long still = dateFormat.parse(previousQuote.getAdd_time()).getTime();
                long newest = dateFormat.parse(latestQuote.getAdd_time()).getTime();
                if (newest > still) {
                    Calendar cale1 = Calendar.getInstance();
                    cale1.setTimeInMillis(still);
                    int leftHour = cale1.get(Calendar.HOUR_OF_DAY);
                    int leftMin = cale1.get(Calendar.MINUTE);
                    
                    Calendar cale2 = Calendar.getInstance();
                    cale2.setTimeInMillis(newest);
                    int rightHour = cale2.get(Calendar.HOUR_OF_DAY);
                    int rightMin = cale2.get(Calendar.MINUTE);
                    
                    // 两次报价所在的K线序号之差即为需要补齐的K线数
                    long left = (leftHour * 60 + leftMin) / intervalMinutes;
                    // Example with 15-minute candles: a previous quote at 10:07 is minute 607 and
                    // slot 40; a latest quote at 10:38 is minute 638 and slot 42. The count is 2.
                    long count = (rightHour * 60 + rightMin) / intervalMinutes - left;
                    if (count > 0) {
                        // The start of the first missing slot. In the example, 607 % 15 = 7, so 8
                        // minutes are added to 10:07, giving 10:15; the next step gives 10:30. The
                        // seconds of the old quote carry along but are dropped by the minute
                        // format.
                        long nextKBar = still + (intervalMinutes - (leftHour * 60 + leftMin) % intervalMinutes) * 60L * 1000L;
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        for (int i = 0; i < count; i++) {
                            // With no positive price the loop still runs but adds nothing, so no
                            // gap candles appear.
                            if (latestPrice > 0) {
                                CandleData data = new CandleData();
                                data.setHigh(latestPrice);
                                data.setLow(latestPrice);
                                data.setClose(latestPrice);
                                data.setOpen(latestPrice);
                                data.setDate(dateFormat2.format(new Date(nextKBar)));
                                nextKBar = nextKBar + intervalMinutes * 60L * 1000L;
                                // Each gap candle is added straight to the main chart. Neither
                                // stickData nor candles in this fragment is extended here.
                                unionCandleChart.addStick(data);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    
}
