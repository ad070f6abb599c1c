/*
 * Shows an intraday one-minute price chart for a product. When the view is bound, an AsyncTask
 * fetches the minute candles once and sorts them by time. On success it configures the line view
 * and the cross-line chart laid over it, then attaches the click listeners. Live quotes passed to
 * appendQuote become candles pushed into the view, with flat filler candles for whole minutes
 * skipped since the previous quote. The candle list stickDataList is shared by the background
 * task, the configuration methods and the accessors. Crosshair moves go back to the hosting
 * ProductDetailActivity through onStickMove.
 */
package me.gold.day.android.ui.fragment.kline;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.DimenRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.view.CrossLineChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.graph.CurrentMinuteView;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;

public class CurrentMinuteFragment extends BaseFragment implements CrossLineChart.OnMoveListener {

    public static final String TAG = "CurrentMinuteFragment";
    /**
     * Package-private so ChartClickListener and ChartLongClickListener can show, hide and reset
     * it.
     */
    CrossLineChart crossLineChart;
    int maxPoints = 125;
    private CurrentMinuteView minuteView = null;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private DataLoadTask loadTask;
    /**
     * Null until the first fetch returns a list; once it is set, later loads skip the network and
     * reuse it.
     */
    private List<CandleData> stickDataList;
    private ProductDetailActivity activity;
    /**
     * The highest and lowest close price found by configureMinuteView's scan; both stay 0 while
     * there is no data.
     */
    private double highPrice = 0, lowPrice = 0;
    View loadingView = null;
    /**
     * The previous live quote, compared against the next one to find skipped minutes; it is null
     * until the first quote, so that quote produces no filler.
     */
    private Optional lastQuote=null;

    /**
     * The bundle supplies every argument read later: treaty, type, interval, source, code,
     * startTimeStr, stopTimeStr, middleTimeStr and closed.
     */
    public static CurrentMinuteFragment newInstance(Bundle bundle) {
        CurrentMinuteFragment fragment = new CurrentMinuteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment;
        // onStickMove depends on this reference.
        this.activity = (ProductDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logError(TAG,"onCreateView");
        View view = inflater.inflate(LayoutRes.fragment_current_minute, null);
        bindViews(view);
        return view;
    }

    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
    	LogUtil.logError(TAG,"onConfigurationChanged");
    	super.onConfigurationChanged(newConfig);
    }

    public void bindViews(View view) {
        crossLineChart = (CrossLineChart) view.findViewById(IdRes.cross_line_chart);
        minuteView = (CurrentMinuteView) view.findViewById(IdRes.currentMinuteView);
        loadTask = new DataLoadTask();
        // Loading starts as soon as the views are found, and the three argument strings are handed
        // to doInBackground.
        loadTask.execute(getArguments().getString("treaty"), getArguments().getString("type"), getArguments().getString("interval"));
        loadingView = view.findViewById(IdRes.layoutLoding);
        if (crossLineChart != null) {
            crossLineChart.setAxisYPosition(4);
        }
    }


    @Override
    public void onDestroy() {
    	LogUtil.logError(TAG,"onDestroy");
        super.onDestroy();
        // Only a RUNNING task is cancelled, with interruption; AsyncTask then calls onCancelled
        // instead of onPostExecute, so the view is never touched after destroy.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }
    }

    /**
     * Fetches the minute candles off the UI thread and reports one of three results: "SUCCESS",
     * "ERROR" or null.
     */
    class DataLoadTask extends AsyncTask<String, String, String> {

        private List<CandleData> entities;

        @Override
        protected String doInBackground(String... args) {
            return loadData(args);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String loadData(String... args) {
            // "ERROR" is the answer only when the fetch throws; an empty or null list gives null
            // instead.
            String result = "ERROR";
            try {
                // An already loaded list returns "SUCCESS" at once, so running the task again
                // redraws the cached data without fetching.
                if (stickDataList == null) {
                    String source = getArguments().getString("source");
                    String treaty = getArguments().getString("code");
                    stickDataList = QuoteParser.fetchMinMarket(source, treaty, "min1");
                } else {
                    return "SUCCESS";
                }
            } catch (Exception e) {
                return result;
            }
            if (stickDataList != null && stickDataList.size() > 0) {
                // Sorted ascending by time, so the view receives candles oldest first whatever
                // order the parser returned.
                Collections.sort(stickDataList, new StickTimeComparator(this));
                result = "SUCCESS";
            } else {
                result = null;
            }
            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the fetch ran; without this check
            // getActivity could be null when the toasts are built.
            if (isAdded()) {
                onDataLoaded(result, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            minuteView.setVisibility(View.INVISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans the closes for the price range, then applies sizes, colours, time labels, previous
     * close, cycle and finally the data to minuteView.
     */
    public void configureMinuteView() {
        new ArrayList<>();
        new LineSeries<>().setLineColor(-1);
        // For example, closes 5.0, 7.0, 3.0 give highPrice 7.0 from the second candle and lowPrice
        // 3.0 from the third.
        if (stickDataList != null && !stickDataList.isEmpty()) {
            for (int i = 0; i < stickDataList.size(); i++) {
                if (i == 0) {
                    highPrice = stickDataList.get(i).getClose();
                    lowPrice = stickDataList.get(i).getClose();
                } else {
                    if (highPrice < stickDataList.get(i).getClose()) {
                        highPrice = stickDataList.get(i).getClose();
                    }
                    if (lowPrice > stickDataList.get(i).getClose()) {
                        lowPrice = stickDataList.get(i).getClose();
                    }
                }
            }
        }

        // These fallback sizes apply only when the fragment is not attached, since reading
        // resources needs it attached.
        int mCommonTextSize = 18;
        int mAxisYLeftWidth = 80;
        int mAxisYBottomHeight = 20;
        if (isAdded()) {
            mCommonTextSize = (int) getResources().getDimension(DimenRes.kline_textsize);
            // 2dp converted to pixels is used as both the left and the right axis width.
            mAxisYLeftWidth = DensityUtil.dip2px(getActivity(), 2f);
            mAxisYBottomHeight = (int) getResources().getDimension(DimenRes.kline_quadrantHeight);
        }
        minuteView.setStartTimeStr(getArguments().getString("startTimeStr"));//设置起始时间
        minuteView.setStopTimeStr(getArguments().getString("stopTimeStr"));
        minuteView.setMiddleTimeStr(getArguments().getString("middleTimeStr"));
        minuteView.setAxisXleftWidth(mAxisYLeftWidth);
        minuteView.setAxisXrightWidth(mAxisYLeftWidth);
        minuteView.setAxisYbottomHeight(mAxisYBottomHeight);
        minuteView.setAxisYtopHeight(mAxisYBottomHeight);
        minuteView.setLongitudeFontSize(mCommonTextSize);
        minuteView.setLatitudeFontSize(mCommonTextSize);
        minuteView.setLatitudeColor(getActivity().getResources().getColor(ColorRes.kline_line));
        minuteView.setLongitudeColor(getActivity().getResources().getColor(ColorRes.kline_line));
        minuteView.setAreaColor(getActivity().getResources().getColor(ColorRes.kline_currentmin_are));
        minuteView.setAreaAlph(30);
        minuteView.setLineColor(getActivity().getResources().getColor(ColorRes.kline_currentmin_line));
        minuteView.setLineStrokeWidth(2f);
        minuteView.setLongitudeFontColor(getResources().getColor(ColorRes.app_common_content));//x轴
        minuteView.setLatitudeFontColorTop(getResources().getColor(ColorRes.kline_currentmin_red));
        minuteView.setLatitudeFontColor(getResources().getColor(ColorRes.app_common_content));
        minuteView.setEffectColor(getResources().getColor(ColorRes.app_common_content));
        minuteView.setLatitudeFontColorBottom(getResources().getColor(ColorRes.kline_currentmin_green));
        //左收
        try {
            // The previous close comes from the "closed" argument; a value that does not parse is
            // logged and the view's previous close is left unchanged.
            String str = getArguments().getString("closed");
            minuteView.setZuoClosed(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //设置周期
        String cycle = getArguments().getString("type");
        // A missing or blank "type" falls back to Constants.DEFAULT_CYCLE.
        if (cycle == null || cycle.trim().length() == 0) {
            cycle = Constants.DEFAULT_CYCLE;
        }
        minuteView.setType(cycle);
        // The candles are handed over last, after all styling, so the view receives them fully
        // configured.
        minuteView.setkLineEntities(stickDataList);
    }

    public List<CandleData> getStickData() {
        return stickDataList;
    }

    /**
     * Setting a list before the task runs makes loadData return "SUCCESS" without fetching.
     */
    public void setStickData(List<CandleData> data) {
        this.stickDataList = data;
    }


    @Override
    public void onStickMove(CandleData data) {
        // Both orientations behave the same: a candle without data or without a time string is
        // reported with "--" as the placeholder text.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            if (data != null && data.getTimeStr() != null) {
                activity.updateQuote(data, null);
            } else {
                activity.updateQuote(data, "--");
            }
        } else {
            if (data != null && data.getTimeStr() != null) {
                activity.updateQuote(data, null);
            } else {
                activity.updateQuote(data, "--");
            }
        }
    }

    /**
     * Swaps the loading view for the chart, then branches on the task result; hasImg only controls
     * whether a toast is shown.
     */
    public void onDataLoaded(String result, boolean hasImg) {
        minuteView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if ("SUCCESS".equals(result)) {
            if (stickDataList.size() != 0) {
                // A single point is treated the same as no data ("暂无数据", no data yet), and the
                // chart stays unconfigured.
                if (stickDataList.size() < 2) {
                    if (hasImg) {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Order matters: configureChart links crossLineChart into minuteView, and
                    // setupListeners then relies on both views being ready.
                    configureMinuteView();
                    configureChart();
                    setupListeners();
                }
            } else {
                if (hasImg) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("ERROR".equals(result)) {
            if (hasImg) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (hasImg) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reapplies the full configuration with the current list, then uses postInvalidate to queue a
     * redraw instead of drawing at once.
     */
    public void refreshChart(String type) {
        if (isAdded()) {
            configureMinuteView();
            minuteView.postInvalidate();
        }
    }


    /**
     * Converts one live quote into a candle for the view; quotes that arrive before the view
     * exists are ignored.
     */
    public void appendQuote(Optional optional) {
        if (optional != null && minuteView!=null) {
            try {
                // Gaps are filled before lastQuote moves forward, so the fillers cover the time
                // between the old quote and this one.
                fillMissingMinutes(lastQuote, optional);
                lastQuote = optional;
                CandleData stick=new CandleData();
                stick.setId(-10000L);
                // A price that does not parse aborts this quote's candle, but any filler candles
                // were already pushed and lastQuote is already updated.
                stick.setHigh(Double.parseDouble(optional.getHighest()));
                stick.setLow(Double.parseDouble(optional.getLowest()));
                stick.setClose(Double.parseDouble(optional.getNewest()));
                // Open is set to the latest price as well, so the live candle carries no
                // open-to-close range.
                stick.setOpen(Double.parseDouble(optional.getNewest()));
                try {
                    // An unparseable time is logged; the candle is still pushed, with its time
                    // left unset and the raw time string kept.
                    stick.setTime(dateFormat.parse(optional.getAdd_time()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stick.setTimeStr(optional.getAdd_time());
                minuteView.setCurrentStickData(stick);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    private void configureChart() {
        // Touch on the minute view is enabled only in landscape.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            minuteView.setTouchEnable(true);
        } else {
            minuteView.setTouchEnable(false);
        }
        int mCommonTextSize = 24;
        int mAxisYLeftWidth = 100;
        int mAxisYBottomHeight = 30;
        int mBottomTipFontSize = 10;
        if (isAdded()) {
            mCommonTextSize = (int) getResources().getDimension(DimenRes.kline_textsize);
            mAxisYLeftWidth = (int) getResources().getDimension(DimenRes.kline_quadrantWidth);
            mAxisYBottomHeight = (int) getResources().getDimension(DimenRes.kline_quadrantHeight);
            mBottomTipFontSize = (int) getResources().getDimension(DimenRes.bottom_tip_fontsize);
        }

        crossLineChart.setTopTipFontSize(mBottomTipFontSize);
        crossLineChart.setBottomTipFontSize(mBottomTipFontSize);
        crossLineChart.setmCommonTextSize(mCommonTextSize);
        crossLineChart.setCrossLinesColor(getActivity().getResources().getColor(ColorRes.app_common_content));//叉线颜色
        crossLineChart.setLatitudeColor(getActivity().getResources().getColor(ColorRes.app_common_content));
        crossLineChart.setLongitudeColor(getActivity().getResources().getColor(ColorRes.app_common_content));
        crossLineChart.setBorderColor(Color.parseColor("#2D2D2D"));//边框颜色
        crossLineChart.setLongitudeFontColor(getActivity().getResources().getColor(ColorRes.app_common_content));
        crossLineChart.setLatitudeFontColor(getActivity().getResources().getColor(ColorRes.app_common_content));
        crossLineChart.setNegativeStickFillColor(getActivity().getResources().getColor(ColorRes.color_opt_lt));//跌背景
        crossLineChart.setPositiveStickFillColor(getActivity().getResources().getColor(ColorRes.color_opt_gt));//涨背景
        crossLineChart.setBackgroundColor(Color.TRANSPARENT);//背景色
        crossLineChart.setAxisYTitleQuadrantWidth(mAxisYLeftWidth);//Y轴序号空间的宽度
        crossLineChart.setAxisXTitleQuadrantHeight(mAxisYBottomHeight);//底部时间空间的高度
        // The same list drives both views, so crosshair positions line up with the drawn line.
        crossLineChart.setStickData(stickDataList);//设置数据
        crossLineChart.setMinFragment(true);
        crossLineChart.setMoveListener(this);
        // Links the crosshair overlay into the minute view.
        minuteView.setmCrossLineChart(crossLineChart);
    }

    public void setupListeners() {
        minuteView.setOnLongClickListener(new ChartLongClickListener(this));
        crossLineChart.setOnClickListener(new ChartClickListener(this));
    }

    /**
     * Pushes one flat candle at the new quote's price for each minute boundary crossed between the
     * two quotes' add times. For example, last 10:03:20 and current 10:06:05 cross three
     * boundaries, so candles are stamped 10:03:20, 10:04:20 and 10:05:20 and labelled 10:03, 10:04
     * and 10:05.
     */
    public void fillMissingMinutes(Optional lastOptional,Optional currentOptional){
        if(lastOptional==null||currentOptional==null){
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long last=format.parse(lastOptional.getAdd_time()).getTime();
            long current=format.parse(currentOptional.getAdd_time()).getTime();
            // A quote that is the same as or older than the previous one adds nothing.
            if(current<=last)
                return;
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(last);
            int fromMin = lastCalendar.get(Calendar.MINUTE);
            int fromSec = lastCalendar.get(Calendar.SECOND);

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(current);
            int toMin = currentCalendar.get(Calendar.MINUTE);
            int toSec = currentCalendar.get(Calendar.SECOND);
            long needFillMinutes=0;
            // Whole epoch minutes are compared, so 10:03:59 to 10:04:01 counts as one missing
            // minute even though only two seconds passed.
            if(current/(60*1000)!=last/(60*1000)){
                needFillMinutes=current/(60*1000)-last/(60*1000);
            }
            if(needFillMinutes>0){
                //fill data
                SimpleDateFormat format_minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Filler times start at the previous quote's exact time, seconds included, and
                // step by 60 seconds; only the label is truncated to the minute.
                long current_time=last;
                double currentPrice=Double.parseDouble(currentOptional.getNewest());
                for(int i=0;i<needFillMinutes;i++){
                    // When the price is zero or negative, the loop still runs but pushes nothing.
                    if(currentPrice>0) {
                        CandleData fillStick=new CandleData();
                        fillStick.setHigh(currentPrice);
                        fillStick.setLow(currentPrice);
                        fillStick.setClose(currentPrice);
                        fillStick.setOpen(currentPrice);
                        fillStick.setTimeStr(format_minute.format(new Date(current_time)));
                        fillStick.setTime(current_time);
                        current_time=current_time+60*1000;
                        minuteView.setCurrentStickData(fillStick);
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
