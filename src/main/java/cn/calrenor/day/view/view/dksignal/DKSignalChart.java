/*
 * Draws indicator lines, MACD sticks and value legends over the frame that the superclass draws:
 * SMA, BOLL or EMA lines in the main chart area and, when a sub chart exists, MACD, KDJ or RSI
 * below it. Each onDraw first scans the visible window of the series for its minimum and maximum
 * and stores them in inherited fields. The line and stick methods then map each value through that
 * range to a y coordinate, stepping one stick width left from getFirstStickX per data point. The
 * setters supply the series, and two type strings choose which draw methods run. Where data is
 * read depends on getDrawOffset: at or below a small threshold the window is pinned so that it
 * ends at index size-9.
 */
package cn.calrenor.day.view.view.dksignal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PointF;
import android.util.AttributeSet;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 日K指标图表
 * <p>
 * 负责DKSignalSuperChart中定义的子图的标题显示和数值显示<br/>
 * 负责子图中线的绘制<br/>
 */
public class DKSignalChart extends DKSignalSuperChart {
    /**
     * 底部副图的指标类型
     */
    private String bottomNormType = "NORM_MACD";
    /**
     * 顶部主图的指标类型
     */
    private String topNormType = "NORM_SMA";
    /**
     * 子图提示字体大小
     */
    private int bottomTipFontSize = 20;
    /**
     * 提示字体大小
     */
    private int topTipFontSize = 24;
    /**
     * 显示均线
     */
    private boolean showAverageLine = true;
    /**
     * 柱状数据源集合
     */
    private List<CandleData> bottomStickData = new ArrayList<CandleData>();
    /**
     * 线集合
     */
    private List<LineSeries<CandleData>> bottomNormLines;
    /**
     * 顶部指标主图的数据源
     */
    private List<LineSeries<CandleData>> topLines;

    /**
     * 是否绘制指标数值
     */
    private boolean drawNormLine = true;

    /**
     * 上下文对象，用于读取指标参数配置
     */
    private Context context;

    /**
     * Each constructor keeps the Context so that the RSI and KDJ legends can read their periods
     * from AppSettings; the other legends use getContext() instead.
     */
    public DKSignalChart(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }

    /**
     * Same as the two-argument constructor, but without XML attributes.
     */
    public DKSignalChart(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The third argument is passed to the superclass unchanged.
     */
    public DKSignalChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The order of steps matters. Ranges are computed before any line is drawn, so each line uses
     * the max/min of this frame's visible window. super.onDraw paints the frame first, so the
     * indicator lines and texts drawn after it appear on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //先计算副图的数据范围
        if (hasSubChart()) {
            // The sub chart range is only needed, and only computed, when a sub chart is shown.
            // Without one, the buttom range fields keep their previous values.
            computeBottomRange();
        }
        //确定顶部指标主图的所有数据范围
        computeValueRange();

        //绘制框架
        super.onDraw(canvas);

        // Types are matched ignoring case, so "norm_sma" also selects SMA. Any other string draws
        // no top indicator. showAverageLine hides both the lines and their texts.
        if ("NORM_SMA".equalsIgnoreCase(topNormType)) {
            //顶部指标主图为SMA时
            //显示SMA指标主图
            if (showAverageLine) {
                //绘制多条均线
                drawSmaLines(canvas);
                //绘制均线数值
                drawSmaValues(canvas);
            }
        } else if ("NORM_BOLL".equalsIgnoreCase(topNormType)) {
            //顶部指标主图为BOLL时
            //显示BOLL指标主图
            if (showAverageLine) {
                //绘制多条均线
                drawBollLines(canvas);
                //绘制BOLL标题
                drawBollTitle(canvas);
            }
        } else if ("NORM_EMA".equalsIgnoreCase(topNormType)) {
            // The EMA branch draws its lines and a single value text for the first series. No
            // title is drawn here.
            if (showAverageLine) {
                drawEmaLines(canvas);
                drawEmaValues(canvas);
            }
        }

        //底部指标副图绘制
        if (hasSubChart()) {
            // MACD draws its lines before its sticks, so the sticks cover the lines where they
            // cross. The legend is drawn last, over both.
            if ("NORM_MACD".equalsIgnoreCase(bottomNormType)) {

                //绘制MACD指标副图
                //1,绘制线
                drawButtomNormLines(canvas);

                //2,绘制柱子
                drawButtomStick(canvas);

                //3,绘制MACD数值
                drawMacdLegend(canvas);

            } else if ("NORM_KDJ".equalsIgnoreCase(bottomNormType)) {

                //绘制KDJ指标副图
                //绘制线
                drawKdjLines(canvas);

                //绘制数值
                drawKdjLegend(canvas);

            } else if ("NORM_RSI".equalsIgnoreCase(bottomNormType)) {
                //绘制RSI指标副图
                //绘制线
                drawRsiLines(canvas);

                //绘制数值
                drawRsiLegend(canvas);
            }
        }

        // Overlays are drawn only in this chartMode, after every other layer, so they sit above
        // the lines and legends.
        if (chartMode == 16) {
            super.drawOverlays(canvas);
        }

    }

    /**
     * 计算顶部主图的所有均线的数据的最大值和最小值
     */
    public void computeValueRange() {
        //没数据直接返回
        if (topLines == null || topLines.isEmpty()) return;
        // initialized stays false during the scan and becomes true only when one of the three
        // known top types was scanned. An unknown type leaves it false.
        initialized = false;
        //当前panel中柱子的个数
        int barNums = (int) (getDataAreaWidth() / getStickWidth());
        // Only these three top types have their range computed here. barNums is the number of
        // whole sticks in the data area, e.g. width 600 and stick width 10 give 60.
        if ("NORM_BOLL".equalsIgnoreCase(topNormType) || "NORM_SMA".equalsIgnoreCase(topNormType) || "NORM_EMA".equalsIgnoreCase(topNormType)) {
            for (int j = 0; j < topLines.size(); j++) {
                List<CandleData> points = topLines.get(j).getData();
                // An empty series is skipped. Its values never take part in the range.
                if (points == null || points.isEmpty()) continue;
                //偏移量不超过8时，从倒数第9个点开始计算
                if (getDrawOffset() <= 8) {
                    // With an offset of 8 or less the scan starts at size-9, whatever the offset.
                    // Example: size 100 and barNums 60 give i from 91 down to 32, which is 60
                    // points. The i >= 0 guard stops early on short series.
                    for (int i = points.size() - 9; i >= points.size() - barNums - 8 && i >= 0; i--) {
                        // The first point scanned in series 0 seeds both max and min. Every later
                        // point, including those of the other series, can only widen that range.
                        if (j == 0 && i == points.size() - 9) {
                            maxValue = points.get(i).getValue();
                            minValue = points.get(i).getValue();
                        } else {
                            if (maxValue < points.get(i).getValue()) {
                                maxValue = points.get(i).getValue();
                            }
                            if (minValue > points.get(i).getValue()) {
                                minValue = points.get(i).getValue();
                            }
                        }
                    }
                } else {
                    //画点偏移量大于8，减去偏移量
                    for (int i = points.size() - getDrawOffset() - 1; i >= points.size() - barNums - getDrawOffset() - 1 && i >= 0; i--) {
                        // For offsets above 8 the scan starts at size-offset-1. Example: size 100,
                        // offset 20 and barNums 60 give i from 79 down to 19, which is 61 points,
                        // because both bounds are inclusive.
                        if (j == 0 && i == points.size() - getDrawOffset() - 1) {
                            maxValue = points.get(i).getValue();
                            minValue = points.get(i).getValue();
                        } else {
                            if (maxValue < points.get(i).getValue()) {
                                maxValue = points.get(i).getValue();
                            }
                            if (minValue > points.get(i).getValue()) {
                                minValue = points.get(i).getValue();
                            }
                        }
                    }
                }
            }
            // Reached only after every series has been scanned for one of the three known types.
            initialized = true;
        }
    }


    /**
     * 计算底部副图的数据范围
     */
    public void computeBottomRange() {
        //计算当前屏显示的数据数量
        int barNums = (int) (getDataAreaWidth() / getStickWidth());
        // KDJ values are mapped against a fixed 0 to 100 scale, so the visible data does not
        // rescale the sub chart.
        if ("NORM_KDJ".equalsIgnoreCase(bottomNormType)) {
            //KDJ指标最大值，最小值固定
            buttomMaxValue = 100;
            buttomMinValue = 0;
        } else {
            //剩余指标按照在屏幕范围内的数据计算
            if (bottomNormLines == null || bottomNormLines.isEmpty())
                return;
            for (int j = 0; j < bottomNormLines.size(); j++) {
                List<CandleData> points = bottomNormLines.get(j).getData();
                if (points == null || points.isEmpty())
                    continue;

                //偏移量不超过9时，从倒数第9个点开始计算
                if (getDrawOffset() <= 9) {
                    // The threshold here is 9. Example: size 100 and barNums 60 give i from 91
                    // down to 31 inclusive, which is 61 points. With offset exactly 9 this branch
                    // still starts at size-9.
                    for (int i = points.size() - 9; i >= points.size() - barNums - 9 && i >= 0; i--) {
                        if (j == 0 && i == points.size() - 9) {
                            buttomMaxValue = points.get(i).getValue();
                            buttomMinValue = points.get(i).getValue();
                        } else {
                            if (buttomMaxValue < points.get(i).getValue()) {
                                buttomMaxValue = points.get(i).getValue();
                            }
                            if (buttomMinValue > points.get(i).getValue()) {
                                buttomMinValue = points.get(i).getValue();
                            }
                        }
                    }
                } else {
                    //从绘制起点的画点偏移量开始计算
                    for (int i = points.size() - getDrawOffset() - 1; i >= points.size() - barNums - getDrawOffset() && i >= 0; i--) {
                        // For offsets above 9: size 100, offset 20 and barNums 60 give i from 79
                        // down to 20, which is 60 points.
                        if (j == 0 && i == points.size() - getDrawOffset() - 1) {
                            buttomMaxValue = points.get(i).getValue();
                            buttomMinValue = points.get(i).getValue();
                        } else {
                            if (buttomMaxValue < points.get(i).getValue()) {
                                buttomMaxValue = points.get(i).getValue();
                            }
                            if (buttomMinValue > points.get(i).getValue()) {
                                buttomMinValue = points.get(i).getValue();
                            }
                        }
                    }
                }
            }
            // For MACD, the stick highs and lows only widen the range already seeded by the lines.
            // This step is never reached when there are no lines, because of the return above.
            if ("NORM_MACD".equalsIgnoreCase(bottomNormType)) {
                if (bottomStickData == null || bottomStickData.isEmpty())
                    return;
                if (getDrawOffset() <= 9) {
                    // This loop uses an exclusive lower bound. Size 100 and barNums 60 give i from
                    // 91 down to 32, which is 60 sticks.
                    for (int i = bottomStickData.size() - 9; i > bottomStickData.size() - barNums - 9 && i >= 0; i--) {

                        if (buttomMaxValue < bottomStickData.get(i).getHigh()) {
                            buttomMaxValue = bottomStickData.get(i).getHigh();
                        }
                        if (buttomMinValue > bottomStickData.get(i).getLow()) {
                            buttomMinValue = bottomStickData.get(i).getLow();
                        }
                    }
                } else {
                    // For larger offsets the sticks are read from size-offset-1 down to
                    // size-barNums-offset inclusive, matching the line scan above.
                    for (int i = bottomStickData.size() - getDrawOffset() - 1; i >= bottomStickData.size() - barNums - getDrawOffset() && i >= 0; i--) {

                        if (buttomMaxValue < bottomStickData.get(i).getHigh()) {
                            buttomMaxValue = bottomStickData.get(i).getHigh();
                        }
                        if (buttomMinValue > bottomStickData.get(i).getLow()) {
                            buttomMinValue = bottomStickData.get(i).getLow();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the list held in the field, or null before any has been set.
     */
    public List<LineSeries<CandleData>> getTopLines() {
        return topLines;
    }

    /**
     * Storing the series does not request a redraw. The new data shows on the next onDraw, which
     * also recomputes the range.
     */
    public void setLinesData(List<LineSeries<CandleData>> topLines) {
        this.topLines = topLines;
    }

    /**
     * 绘制SMA均线
     *
     * @param canvas
     */
    protected void drawSmaLines(Canvas canvas) {
        //无数据直接返回
        if (topLines == null || topLines.isEmpty()) return;

        // Each series is drawn on its own, with a new Paint in its color and the shared line
        // width. Null, hidden or data-less series are skipped.
        for (int j = 0; j < topLines.size(); j++) {
            LineSeries<CandleData> lineSeries = topLines.get(j);
            if (lineSeries == null) continue;
            if (!lineSeries.isVisible()) continue;
            //lineSeries.getData()返回数据集合
            List<CandleData> points = lineSeries.getData();
            if (points == null) continue;

            Paint linePaint = new Paint();
            linePaint.setColor(lineSeries.getColor());
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(getLineWidth());

            //判断屏幕显示范围
            int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
            //判断可显示宽度范围内起始点的索引位置
            rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
            //起始点X坐标
            float rightPointX = getFirstStickX();
            // Each point moves left by one stick width, as the candles do. The number of points
            // scanned is the width divided by that step, plus one, capped at size-1. Example: width
            // 600 and stick width 10 give 61 points.
            if (getDrawOffset() <= 8) {
                //当前起始点的索引位置
                int start = points.size() - 1 - getDrawOffset();
                // firstPoint holds the previous point, so each step draws one segment from it to
                // the current point.
                PointF firstPoint = null;
                // The loop runs over at most rightIndex points, starting at the offset index and
                // moving toward older data.
                for (int i = start; i > points.size() - 1 - rightIndex - getDrawOffset() && i >= 0; i--) {
                    //根据坐标轴高度和数值变化百分比，决定当前点的y坐标位置
                    float cY = 0;
                    // Indices newer than size-9 are not drawn, but x still moves left for them.
                    // Example: offset 3 starts at size-4, so point size-9 lands at getFirstStickX
                    // minus 5 stick widths. A series shorter than 9 points draws nothing in this
                    // branch.
                    if (i <= points.size() - 9) {
                        // Example with a sub chart: min 10, max 20, value 15, paddingTop 10, main
                        // height 400 and paddingBottom 20 give y = 10 + 0.5 × 380 = 200. Higher
                        // values get smaller y, which is nearer the top.
                        float value = points.get(i).getValue();
                        //根据坐标轴高度和value值百分比关系算出对应的y点的准确位置
                        cY = paddingTop + (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom));
                        // Without a sub chart the axis title height is left out of the span. The
                        // same example with axisXTitleHeight 30 gives 0.5 × (400 − 30 − 10) + 10 =
                        // 190.
                        if (!hasSubChart()) {
                            cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                        }
                        // Point size-9 is the first one drawn, so it starts the polyline without a
                        // segment. This also keeps the null or placeholder firstPoint from being
                        // used as a start.
                        if (i != points.size() - 9) {
                            //绘制两点之间的线，起点为上一个点的坐标位置
                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    //需要缓存上一个点的坐标，以备下次连线时使用
                    firstPoint = new PointF(rightPointX, cY);
                    //算下一个点的x坐标位置，每次向左偏移一个坐标轴小格
                    rightPointX = rightPointX - getStickWidth();
                }
            } else {
                //当前起始点的索引位置
                int start = points.size() - 1 - getDrawOffset();
                // Above offset 8 every index in the window is drawn, including the newest ones.
                PointF firstPoint = null;
                // At most rightIndex points are visited. The i >= 0 guard ends the line at the
                // oldest data point.
                for (int i = start; i > points.size() - 1 - rightIndex - getDrawOffset() && i >= 0; i--) {
                    float value = points.get(i).getValue();
                    // This uses the same value-to-y mapping as the low-offset branch, against
                    // minValue and maxValue from computeValueRange.
                    float cY = paddingTop + (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom));
                    if (!hasSubChart()) {
                        cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                    }
                    // The start index has no previous point, so no segment is drawn there. Every
                    // later index connects back to the point cached in firstPoint.
                    if (i != points.size() - 1 - getDrawOffset()) {

                        //绘制两点之间的线，起点为上一个点的坐标位置
                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    // The current point is cached for the next segment before x steps one stick
                    // width left.
                    firstPoint = new PointF(rightPointX, cY);
                    //算下一个点的x坐标位置，每次向左偏移一个坐标轴小格
                    rightPointX = rightPointX - getStickWidth();
                }
            }
        }
    }

    /**
     * 绘制BOLL线，线的y坐标不超过主图底部边界
     */
    protected void drawBollLines(Canvas canvas) {

        // Only null is checked here. An empty list simply runs the loop zero times.
        if (topLines == null) return;

        for (int j = 0; j < topLines.size(); j++) {
            LineSeries<CandleData> lineSeries = topLines.get(j);
            if (lineSeries == null)
                continue;
            if (!lineSeries.isVisible())
                continue;

            List<CandleData> points = lineSeries.getData();
            if (points == null)
                continue;

            Paint linePaint = new Paint();
            linePaint.setColor(lineSeries.getColor());
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(getLineWidth());
            // The scan covers the stick count plus one, capped at size-1. Width 600 and stick
            // width 10 give 61.
            int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
            rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
            // BOLL lines start at the same x as the SMA lines.
            float rightPointX = getFirstStickX();
            // Same pinning as the SMA lines: at offset 8 or less, only indices up to size-9 are
            // drawn.
            if (getDrawOffset() <= 8) {
                int start = points.size() - getDrawOffset() - 1;
                PointF firstPoint = null;

                for (int i = start; i > points.size() - getDrawOffset() - 1 - rightIndex && i >= 0; i--) {
                    float cY = 0;
                    if (i <= points.size() - 9) {
                        float value = points.get(i).getValue();
                        cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom)) + paddingTop;
                        if (!hasSubChart()) {
                            cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                        }

                        // Low values are clamped so that no BOLL line goes below the main chart.
                        // Example: height 400 and clampMargin 5 turn any y of 395 or more into
                        // 395.
                        if (cY >= getMainChartHeight() - clampMargin) {
                            cY = getMainChartHeight() - clampMargin;
                        }

                        // Point size-9 opens the line, and each older point connects back to the
                        // one before it.
                        if (i != points.size() - 9) {

                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX = rightPointX - getStickWidth();
                }
            } else {
                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float value = points.get(i).getValue();
                    float cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom)) + paddingTop;
                    if (!hasSubChart()) {
                        cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                    }

                    // The same clamp applies in the high-offset branch, after the choice of sub
                    // chart or no sub chart.
                    if (cY >= getMainChartHeight() - clampMargin) {
                        cY = getMainChartHeight() - clampMargin;
                    }

                    // The start index only seeds firstPoint, and the segments begin from the next
                    // index.
                    if (i != points.size() - 1 - getDrawOffset()) {

                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX = rightPointX - getStickWidth();
                }
            }
        }
    }

    /**
     * 绘制EMA线
     *
     * @param canvas
     */
    protected void drawEmaLines(Canvas canvas) {

        // EMA lines skip null, hidden and data-less series just as the SMA and BOLL lines do.
        if (topLines == null) return;

        for (int j = 0; j < topLines.size(); j++) {
            LineSeries<CandleData> lineSeries = topLines.get(j);
            if (lineSeries == null)
                continue;
            if (!lineSeries.isVisible())
                continue;

            List<CandleData> points = lineSeries.getData();
            if (points == null)
                continue;

            Paint linePaint = new Paint();
            linePaint.setColor(lineSeries.getColor());
            linePaint.setStrokeWidth(getLineWidth());
            linePaint.setAntiAlias(true);
            // Up to width/stick + 1 points are visited, capped at size-1.
            int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
            rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
            // EMA starts one stick width left of the SMA and BOLL lines, so every EMA point sits
            // one stick further left at the same index.
            float rightPointX = getFirstStickX() - getStickWidth();
            if (getDrawOffset() <= 8) {
                int start = points.size() - 1 - getDrawOffset();

                PointF firstPoint = null;
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float cY = 0;
                    // Indices newer than size-9 are skipped but still move x, as in the SMA lines.
                    if (i <= points.size() - 9) {
                        float value = points.get(i).getValue();
                        cY = paddingTop + (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom));
                        if (!hasSubChart()) {
                            cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                        }

                        // No segment is drawn at size-9, because there is no drawn point to its
                        // right.
                        if (i != points.size() - 9) {

                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX = rightPointX - getStickWidth();
                }
            } else {
                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float value = points.get(i).getValue();
                    float cY = paddingTop + (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - paddingBottom));
                    if (!hasSubChart()) {
                        cY = (float) ((1 - ((value - minValue) / (maxValue - minValue))) * (getMainChartHeight() - getAxisXTitleHeight() - paddingTop)) + paddingTop;
                    }

                    // In the high-offset branch the first drawn index is the offset start, so the
                    // segments begin one index later.
                    if (i != points.size() - 1 - getDrawOffset()) {

                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX = rightPointX - getStickWidth();
                }
            }
        }
    }

    /**
     * 底部副图的指标线数据
     */
    public List<LineSeries<CandleData>> getButtomNormLineDatas() {
        return bottomNormLines;
    }

    public void setButtomNormLineDatas(List<LineSeries<CandleData>> buttomNormLines) {
        // Like setLinesData, this does not request a redraw.
        this.bottomNormLines = buttomNormLines;
    }

    protected void drawButtomNormLines(Canvas canvas) {
        // Draws the MACD lines. Each visible series is mapped through the sub chart range from
        // computeBottomRange.
        if (bottomNormLines == null) return;

        for (int j = 0; j < bottomNormLines.size(); j++) {
            LineSeries<CandleData> otherLineSeries = bottomNormLines.get(j);
            if (otherLineSeries == null)
                continue;
            if (!otherLineSeries.isVisible())
                continue;

            List<CandleData> points = otherLineSeries.getData();
            if (points == null)
                continue;

            Paint linePaint = new Paint();
            linePaint.setColor(otherLineSeries.getColor());
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(getLineWidth());
            // The sub chart steps by one stick width like the main chart lines. It scans the width
            // divided by the stick width, capped at size-1.
            int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth());
            // Without the +1 used for the main chart, width 600 and stick width 10 give 60 points,
            // capped at size-1.
            rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
            float rightPointX = getFirstStickX();
            // Offset 8 or less pins the newest drawn point at size-9, while x still steps for the
            // skipped indices.
            if (getDrawOffset() <= 8) {
                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                for (int i = start; i > points.size() - 1 - rightIndex - getDrawOffset() && i >= 0; i--) {
                    float cY = 0;
                    if (i <= points.size() - 9) {
                        // The sub chart is placed below the main chart. Example: range −1 to 1,
                        // value 0, sub height 200, axisXTitleHeight 30 and paddingTop 10 give 0.5
                        // × 158 + 400 + 10 = 489 with a main height of 400.
                        cY = (float) ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)) + getMainChartHeight() + paddingTop;
                        // Point size-9 opens the line without a segment.
                        if (i != points.size() - 9) {

                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            } else {
                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    // This is the same mapping in the high-offset branch: the fraction of the
                    // value's way down from the top of the range, times the sub chart span, plus
                    // the main chart height and the top padding.
                    float cY = (float) ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)) + getMainChartHeight() + paddingTop;
                    // Segments start from the index after the offset start.
                    if (i != points.size() - 1 - getDrawOffset()) {

                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            }
        }
    }

    /**
     * 底部副图的柱状数据
     */
    public List<CandleData> getButtomStickData() {
        return bottomStickData;
    }

    public void setButtomStickData(List<CandleData> data) {
        this.bottomStickData = data;
    }

    protected void drawButtomStick(Canvas canvas) {
        // Nothing is drawn when there is no stick data. A null list set through setButtomStickData
        // is handled here as well.
        if (bottomStickData == null || bottomStickData.size() <= 0) return;

        // Both paints stroke a 3-pixel line. Each MACD stick is drawn as a single vertical line,
        // not a filled rectangle.
        Paint upRectPaint = new Paint();
        //上涨柱状线的样式
        upRectPaint.setColor(getPositiveStickFillColor());
        upRectPaint.setStrokeWidth(3);
        upRectPaint.setStyle(Paint.Style.STROKE);

        Paint downRectPaint = new Paint();
        //下跌柱状线的样式
        downRectPaint.setStyle(Paint.Style.STROKE);
        downRectPaint.setStrokeWidth(3);
        downRectPaint.setColor(getNegativeStickFillColor());
        //可显示的柱状线数量
        int rightIndex = (int) (getDataAreaWidth() / getStickWidth());
        //从画点开始位置绘制柱状线
        float rightPointX = getFirstStickX() - getStickWidth();
        //定义长方形的顶点的Y值
        float rectTopY = 0;
        //定义长方形的尾部Y值
        float rectBottomY = 0;
        // Same threshold as the line drawing: offset 8 or less starts at the newest index but
        // draws only from size-9 down.
        if (getDrawOffset() <= 8) {

            // The loop visits at most width/stick sticks. x starts one stick left of
            // getFirstStickX, and each line is drawn at the middle of its slot.
            for (int i = bottomStickData.size() - 1 - getDrawOffset(); i > bottomStickData.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                // Newer sticks are skipped, but x still moves left for each of them, so the sticks
                // stay aligned with the candles.
                if (i <= bottomStickData.size() - 9) {
                    CandleData stick = bottomStickData.get(i);
                    // The high maps to the top end and the low to the bottom end, through the same
                    // sub chart range as the MACD lines. paddingTop is added when drawing.
                    rectTopY = (float) (getMainChartHeight() + ((1 - ((stick.getHigh() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)));
                    rectBottomY = (float) (getMainChartHeight() + ((1 - ((stick.getLow() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)));
                    // A stick with a zero high is negative and uses the down paint. Otherwise a
                    // zero low marks it positive. A stick with neither value zero is not drawn.
                    if (stick.getHigh() == 0) {
                        canvas.drawLine(rightPointX + getStickWidth() / 2, rectTopY + paddingTop, rightPointX + getStickWidth() / 2, rectBottomY + paddingTop, downRectPaint);
                    } else if (stick.getLow() == 0) {
                        canvas.drawLine(rightPointX + getStickWidth() / 2, rectTopY + paddingTop, rightPointX + getStickWidth() / 2, rectBottomY + paddingTop, upRectPaint);
                    }
                }
                // x steps left for every index, drawn or not.
                rightPointX -= getStickWidth();
            }
        } else {
            // The high-offset branch draws every stick in the window, with the same color rule.
            for (int i = bottomStickData.size() - 1 - getDrawOffset(); i > bottomStickData.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                CandleData stick = bottomStickData.get(i);
                rectTopY = (float) (getMainChartHeight() + ((1 - ((stick.getHigh() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)));
                rectBottomY = (float) (getMainChartHeight() + ((1 - ((stick.getLow() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop)));
                // Sign is taken from which end is zero: a zero high means negative, a zero low
                // means positive.
                if (stick.getHigh() == 0) {
                    canvas.drawLine(rightPointX + getStickWidth() / 2, rectTopY + paddingTop, rightPointX + getStickWidth() / 2, rectBottomY + paddingTop, downRectPaint);
                } else if (stick.getLow() == 0) {
                    canvas.drawLine(rightPointX + getStickWidth() / 2, rectTopY + paddingTop, rightPointX + getStickWidth() / 2, rectBottomY + paddingTop, upRectPaint);
                }

                rightPointX -= getStickWidth();
            }
        }
    }

    /**
     * 绘制曲线(RSI指标)
     *
     * @param canvas
     */
    protected void drawRsiLines(Canvas canvas) {
        // Returns before drawing anything when there are no RSI lines.
        if (bottomNormLines == null || bottomNormLines.size() <= 0)
            return;

        // The offset branch is chosen once, outside the series loop. Both branches handle each
        // series the same way as the MACD lines.
        if (getDrawOffset() <= 8) {
            for (int j = 0; j < bottomNormLines.size(); j++) {
                LineSeries<CandleData> otherLineSeries = bottomNormLines.get(j);
                if (otherLineSeries == null) continue;
                if (!otherLineSeries.isVisible()) continue;
                List<CandleData> points = otherLineSeries.getData();
                if (points == null) continue;
                Paint linePaint = new Paint();
                linePaint.setColor(otherLineSeries.getColor());
                linePaint.setAntiAlias(true);
                linePaint.setStrokeWidth(getLineWidth());
                PointF firstPoint = null;
                // Unlike the MACD lines, this adds one to the count before capping it at size-1.
                int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
                rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
                float rightPointX = getFirstStickX();
                // The loop starts at size-1-offset and moves x one stick left per index.
                for (int i = points.size() - 1 - getDrawOffset(); i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float cY = 0;
                    // Only indices up to size-9 are drawn in this branch, and point size-9 starts
                    // the line.
                    if (i <= points.size() - 9) {
                        // RSI values are mapped against buttomMinValue and buttomMaxValue, which
                        // computeBottomRange takes from the visible RSI data.
                        cY = (float) (getMainChartHeight() + ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop))) + paddingTop;
                        if (i != points.size() - 9) {

                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            }
        } else {
            for (int j = 0; j < bottomNormLines.size(); j++) {
                LineSeries<CandleData> otherLineSeries = bottomNormLines.get(j);
                if (otherLineSeries == null) continue;
                if (!otherLineSeries.isVisible()) continue;
                List<CandleData> points = otherLineSeries.getData();
                if (points == null) continue;
                Paint linePaint = new Paint();
                linePaint.setColor(otherLineSeries.getColor());
                linePaint.setStrokeWidth(getLineWidth());
                linePaint.setAntiAlias(true);
                int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
                rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
                float rightPointX = getFirstStickX();
                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                // Above offset 8 every index from the offset start is mapped and connected.
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float cY = (float) (getMainChartHeight() + ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop))) + paddingTop;
                    // The first index only seeds firstPoint.
                    if (i != points.size() - 1 - getDrawOffset()) {
                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            }
        }
    }

    /**
     * 绘制曲线(KDJ指标)
     *
     * @param canvas
     */
    protected void drawKdjLines(Canvas canvas) {
        // KDJ lines are drawn against the fixed 0 to 100 range set in computeBottomRange.
        if (bottomNormLines == null || bottomNormLines.size() <= 0)
            return;

        // Offset 8 or less skips indices newer than size-9, as for the other lines.
        if (getDrawOffset() <= 8) {
            for (int j = 0; j < bottomNormLines.size(); j++) {
                LineSeries<CandleData> otherLineSeries = bottomNormLines.get(j);
                if (otherLineSeries == null)
                    continue;
                if (!otherLineSeries.isVisible())
                    continue;

                List<CandleData> points = otherLineSeries.getData();
                if (points == null)
                    continue;

                Paint linePaint = new Paint();
                linePaint.setColor(otherLineSeries.getColor());
                linePaint.setAntiAlias(true);
                linePaint.setStrokeWidth(getLineWidth());
                PointF firstPoint = null;
                // The visit count is width/stick + 1, capped at size-1.
                int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;

                rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
                float rightPointX = getFirstStickX();
                for (int i = points.size() - 1 - getDrawOffset(); i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float cY = 0;
                    if (i <= points.size() - 9) {

                        // Example: value 80 on the 0 to 100 scale, sub height 200,
                        // axisXTitleHeight 30, paddingTop 10 and main height 400 give 0.2 × 158 +
                        // 400 + 10 = 441.6.
                        cY = (float) (getMainChartHeight() + ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop))) + paddingTop;
                        // No segment is drawn at point size-9, the first one drawn.
                        if (i != points.size() - 9) {

                            canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                        }
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            }
        } else {
            for (int j = 0; j < bottomNormLines.size(); j++) {
                LineSeries<CandleData> otherLineSeries = bottomNormLines.get(j);
                if (otherLineSeries == null)
                    continue;
                if (!otherLineSeries.isVisible())
                    continue;

                List<CandleData> points = otherLineSeries.getData();
                if (points == null)
                    continue;

                Paint linePaint = new Paint();
                linePaint.setColor(otherLineSeries.getColor());
                linePaint.setStrokeWidth(getLineWidth());
                linePaint.setAntiAlias(true);
                int rightIndex = (int) Math.floor(getDataAreaWidth() / getStickWidth()) + 1;
                rightIndex = rightIndex >= points.size() ? points.size() - 1 : rightIndex;
                float rightPointX = getFirstStickX();

                int start = points.size() - 1 - getDrawOffset();
                PointF firstPoint = null;
                // Above offset 8 drawing starts at size-1-offset and continues for rightIndex
                // points, or until index 0.
                for (int i = start; i > points.size() - 1 - getDrawOffset() - rightIndex && i >= 0; i--) {
                    float cY = (float) (getMainChartHeight() + ((1 - ((points.get(i).getValue() - buttomMinValue) / (buttomMaxValue - buttomMinValue))) * (getSubChartHeight() - getAxisXTitleHeight() - 2 - paddingTop))) + paddingTop;
                    // Only indices after the start draw a segment back to the previous point.
                    if (i != points.size() - 1 - getDrawOffset()) {

                        canvas.drawLine(firstPoint.x, firstPoint.y, rightPointX, cY, linePaint);
                    }
                    firstPoint = new PointF(rightPointX, cY);
                    rightPointX -= getStickWidth();
                }
            }
        }
    }


    /**
     * Returns the type string as stored. It is compared ignoring case in onDraw and
     * computeBottomRange.
     */
    public String getButtomNormType() {
        return bottomNormType;
    }

    /**
     * postInvalidate can be called from any thread and schedules a redraw; the change is then
     * passed on through notifyEventAll.
     */
    public void setButtomNormType(String bottomNormType) {
        this.bottomNormType = bottomNormType;
        super.postInvalidate();
        super.notifyEventAll((BaseChart) this);
    }

    public String getTopNormType() {
        return topNormType;
    }

    /**
     * Top types other than NORM_SMA, NORM_BOLL and NORM_EMA, in any case, draw no top indicator
     * and leave the top range uncomputed.
     */
    public void setTopNormType(String topMainNormType) {
        this.topNormType = topMainNormType;
        super.postInvalidate();
        super.notifyEventAll((BaseChart) this);
    }

    /**
     * Returns the MACD stick that matches the newest drawn point: index size-9 for offsets up to
     * 8, otherwise size-1-offset. Fewer than 9 sticks in the first case makes List.get throw,
     * which drawMacdLegend catches.
     */
    public CandleData getLastStick() {
        if (bottomStickData == null || bottomStickData.isEmpty())
            return null;
        if (getDrawOffset() <= 8) {
            return bottomStickData.get(bottomStickData.size() - 9);
        } else {
            return bottomStickData.get(bottomStickData.size() - 1 - getDrawOffset());
        }
    }

    /**
     * Returns one line's point at the same index rule as getLastStick. An out-of-range normIndex
     * or a short series makes List.get throw, which the legend callers catch.
     */
    public CandleData getButtomNormPoint(int normIndex) {
        if (bottomNormLines == null || bottomNormLines.isEmpty())
            return null;
        if (getDrawOffset() <= 8) {
            return bottomNormLines.get(normIndex).getData().get(bottomNormLines.get(normIndex).getData().size() - 9);
        } else {
            return bottomNormLines.get(normIndex).getData().get(bottomNormLines.get(normIndex).getData().size() - 1 - getDrawOffset());
        }

    }

    /**
     * 获取数据并绘制MACD指标说明
     *
     * @param canvas
     */
    public void drawMacdLegend(Canvas canvas) {
        // drawNormLine turns off all MACD legend text, including the title.
        if (drawNormLine) {
            CandleData difData = null;
            CandleData deaData = null;
            CandleData macdData = null;
            // Any exception from these lookups is swallowed, so the values that fail stay null. A
            // failure in an early lookup also leaves the later ones null.
            try {
                difData = getButtomNormPoint(0);
                deaData = getButtomNormPoint(1);
                macdData = getLastStick();
            } catch (Exception e) {
            }
            //绘制指标参数说明
            Paint linePaint = new Paint();
            linePaint.setColor(Color.WHITE);
            linePaint.setAntiAlias(true);
            linePaint.setTextSize(bottomTipFontSize);

            // The whole legend, title included, is drawn only when the stick lookup succeeded.
            if (macdData != null) {
                // The displayed stick value is its high when positive, otherwise its low.
                double macdValue = macdData.getHigh() > 0 ? macdData.getHigh() : macdData.getLow();
                if (macdData.getHigh() == 0) {
                    linePaint.setColor(getNegativeStickFillColor());
                } else if (macdData.getLow() == 0) {
                    linePaint.setColor(getPositiveStickFillColor());
                }

                //第一个数值=底部副图标题高度加上顶部主图的依赖同一条线
                float baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
                // titleHeight is the full font height, bottom minus top, and is added to the
                // baseline for every text in the row.
                FontMetricsInt fm = linePaint.getFontMetricsInt();
                int titleHeight = fm.bottom - fm.top;

                // 图表左上角MACD参数值
                String macdTitle = "MACD(" + AppSettings.getInstance(getContext()).getMacdShortPeriod() + " ,"
                        + AppSettings.getInstance(getContext()).getMacdLongPeriod() + " ,"
                        + AppSettings.getInstance(getContext()).getMacdSignalPeriod() + ")";
                // The title color replaces the color chosen above, so the title is always drawn in
                // this fixed color.
                linePaint.setColor(Color.parseColor("#343c48"));
                // The row sits near the top of the sub chart: main height − 3 + paddingTop −
                // paddingBottom, plus the font height.
                canvas.drawText(macdTitle, 4 + getDataAreaLeft(), baseline + titleHeight, linePaint);

                float x = 4 + getDataAreaLeft();
                // The measured width includes a trailing space, so the values start one space plus
                // 10 pixels past the title.
                float aTxtWidth = linePaint.measureText(macdTitle + " ");

                //第二个数值
                float widescreenX = 10;
                // DIF begins 10 pixels further right than the title width alone would put it.
                x += widescreenX + aTxtWidth;

                // DIF数值
                String difTxt = "DIF=" + (difData != null ? formatValue(difData.getValue()) : "0");
                linePaint.setColor(Color.parseColor("#00f4a7"));
                baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
                // A missing DIF is shown as "0" rather than being left out.
                canvas.drawText(difTxt, x, baseline + titleHeight, linePaint);
                float bTxtWidth = linePaint.measureText(difTxt);
                x += bTxtWidth;

                //第三个数值
                String deaTxt = " DEA=" + (deaData != null ? formatValue(deaData.getValue()) : "0");
                linePaint.setColor(Color.parseColor("#fe4a87"));
                canvas.drawText(deaTxt, x, baseline + titleHeight, linePaint);
                // The MACD text's x is recomputed from the left edge by measuring the joined DIF
                // and DEA strings, not by adding up the separate widths.
                x = 4 + getDataAreaLeft() + linePaint.measureText(difTxt + deaTxt) + widescreenX + aTxtWidth;

                //第四个数值
                String macdTxt1 = " MACD=" + formatValue(macdValue);
                // When DIF is available, the shown MACD value is 2 × (DIF − DEA), e.g. DIF 0.5 and
                // DEA 0.3 give 0.4. Otherwise the stick's own value is shown.
                String macdTxt2 = difData != null ? (" MACD=" + formatValue(2 * (difData.getValue() - deaData.getValue()))) : macdTxt1;
                // The MACD text takes the sign color of the stick, using the same zero-high and
                // zero-low rule as drawButtomStick.
                if (macdData.getHigh() == 0) {
                    linePaint.setColor(getNegativeStickFillColor());
                } else if (macdData.getLow() == 0) {
                    linePaint.setColor(getPositiveStickFillColor());
                }
                canvas.drawText(macdTxt2, x, baseline + titleHeight, linePaint);
            }
        }
    }

    /**
     * 绘制RSI指标说明
     *
     * @param canvas
     */
    public void drawRsiLegend(Canvas canvas) {
        // Unlike the MACD legend, this draws the title and all three values even when lookups
        // fail, showing "0" for each missing one.
        if (drawNormLine) {
            CandleData rsiData1 = null;
            CandleData rsiData2 = null;
            CandleData rsiData3 = null;
            try {
                rsiData1 = getButtomNormPoint(0);
                rsiData2 = getButtomNormPoint(1);
                rsiData3 = getButtomNormPoint(2);
            } catch (Exception e) {
            }
            //绘制指标参数说明
            Paint linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#00f4a7"));
            linePaint.setAntiAlias(true);
            linePaint.setTextSize(bottomTipFontSize);
            //第一个数值=底部副图标题高度加上顶部主图的依赖同一条线
            float baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
            FontMetricsInt fm = linePaint.getFontMetricsInt();
            int titleHeight = fm.bottom - fm.top;
            //图表说明，如 RSI
            String macdTitle = "RSI";
            linePaint.setColor(Color.parseColor("#343c48"));
            canvas.drawText(macdTitle, 4 + getDataAreaLeft(), baseline + titleHeight, linePaint);
            //第一个数值的宽度
            float aTxtWidth = linePaint.measureText(macdTitle + " ");
            //第二个数值的左偏移量，为10加上第一个数值的宽度
            float widescreenX = 10;
            // x2 is measured from the left text edge, 4 + getDataAreaLeft(), and starts past the
            // title plus 10 pixels.
            float x2 = widescreenX + aTxtWidth;
            // The label shows the configured period, read through the Context kept by the
            // constructor.
            String difTxt = "R(" + AppSettings.getInstance(context).getRsiShortPeriod() + ")=" + (rsiData1 != null ? formatValue(rsiData1.getValue()) : "0");
            baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
            // No color is set between the title and this text, so the first value is drawn with
            // the title's paint color.
            canvas.drawText(difTxt, 4 + getDataAreaLeft() + x2, baseline + titleHeight, linePaint);
            float cTxtWidth = linePaint.measureText(difTxt);
            x2 += cTxtWidth;
            String deaTxt = " R(" + AppSettings.getInstance(context).getRsiMiddlePeriod() + ")=" + (rsiData2 != null ? formatValue(rsiData2.getValue()) : "0");
            linePaint.setColor(Color.parseColor("#fe4a87"));
            canvas.drawText(deaTxt, 4 + getDataAreaLeft() + x2, baseline + titleHeight, linePaint);
            // The third value's position is recomputed by measuring the first two strings joined
            // together.
            x2 = widescreenX + aTxtWidth + linePaint.measureText(difTxt + deaTxt);
            String rsiTxt3 = " R(" + AppSettings.getInstance(context).getRsiLongPeriod() + ")=" + (rsiData3 != null ? formatValue(rsiData3.getValue()) : "0");
            linePaint.setColor(Color.parseColor("#feb705"));
            canvas.drawText(rsiTxt3, 4 + getDataAreaLeft() + x2, baseline + titleHeight, linePaint);
        }
    }

    /**
     * 绘制KDJ指标说明
     *
     * @param canvas
     */
    public void drawKdjLegend(Canvas canvas) {
        if (drawNormLine) {
            CandleData kdjData1 = null;
            CandleData kdjData2 = null;
            try {
                // Exceptions from a missing line or a short series are swallowed here.
                kdjData1 = getButtomNormPoint(0);
                kdjData2 = getButtomNormPoint(1);
            } catch (Exception e) {
            }
            //绘制指标参数说明
            Paint linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#00f4a7"));
            linePaint.setAntiAlias(true);
            linePaint.setTextSize(bottomTipFontSize);
            //第一个数值=底部副图标题高度加上顶部主图的依赖同一条线
            float baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
            FontMetricsInt fm = linePaint.getFontMetricsInt();
            int titleHeight = fm.bottom - fm.top;
            //图表说明，如 KDJ
            String macdTitle = "KDJ";
            linePaint.setColor(Color.parseColor("#343c48"));
            canvas.drawText(macdTitle, 4 + getDataAreaLeft(), baseline + titleHeight, linePaint);
            //第一个数值的宽度
            float aTxtWidth = linePaint.measureText(macdTitle + " ");
            //第二个数值的左偏移量，为10加上第一个数值的宽度
            float widescreenX = 10;
            //K数值
            float x2 = widescreenX + aTxtWidth;
            // Both K and D labels show the same kdjPeriod setting.
            String difTxt = "K(" + AppSettings.getInstance(context).getKdjPeriod() + ")=" + (kdjData1 != null ? formatValue(kdjData1.getValue()) : "0");
            baseline = getMainChartHeight() - 3 + paddingTop - paddingBottom;
            canvas.drawText(difTxt, 4 + getDataAreaLeft() + x2, baseline + titleHeight, linePaint);
            //D数值
            float cTxtWidth = linePaint.measureText(difTxt);
            x2 += cTxtWidth;
            // D is placed right after the measured width of the K text and drawn in its own color.
            String deaTxt = " D(" + AppSettings.getInstance(context).getKdjPeriod() + ")=" + (kdjData2 != null ? formatValue(kdjData2.getValue()) : "0");
            linePaint.setColor(Color.parseColor("#fe4a87"));
            canvas.drawText(deaTxt, 4 + getDataAreaLeft() + x2, baseline + titleHeight, linePaint);
        }
    }

    // ============SMA
    private void drawSmaTitle(Canvas canvas) {
        // Builds the SMA title from the three configured periods and draws it at font height plus
        // getTitleOffset.
        AppSettings settings = AppSettings.getInstance(getContext());
        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);

        // The title lists the short, middle and long periods, separated by " ,".
        String macdTitle = "SMA(" + settings.getSmaShortPeriod() + " ," + settings.getSmaMiddlePeriod() + " ," + settings.getSmaLongPeriod() + ")";
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        //静态文字坐标量
        canvas.drawText(macdTitle, 2 + getDataAreaLeft(), titleHeight + (int) getTitleOffset(), linePaint);
    }

    private void drawSmaValues(Canvas canvas) {
        // Value texts are drawn only when drawNormLine is set and top lines exist.
        if (!drawNormLine) return;
        if (topLines == null || topLines.size() == 0) return;
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#00f4a7"));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        // The baseline is the font height plus the title offset, so the values share the row that
        // the titles use.
        titleHeight = (int) getTitleOffset() + titleHeight;
        AppSettings settings = AppSettings.getInstance(getContext());
        try {
            // These indexes use getIndexOffset, not getDrawOffset, so the shown values follow that
            // offset's point.
            int size0 = topLines.get(0).getData().size() - 1 - getIndexOffset();
            int size1 = topLines.get(1).getData().size() - 1 - getIndexOffset();
            int size2 = topLines.get(2).getData().size() - 1 - getIndexOffset();
            String ma5Txt = "SMA" + settings.getSmaShortPeriod() + "=" + formatValue(topLines.get(0).getData().get(size0).getValue());
            linePaint.setTextSize(topTipFontSize);
            linePaint.setColor(topLines.get(0).getColor());
            canvas.drawText(ma5Txt, 4 + getDataAreaLeft(), titleHeight, linePaint);

            String ma10Txt = " SMA" + settings.getSmaMiddlePeriod() + "=" + formatValue(topLines.get(1).getData().get(size1).getValue());
            linePaint.setColor(topLines.get(1).getColor());
            // Each text is placed right after the measured width of the texts before it.
            canvas.drawText(ma10Txt, 4 + getDataAreaLeft() + linePaint.measureText(ma5Txt), titleHeight, linePaint);

            String ma20Txt = " SMA" + settings.getSmaLongPeriod() + "=" + formatValue(topLines.get(2).getData().get(size2).getValue());
            linePaint.setColor(topLines.get(2).getColor());
            // A missing third series or an out-of-range index throws. The texts already drawn
            // stay, and the rest are skipped.
            canvas.drawText(ma20Txt, 4 + getDataAreaLeft() + linePaint.measureText(ma5Txt + ma10Txt), titleHeight, linePaint);
        } catch (Exception e) {
            // The exception is printed, and the frame goes on drawing without these values.
            e.printStackTrace();
        }
    }

    // ============SMA

    // ============BOLL
    private void drawBollTitle(Canvas canvas) {
        // Draws the BOLL title with its period and deviation settings, in the same fixed color as
        // the sub chart titles.
        AppSettings settings = AppSettings.getInstance(getContext());
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#343c48"));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);

        // The title shows the period followed by the deviation, separated by " ,".
        String macdTitle = "BOLL(" + settings.getBollPeriod() + " ," + settings.getBollDeviation() + ")";
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        canvas.drawText(macdTitle, 2 + getDataAreaLeft(), titleHeight + (int) getTitleOffset(), linePaint);
    }

    private void drawBollValues(Canvas canvas) {
        if (!drawNormLine) return;
        if (topLines == null || topLines.size() == 0) return;
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#00f4a7"));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        int oldTitleHeight = titleHeight;
        // The baseline here adds the font height twice, which places the values one text row below
        // the title row. Example: font height 28 and offset 5 give 61.
        titleHeight = (int) getTitleOffset() + titleHeight + oldTitleHeight;
        AppSettings settings = AppSettings.getInstance(getContext());
        try {
            // Reads the first two top series at the getIndexOffset index.
            int size0 = topLines.get(0).getData().size() - 1 - getIndexOffset();
            int size1 = topLines.get(1).getData().size() - 1 - getIndexOffset();
            String ma5Txt = "BOLL" + settings.getBollPeriod() + "=" + formatValue(topLines.get(0).getData().get(size0).getValue());
            linePaint.setTextSize(topTipFontSize);
            linePaint.setColor(topLines.get(0).getColor());
            canvas.drawText(ma5Txt, 4 + getDataAreaLeft(), titleHeight, linePaint);

            // Placed after the measured width of the first text. A failure here leaves only the
            // first text drawn.
            String ma10Txt = " BOLL" + settings.getBollDeviation() + "=" + formatValue(topLines.get(1).getData().get(size1).getValue());
            linePaint.setColor(topLines.get(1).getColor());
            canvas.drawText(ma10Txt, 4 + getDataAreaLeft() + linePaint.measureText(ma5Txt), titleHeight, linePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ============BOLL

    // ============EMA
    private void drawEmaTitle(Canvas canvas) {
        // Draws the EMA title from getEmaFirstParam at the same position the other titles use.
        AppSettings settings = AppSettings.getInstance(getContext());
        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);

        String emaTitle = "EMA(" + settings.getEmaFirstParam() + ")";
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        canvas.drawText(emaTitle, 2 + getDataAreaLeft(), titleHeight + (int) getTitleOffset(), linePaint);
    }

    private void drawEmaValues(Canvas canvas) {
        // Draws the EMA value text only when drawNormLine is set and top lines exist.
        if (!drawNormLine) return;
        if (topLines == null || topLines.size() == 0) return;
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#00f4a7"));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(topTipFontSize);
        FontMetricsInt fm = linePaint.getFontMetricsInt();
        int titleHeight = fm.bottom - fm.top;
        titleHeight = (int) getTitleOffset() + titleHeight;
        AppSettings settings = AppSettings.getInstance(getContext());
        try {
            // Only series 0 is read. Any further top series have no value text.
            int size0 = topLines.get(0).getData().size() - 1 - getIndexOffset();
            String ma5Txt = "EMA" + settings.getEmaFirstParam() + "=" + formatValue(topLines.get(0).getData().get(size0).getValue());
            if (ma5Txt == null || ma5Txt.trim().length() == 0) return;
            linePaint.setTextSize(topTipFontSize);
            linePaint.setColor(topLines.get(0).getColor());
            canvas.drawText(ma5Txt, 4 + getDataAreaLeft(), titleHeight, linePaint);
        } catch (Exception e) {
            // An empty series or an out-of-range index lands here, and no text is drawn.
            e.printStackTrace();
        }
    }

    // ============EMA

    public boolean isDrawNormLine() {
        return drawNormLine;
    }

    /**
     * This controls all value legends, top and sub chart alike. It does not request a redraw.
     */
    public void setDrawNormLine(boolean drawRealLine) {
        this.drawNormLine = drawRealLine;
    }

    public int getBottomTipFontSize() {
        return bottomTipFontSize;
    }

    /**
     * Takes effect on the next draw of the sub chart legends.
     */
    public void setBottomTipFontSize(int bottomTipFontSize) {
        this.bottomTipFontSize = bottomTipFontSize;
    }

    public int getTopTipFontSize() {
        return topTipFontSize;
    }

    /**
     * Used for the top titles and top value texts.
     */
    public void setTopTipFontSize(int notchTipFontSize) {
        this.topTipFontSize = notchTipFontSize;
    }

    public boolean isShowAverageLine() {
        return showAverageLine;
    }

    /**
     * When false, onDraw skips both the top lines and their texts. The sub chart is still drawn.
     */
    public void setShowAverageLine(boolean showAverageLine) {
        this.showAverageLine = showAverageLine;
    }

}
