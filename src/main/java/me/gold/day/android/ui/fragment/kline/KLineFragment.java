/*
 * Shows a candlestick chart with a transparent crosshair overlay for the source, code and interval
 * arguments, and switches the indicator lines drawn on the main and lower panes. onCreateView
 * wires the views and listeners and starts LoadTask, which fetches candles off the main thread. On
 * success it builds two lists, a padded one for drawing and a reversed one for indicator math,
 * styles both charts the same way and draws SMA on top and MACD below. Each show method reads its
 * periods from AppSettings and goes through setTopLines or setBottomLines, which push the same
 * data to both charts and do nothing until a load has succeeded.
 */
package me.gold.day.android.ui.fragment.kline;

import android.app.Activity;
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
import cn.calrenor.day.entity.KlineCycle;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.view.CrossLineChart;
import cn.calrenor.day.view.view.GLineToolsChart;
import cn.calrenor.day.view.view.GoldLineChart;
import cn.calrenor.day.view.view.NormUnionCandleStickChart;
import cn.calrenor.day.view.view.UnionGridChart;
import cn.calrenor.day.view.view.dksignal.DKSignalSuperChart;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.ui.ProductDetailActivity;

/**
 * K线图(带指标切换、十字光标和画线工具)。参数: source、code、interval、title、dkType。
 * 信号K线的时间经 CandleSaveListener 记下。
 */
public class KLineFragment extends BaseFragment {

    ProductDetailActivity productActivity;

    /** K线图; chart 与 unionCandleStickChart 是同一个图 */
    NormUnionCandleStickChart chart;
    NormUnionCandleStickChart unionCandleStickChart;
    /**
     * Overlay that receives the same stick data, indicator lines and styling as chart, so every
     * data change has to be sent to both views.
     */
    CrossLineChart crossLineChart;
    /** 主图指标上的十字光标层 */
    View topNormView;
    GLineToolsChart straightLineView;
    GoldLineChart goldLineView;
    /** 当前画线类型: STRAIGHT_LINE_TYPE 或 GOLD_LINE_TYPE */
    String lineType;

    /**
     * Start as SMA and MACD, matching what onPostExecute first draws; setTopLines and
     * setBottomLines overwrite them on each switch.
     */
    String topNormType = "NORM_SMA";
    String bottomNormType = "NORM_MACD";

    View selectedView;
    /**
     * Index into TypeAdapter's items of the tab drawn as selected; 0 is the SMA tab, which matches
     * the first indicator drawn.
     */
    int selectedPosition = 0;
    TypeAdapter highlighter;

    /**
     * TEMP_KLINE_COUNT empty candles followed by the fetched candles in fetch order; chart and
     * crossLineChart both draw from this same list.
     */
    private List<CandleData> stickData;
    /** 时间从早到晚, 指标按它计算 */
    private List<CandleData> candles;
    private View contentView;
    private View loadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a ProductDetailActivity.
        productActivity = (ProductDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutRes.fragment_norm_chart, null);
        chart = (NormUnionCandleStickChart) rootView.findViewById(ResourceIds.IdRes.norm_union_candle_stick_chart);
        unionCandleStickChart = chart;
        crossLineChart = (CrossLineChart) rootView.findViewById(ResourceIds.IdRes.cross_line_chart);
        topNormView = crossLineChart;
        straightLineView = (GLineToolsChart) rootView.findViewById(ResourceIds.IdRes.gline_tools_chart);
        goldLineView = (GoldLineChart) rootView.findViewById(ResourceIds.IdRes.gold_line_chart);
        contentView = rootView.findViewById(ResourceIds.IdRes.layoutContent);
        loadingView = rootView.findViewById(ResourceIds.IdRes.layoutLoding);

        // Each KlineCycle pairs a tab label with the type string the show methods use; SMA, EMA
        // and BOLL set the main pane, MACD, KDJ and RSI the lower pane.
        List<KlineCycle> items = new ArrayList<KlineCycle>();
        items.add(new KlineCycle("SMA", "NORM_SMA"));
        items.add(new KlineCycle("EMA", "NORM_EMA"));
        items.add(new KlineCycle("BOLL", "NORM_BOLL"));
        items.add(new KlineCycle("MACD", "NORM_MACD"));
        items.add(new KlineCycle("KDJ", "NORM_KDJ"));
        items.add(new KlineCycle("RSI", "NORM_RSI"));
        RecyclerView typeList = (RecyclerView) rootView.findViewById(ResourceIds.IdRes.landRecycleViewType);
        highlighter = new TypeAdapter(items);
        // The layout may lack the tab list, but the adapter is still created so highlighter is
        // never null.
        if (typeList != null) {
            typeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            typeList.setAdapter(highlighter);
        }

        chart.setmCrossLineChart(crossLineChart);
        chart.setOnLongClickListener(new KLineLongClickListener(this));
        crossLineChart.setOnClickListener(new KLineClickListener(this));
        // getArguments() must be non-null here; a missing dkType reads as 0.
        final CandleSaveListener saver = new CandleSaveListener(this, getArguments().getInt("dkType"));
        // Each candle the chart reports through this callback is handed to the saver.
        chart.setLasteDKPosCallBack(new DKSignalSuperChart.PositionCallback() {
            @Override
            public void onPositionChanged(CandleData data) {
                saver.onCandleLoaded(data);
            }
        });
        // A fetch starts every time the view is created, so a recreated view loads its data again.
        new LoadTask().execute();
        return rootView;
    }

    class LoadTask extends AsyncTask<Void, Void, List<CandleData>> {

        @Override
        protected void onPreExecute() {
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<CandleData> doInBackground(Void... params) {
            // Any failure, network or parsing, becomes null, which onPostExecute treats as a
            // failed load.
            try {
                return QuoteParser.fetchKline(getArguments().getString("source"), getArguments().getString("code"),
                        getArguments().getString("interval"));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<CandleData> klines) {
            // The fragment may have been detached during the fetch, and getResources() would then
            // fail, so nothing is touched.
            if (!isAdded()) {
                return;
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // On failure the loading view is hidden but the content stays invisible, leaving only
            // the toast.
            if (klines == null) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            // 与 KLineFragment2 相同: 前面 8 根空K线, 指标按时间从早到晚计算
            stickData = new ArrayList<CandleData>();
            // With 100 fetched candles, stickData holds TEMP_KLINE_COUNT + 100 entries; each chart
            // is told the pad count through setTempKlineCount below.
            for (int i = 0; i < IndicatorCalculator.TEMP_KLINE_COUNT; i++) {
                stickData.add(new CandleData());
            }
            stickData.addAll(klines);
            candles = new ArrayList<CandleData>();
            // candles is klines in reverse order, so [c0, c1, c2] becomes [c2, c1, c0]; it has no
            // padding, unlike stickData.
            for (int i = klines.size() - 1; i >= 0; i--) {
                candles.add(klines.get(i));
            }
            int textSize = (int) getResources().getDimension(ResourceIds.DimenRes.kline_textsize);
            // Both views get identical text sizes, axis areas and border so the overlay's grid
            // lines up with the chart underneath.
            for (UnionGridChart c : new UnionGridChart[] { chart, crossLineChart }) {
                c.setTempKlineCount(IndicatorCalculator.TEMP_KLINE_COUNT);
                c.setmCommonTextSize(textSize);
                c.setLatitudeFontSize(textSize);
                c.setLongitudeFontSize(textSize);
                c.setAxisYTitleQuadrantWidth((int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantWidth));
                c.setAxisXTitleQuadrantHeight((int) getResources().getDimension(ResourceIds.DimenRes.kline_quadrantHeight));
                c.setBorderColor(Color.parseColor("#2D2D2D"));
            }
            chart.setStickWidth((int) getResources().getDimension(ResourceIds.DimenRes.candle_stickwidth));
            chart.setNegativeStickFillColor(getResources().getColor(ResourceIds.ColorRes.color_opt_lt));
            chart.setPositiveStickFillColor(getResources().getColor(ResourceIds.ColorRes.color_opt_gt));
            chart.setStickData(stickData);
            crossLineChart.setUnionCandleStickChart(chart);
            crossLineChart.setStickData(stickData);
            crossLineChart.setBackgroundColor(Color.TRANSPARENT);
            // These run only after candles is set; earlier calls would return at the null check in
            // setTopLines or setBottomLines.
            showSma();
            showMacd();
        }
    }

    void showSma() {
        AppSettings settings = AppSettings.getInstance(getActivity());
        // Periods are read again on each call, so changed settings take effect the next time the
        // indicator is shown.
        setTopLines("NORM_SMA", IndicatorCalculator.calculateSma(candles, settings.getSmaShortPeriod(),
                settings.getSmaMiddlePeriod(), settings.getSmaLongPeriod()));
    }

    void showEma() {
        AppSettings settings = AppSettings.getInstance(getActivity());
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        // Three EMA lines, each with its own period and colour.
        lines.add(IndicatorCalculator.calculateEma(candles, settings.getEmaFirstParam(), IndicatorCalculator.COLOR_1));
        lines.add(IndicatorCalculator.calculateEma(candles, settings.getEmaSecondParam(), IndicatorCalculator.COLOR_2));
        lines.add(IndicatorCalculator.calculateEma(candles, settings.getEmaThirdParam(), IndicatorCalculator.COLOR_3));
        setTopLines("NORM_EMA", lines);
    }

    void showBoll() {
        AppSettings settings = AppSettings.getInstance(getActivity());
        setTopLines("NORM_BOLL", IndicatorCalculator.calculateBoll(candles, settings.getBollPeriod(),
                settings.getBollDeviation()));
    }

    void showMacd() {
        AppSettings settings = AppSettings.getInstance(getActivity());
        int p1 = settings.getMacdShortPeriod(), p2 = settings.getMacdLongPeriod(), p3 = settings.getMacdSignalPeriod();
        // The histogram sticks and the lines are built from the same three periods, so the bars
        // and lines of the lower pane agree.
        List<CandleData> sticks = IndicatorCalculator.calculateMacdSticks(candles, p1, p2, p3);
        chart.setButtomStickData(sticks);
        crossLineChart.setButtomStickData(sticks);
        setBottomLines("NORM_MACD", IndicatorCalculator.calculateMacdLines(candles, p1, p2, p3));
    }

    void showKdj() {
        setBottomLines("NORM_KDJ", IndicatorCalculator.calculateKdj(candles, AppSettings.getInstance(getActivity()).getKdjPeriod()));
    }

    void showRsi() {
        AppSettings settings = AppSettings.getInstance(getActivity());
        setBottomLines("NORM_RSI", IndicatorCalculator.calculateRsi(candles, settings.getRsiShortPeriod(),
                settings.getRsiMiddlePeriod(), settings.getRsiLongPeriod()));
    }

    private void setTopLines(String type, List<LineSeries<CandleData>> lines) {
        // Before a successful load candles is null, so this returns early and topNormType keeps
        // its previous value.
        if (candles == null) {
            return;
        }
        topNormType = type;
        chart.setLinesData(lines);
        chart.setTopNormType(type);
        crossLineChart.setLinesData(lines);
        crossLineChart.setTopNormType(type);
    }

    private void setBottomLines(String type, List<LineSeries<CandleData>> lines) {
        if (candles == null) {
            return;
        }
        bottomNormType = type;
        chart.setButtomNormLineDatas(lines);
        chart.setButtomNormType(type);
        crossLineChart.setButtomNormLineDatas(lines);
        crossLineChart.setButtomNormType(type);
        // Only the overlay is invalidated here; setTopLines makes no invalidate call.
        crossLineChart.invalidate();
    }

    /** 指标切换标签; highlight 标出选中的一个 */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeHolder> {

        /**
         * Enclosing fragment, reachable from the adapter that each tab's click listener receives.
         */
        final KLineFragment fragment = KLineFragment.this;
        final List<KlineCycle> items;

        TypeAdapter(List<KlineCycle> items) {
            this.items = items;
        }

        /**
         * Rebinds every row, so the previous tab loses its selected state and the new one gains
         * it.
         */
        void highlight(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(View.inflate(parent.getContext(), ResourceIds.LayoutRes.product_land_klinetype_item, null));
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            // The item layout may lack item_name, in which case the row stays blank.
            if (holder.nameView != null) {
                holder.nameView.setText(items.get(position).getName());
                // Compared against the fragment's selectedPosition, so the selection survives row
                // recycling.
                holder.nameView.setSelected(position == selectedPosition);
                // A fresh listener on each bind carries the row's current position.
                holder.nameView.setOnClickListener(new TypeTabClickListener(this, position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            TypeHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(ResourceIds.IdRes.item_name);
            }
        }
    }
}
