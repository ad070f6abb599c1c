/*
 * Draws an intraday price chart: a filled area under the close-price line, a price grid centred on
 * zuoClosed with percentage labels, and a time axis spanning a trading session. It also maps
 * touches back to records for a CrossLineChart. Each onDraw runs computeTimeRange, which finds the
 * close range, the session's start and end millis and the x labels. drawPriceAxis then pads that
 * range and sets axisMin and axisMax, and drawTimeAxis and drawArea read those values. Touch
 * handling and selectEntity reuse the same time-to-x and price-to-y mappings, so they follow the
 * last completed draw.
 */
package me.gold.day.android.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.CrossLineChart;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CurrentMinuteView extends BaseGraphView {

    /**
     * Callback type for a selected record; an instance is held through setMoveListener and
     * getMoveListener.
     */
    public interface MoveListener {
        /**
         * 选中一个数据时回调该方法
         */
        public void onEntitySelected(CandleData entry);
    }

    String tag = "CurrentMinuteView";
    /**
     * When true, computeTimeRange keeps only three x labels (start, middle and stop strings), and
     * drawTimeAxis places them at the first, middle and last vertical lines instead of one label
     * per line.
     */
    boolean realTime = false;
    boolean labelsOutside = false;//是否将度量衡文字和刻度显示在刻度线外面

    /**
     * Session window in epoch millis mapped onto the drawing width; computeTimeRange writes it on
     * each draw, and drawArea and touch handling reuse it.
     */
    long startMillis, endMillis;
    /**
     * Price values of the lowest and highest horizontal lines; drawPriceAxis sets them, and
     * drawArea and selectEntity use them to turn a close price into a y coordinate.
     */
    double axisMin, axisMax;//坐标轴最大和最小值

    /**
     * Close-price range of the records; recomputed from the list at the start of every draw and
     * then widened by half a grid step in drawPriceAxis, so values set through the setters last
     * only until the next draw with data.
     */
    double maxValue = 0;
    double minValue = 0;
    /**
     * Reference price for the dashed line and for the percentage labels on the right; a value of
     * zero makes every percentage a double division by zero, which yields infinity or NaN rather
     * than an exception.
     */
    double zuoClosed = 0;
    /**
     * Selects a preset session window in computeTimeRange when the start or stop time string is
     * missing or blank.
     */
    String type = Constants.SESSION_0600_0400;
    /**
     * 开始时间 中间时间 和结束时间
     */
    private String startTimeStr = null;// 开始时间
    /**
     * Only used as the middle of the three labels in realtime mode; a null value is replaced by an
     * empty string there.
     */
    private String middleTimeStr = null;// 中间时间
    private String stopTimeStr = null;// 结束时间

    /**
     * Label colors for ticks above and below the zuoClosed tick in drawPriceAxis; the zuoClosed
     * tick itself uses latitudeFontColor.
     */
    protected int latitudeFontColorTopValue = Color.WHITE;
    protected int latitudeFontColorBottomValue = Color.WHITE;
    /**
     * 竖线的x坐标
     */
    protected float lineX, indicatorX;
    /**
     * Pixel x of the first and last record; computed on ACTION_DOWN and reused by ACTION_MOVE to
     * clamp the touch to the plotted data.
     */
    float maxStickX, minStickX;
    /**
     * Records in time order, as the bracketing search in touch handling and the last-record
     * comparison in setCurrentStickData both assume.
     */
    private List<CandleData> kLineEntities;

    /**
     * Dashes of 10 pixels on and 10 off, offset by a phase of 1, used for the zuoClosed line.
     */
    private PathEffect pathEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
    private int areaColor = Color.parseColor("#5ccccc");
    private int effectColor = Color.parseColor("#00ff33");
    private int lineColor = Color.WHITE;
    float lineStrokeWidth = 1;
    /**
     * Alpha out of 255, applied to the area fill after its color is set, so it overrides any alpha
     * in areaColor.
     */
    private int areaAlpha = 70;
    /**
     * Enables drawCursorLine as the last step of onDraw.
     */
    protected boolean showVerticalLine = false;
    /**
     * Counts ACTION_DOWN events since the last ACTION_UP.
     */
    int pressCount = 0;
    CrossLineChart crossLineChart;
    private MoveListener moveListener;
    /**
     * Created on the first press and reused after that; each press removes any pending post before
     * posting it again.
     */
    private Runnable longPressRunnable;

    public CurrentMinuteView(Context context) {
        super(context);
    }

    public CurrentMinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentMinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //计算数据的最大值和最小值，以及x轴的时间范围和刻度值
    void computeTimeRange() {
        // An empty or null list leaves startMillis, endMillis, the value range and axisXtitles
        // from the previous call untouched.
        if (kLineEntities == null || kLineEntities.size() == 0) {
            return;
        }

        // Scans close prices only, and the first record seeds both bounds so values from an
        // earlier draw never leak in. Example: closes 5, 7 and 3 give maxValue 7 and minValue 3.
        for (int i = 0; i < kLineEntities.size(); i++) {
            if (i == 0) {
                maxValue = kLineEntities.get(i).getClose();
                minValue = kLineEntities.get(i).getClose();
                continue;
            }
            if (maxValue < kLineEntities.get(i).getClose()) {
                maxValue = kLineEntities.get(i).getClose();
            }
            if (minValue > kLineEntities.get(i).getClose()) {
                minValue = kLineEntities.get(i).getClose();
            }
        }

        // Cleared before the try, so any exception below leaves the titles empty, which makes
        // drawPriceAxis and drawTimeAxis return early.
        axisXtitles.clear();
        try {
            // All dates are built from the calendar day of the first record in the default time
            // zone. 00:00 to 24:00 of that day is the fallback window, and the lenient default
            // parser reads 24:00 as midnight of the next day.
            Date date = new Date(kLineEntities.get(0).getTime());
            SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd");
            String nowDateStr = normalFormat.format(date);// 首条数据的日期
            String startDate = nowDateStr + " " + "00:00";
            String stopDate = nowDateStr + " " + "24:00";

            // Explicit start and stop strings take precedence over the preset type; both must be
            // non-blank.
            if (startTimeStr != null && startTimeStr.trim().length() > 0 && stopTimeStr != null && stopTimeStr.trim().length() > 0) { // 有开始时间
                // In this branch only the end instant is derived: the start instant is the first
                // record's own time, and the labels are the three raw strings.
                if (realTime) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String startStr = sd.format(date);
                    String endStr = null;
                    // When type matches QuoteConfig.EXCHANGE_IPE, the window ends at 24:00 of the
                    // first record's day, which parses as the following midnight.
                    if (type != null && type.equalsIgnoreCase(QuoteConfig.EXCHANGE_IPE)) {
                        endStr = nowDateStr + " " + "24:00";
                    } else {
                        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
                        Date startDate1 = hourFormat.parse(startTimeStr);
                        Date endDate1 = hourFormat.parse(stopTimeStr);
                        int startIndexinteger1 = startDate1.getHours();
                        int endIndexinteger1 = endDate1.getHours();
                        startStr = nowDateStr + " " + startTimeStr;
                        // The stop counts as the same day only when its hour is after 12 and
                        // greater than the start hour; otherwise it moves to the next day.
                        // Example: 09:00 to 15:30 ends the same day, and 21:00 to 02:30 ends the
                        // next day.
                        if (endIndexinteger1 > 12 && (endIndexinteger1 - startIndexinteger1 > 0)) {
                            // 同一天
                            endStr = nowDateStr + " " + stopTimeStr;
                        } else {
                            // 在第二天
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            // Setting DAY_OF_MONTH to day + 1 on a lenient Calendar rolls over
                            // month and year ends.
                            cal.set(Calendar.DAY_OF_MONTH, day + 1);
                            date = cal.getTime();
                            String dateStr = normalFormat.format(date);
                            endStr = dateStr + " " + stopTimeStr;
                        }
                    }
                    startMillis = kLineEntities.get(0).getTime();
                    endMillis = sd.parse(endStr).getTime();
                    // Null strings become empty ones, so axisXtitles holds exactly three entries
                    // here, which drawTimeAxis reads by index 0, 1 and 2.
                    if (startTimeStr == null) {
                        startTimeStr = "";
                    }
                    if (middleTimeStr == null) {
                        middleTimeStr = "";
                    }
                    if (stopTimeStr == null) {
                        stopTimeStr = "";
                    }
                    axisXtitles.add(startTimeStr);
                    axisXtitles.add(middleTimeStr);
                    axisXtitles.add(stopTimeStr);
                    // Returning here skips the evenly spaced labels below, because startMillis and
                    // endMillis are already set.
                    return;
                } else {
                    // Non-realtime mode can shift the start day as well as the stop day, and then
                    // falls through to the shared parsing and label code below.
                    SimpleDateFormat sd1 = new SimpleDateFormat("HH:mm");
                    try {
                        Date startDateXX = sd1.parse(startTimeStr);
                        Date endDateXX = sd1.parse(stopTimeStr);
                        int startIndexintegerXX = startDateXX.getHours();
                        int endIndexintegerXX = endDateXX.getHours();
                        startDate = nowDateStr + " " + startTimeStr;
                        if (endIndexintegerXX > 12 && (endIndexintegerXX - startIndexintegerXX > 0)) {
                            // 同一天
                            stopDate = nowDateStr + " " + stopTimeStr;
                        } else {
                            // 在第二天
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            // When both hours are after 12 and the stop is earlier than the start,
                            // the window is taken to have begun the previous day. The stop stays
                            // on the first record's day and the start moves back one day. Example:
                            // 21:00 to 15:00 runs from 21:00 the day before to 15:00 on the
                            // record's day.
                            if (endIndexintegerXX > 12 && startIndexintegerXX > 12 && (endIndexintegerXX - startIndexintegerXX < 0)) {
                                date = cal.getTime();
                                String dateStr = normalFormat.format(date);
                                stopDate = dateStr + " " + stopTimeStr;

                                day = day - 1;
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                date = cal.getTime();
                                dateStr = normalFormat.format(date);
                                startDate = dateStr + " " + startTimeStr;

                            } else {
                                // Any other overnight case, such as 21:00 to 02:30, keeps the
                                // start on the record's day and puts the stop on the next day.
                                cal.set(Calendar.DAY_OF_MONTH, day + 1);
                                date = cal.getTime();
                                String dateStr = normalFormat.format(date);
                                stopDate = dateStr + " " + stopTimeStr;
                            }

                        }
                    } catch (ParseException e) {
                        // Both parses run before either date string changes, so a failure here
                        // keeps the 00:00 to 24:00 fallback window.
                        e.printStackTrace();
                    }

                }
            } else {
                // Each preset runs from a start time on the first record's day to a stop time on
                // the next day. An unmatched type keeps the fallback window, and a null type
                // throws here and is caught below, leaving the titles empty.
                if (type.equalsIgnoreCase(Constants.SESSION_0800_0600)) {
                    startDate = nowDateStr + " " + "08:00";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, day + 1);
                    date = cal.getTime();
                    String dateStr = normalFormat.format(date);
                    stopDate = dateStr + " " + "06:00";
                } else if (type.equalsIgnoreCase(Constants.SESSION_0600_0400)) {
                    startDate = nowDateStr + " " + "06:00";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, day + 1);
                    date = cal.getTime();
                    String dateStr = normalFormat.format(date);
                    stopDate = dateStr + " " + "04:00";
                } else if (type.equalsIgnoreCase(Constants.SESSION_0900_0230)) {
                    startDate = nowDateStr + " " + "09:00";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, day + 1);
                    date = cal.getTime();
                    String dateStr = normalFormat.format(date);
                    stopDate = dateStr + " " + "02:30";
                } else if (type.equalsIgnoreCase(Constants.SESSION_0700_0400)) {
                    startDate = nowDateStr + " " + "07:00";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, day + 1);
                    date = cal.getTime();
                    String dateStr = normalFormat.format(date);
                    stopDate = dateStr + " " + "04:00";
                }
            }
            // Shared by the non-realtime branch and the presets; parsing uses the default time
            // zone, matching how the date strings were formatted.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            startMillis = sd.parse(startDate).getTime();// 开市时间戳
            endMillis = sd.parse(stopDate).getTime();// 收市时间戳

            SimpleDateFormat tempSdf = new SimpleDateFormat("HH:mm");
            // Spacing between vertical lines in millis. Example: with longitudeLineNumber 5 and
            // the 06:00 to next-day 04:00 preset, 22 hours divided by 4 gives 5.5 hours, so the
            // labels are 06:00, 11:30, 17:00, 22:30 and 04:00.
            long temp = (endMillis - startMillis) / (longitudeLineNumber - 1);// 时间刻度差值
            for (int i = 0; i < longitudeLineNumber; i++) {// 设置x轴的刻度值
                String timeString = tempSdf.format(new Date(startMillis + i * temp));
                // A label that formats as 00:00 after the first line is shown as 24:00. Example: a
                // 00:00 to 24:00 window with 5 lines gives 00:00, 06:00, 12:00, 18:00 and 24:00.
                if (i > 0 && timeString.equals("00:00")) {
                    timeString = "24:00";
                }
                axisXtitles.add(timeString);
            }
        } catch (Exception ex) {
            // Any failure, including a longitudeLineNumber of 1 making the long division above
            // throw, is printed, and the titles added so far are kept.
            ex.printStackTrace();
        }
    }

    /**
     * This chart receives the stick width, data bounds, touch position and selected record during
     * touch handling; touch selection is skipped while it is null.
     */
    public void setmCrossLineChart(CrossLineChart crossLineChart) {
        this.crossLineChart = crossLineChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.logError(tag, "onDraw");
        super.onDraw(canvas);
        // Nothing is drawn beyond the base view while there are no records.
        if (kLineEntities == null || kLineEntities.size() == 0) {
            return;
        }
        // Order matters: computeTimeRange fills the titles and raw range that drawPriceAxis needs,
        // and drawPriceAxis sets axisMin and axisMax before drawArea turns prices into y values.
        // Any exception stops the remaining steps for this frame.
        try {
            computeTimeRange();
            drawPriceAxis(canvas);
            drawTimeAxis(canvas);
            drawArea(canvas);
            if (showVerticalLine) {
                drawCursorLine(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MoveListener getMoveListener() {
        return moveListener;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public CandleData getSelectedEntity() {

        return null;
    }

    private boolean touchEnabled = false;

    /**
     * Touch handling happens only after this is set to true; otherwise onTouchEvent returns false
     * for every event.
     */
    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (touchEnabled) {
            float padding = super.getWidth() / 50;
            if (super.getWidth() / 40 >= 5) {
                padding = super.getWidth() / 40;
            }
            // Masking the action drops the pointer index bits of multi-touch events.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 手指压下屏幕
                case MotionEvent.ACTION_DOWN:
                    pressCount++;
                    if (longPressRunnable != null) {
                        removeCallbacks(longPressRunnable);
                    }
                    if (crossLineChart != null) {

                        // At least two records are needed, because the stick width uses the gap
                        // between the first two records.
                        if (kLineEntities != null && kLineEntities.size() >= 2) {
                            // Every x conversion uses x = axisXleftWidth + (time - startMillis) *
                            // drawWidth / span. Example: with a 22 hour span and a draw width of
                            // 880, a last record 11 hours after startMillis gives maxStickX =
                            // axisXleftWidth + 440.
                            long xxxxx = endMillis - startMillis;
                            float xxxxxxx = (kLineEntities.get(1).getTime() - kLineEntities.get(
                                    0).getTime()) * getDrawWidth() / xxxxx;
                            // The value passed as stick width is the pixel width of one record
                            // interval added to the left margin.
                            float stickWidth = axisXleftWidth
                                    + xxxxxxx;
                            maxStickX = axisXleftWidth
                                    + (kLineEntities.get(kLineEntities.size() - 1).getTime() - startMillis)
                                    * getDrawWidth() / xxxxx;
                            minStickX = axisXleftWidth
                                    + (kLineEntities.get(0).getTime() - startMillis)
                                    * getDrawWidth() / xxxxx;
                            crossLineChart.setStickWidth(stickWidth);
                            crossLineChart.setMaxMinSize(maxStickX);
                            crossLineChart.setMinMinSize(minStickX);
                            float x = event.getX();
                            // Inside the data range, x is turned back into a timestamp and the
                            // earlier record of the bracketing pair is selected; outside it, the
                            // touch snaps to the first or last record.
                            if (x <= maxStickX && x >= minStickX) {
                                long timestamp = (long) ((event.getX() - axisXleftWidth) / getDrawWidth() * xxxxx + startMillis);
                                // Linear search over consecutive pairs. When the timestamp equals
                                // a record's time, the pair ending at that record matches first,
                                // so its predecessor is chosen.
                                for (int i = 0; i < kLineEntities.size() - 1; i++) {
                                    CandleData entity0 = kLineEntities.get(i);
                                    CandleData entity1 = kLineEntities.get(i + 1);
                                    if (timestamp >= entity0.getTime() && timestamp <= entity1.getTime()) {
                                        selectEntity(entity0);
                                        break;
                                    }
                                }
                            } else if (x < minStickX) {
                                selectEntity(kLineEntities.get(0));
                            } else if (x > maxStickX) {
                                selectEntity(kLineEntities.get(kLineEntities.size() - 1));
                            }

                        }
                        // The raw touch position is passed even when there were too few records
                        // for selection.
                        crossLineChart.setClickPostX(event.getX());
                        crossLineChart.setClickPostY(event.getY());

                    }
                    if (longPressRunnable == null) {
                        longPressRunnable = new LongClickRunnable(this);
                    }
                    // After 800 ms without another press, LongClickRunnable runs. A new
                    // ACTION_DOWN cancels the pending one first.
                    postDelayed(longPressRunnable, 800);
                    break;
                // 在屏幕上滑动
                case MotionEvent.ACTION_MOVE:
                    // Drag selection only runs while the cross-line chart is visible, and it
                    // reuses maxStickX and minStickX from the latest ACTION_DOWN instead of
                    // recomputing them.
                    if (crossLineChart != null && crossLineChart.getVisibility() == VISIBLE) {
                        if (kLineEntities != null && kLineEntities.size() > 0) {
                            float x = event.getX();
                            if (x <= maxStickX && x >= minStickX) {
                                long xxxxx = endMillis - startMillis;
                                long timestamp = (long) ((event.getX() - axisXleftWidth) / getDrawWidth() * xxxxx + startMillis);
                                for (int i = 0; i < kLineEntities.size() - 1; i++) {
                                    CandleData entity0 = kLineEntities.get(i);
                                    CandleData entity1 = kLineEntities.get(i + 1);
                                    if (timestamp >= entity0.getTime() && timestamp <= entity1.getTime()) {
                                        selectEntity(entity0);
                                        break;
                                    }
                                }
                            } else if (x < minStickX) {
                                selectEntity(kLineEntities.get(0));
                            } else if (x > maxStickX) {
                                selectEntity(kLineEntities.get(kLineEntities.size() - 1));
                            }
                            // The event is forwarded only after the chart has received the new
                            // record and y position.
                            crossLineChart.onTouchEvent(event);
                        }
                    }
                    break;
                // 手指终于在屏幕上抬起了
                case MotionEvent.ACTION_UP:
                    // Releasing resets the press count and lets a visible cross-line chart end the
                    // gesture through setNear(false) and performClick.
                    pressCount = 0;
                    if (crossLineChart != null && crossLineChart.getVisibility() == VISIBLE) {
                        crossLineChart.setNear(false);
                        crossLineChart.performClick();
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed while touch is enabled, so the later ACTION_MOVE and
            // ACTION_UP events keep arriving here.
            result = true;
        }
        return result;
    }

    /**
     * Returns the y pixel of a record's close price using the axisMin and axisMax from the last
     * drawPriceAxis, and passes it with the record to the cross-line chart. It returns 0 and does
     * nothing when the record or chart is null. Example: axisMin 96.25, axisMax 103.75, close 100
     * and a draw height of 300 put the point 150 pixels above the bottom margin.
     */
    public float selectEntity(CandleData entity) {
        float yPosition = 0;
        if (entity != null && crossLineChart != null) {
            yPosition = (float) getHeight() - axisYbottomHeight - (float) ((entity.getClose() - axisMin) * getDrawHeight() / (axisMax - axisMin));
            crossLineChart.setyPostion(yPosition);
            crossLineChart.setCurrentMinEntity(entity);
        }
        return yPosition;
    }

    /**
     * Draws a 1-pixel black vertical line at lineX across the full drawing height.
     */
    protected void drawCursorLine(Canvas canvas) {
        Paint vLinePaint = new Paint();
        vLinePaint.setStyle(Paint.Style.FILL);
        vLinePaint.setStrokeWidth(1);
        vLinePaint.setColor(Color.BLACK);
        canvas.drawLine(lineX, axisYtopHeight, lineX, axisYtopHeight + getDrawHeight(), vLinePaint);
    }

    /**
     * Accepts a live point for the end of the series; since it only compares with the last record,
     * it relies on the list being in time order.
     */
    public void setCurrentStickData(CandleData stickData) {
        if (kLineEntities != null && kLineEntities.size() > 0) {
            int lastIndex = kLineEntities.size() - 1;
            CandleData last = kLineEntities.get(lastIndex);
            // A negative volume marks the last record as provisional. It is removed before the
            // time check, so it is dropped even when the new point is then rejected.
            if (last.getVolume() < 0) {
                kLineEntities.remove(last);
            }
            // The new point is appended and redrawn only if it is later than the previous last
            // record, or if it replaces a provisional record of the same time. An empty or null
            // list ignores updates.
            if (stickData.getTime() > last.getTime() || (last.getVolume() < 0 && stickData.getTime() == last.getTime())) {
                // The shared list is changed in place, and invalidate makes the next onDraw
                // recompute the time range, axes and area from it.
                kLineEntities.add(stickData);
                invalidate();
            }
        }

    }

    /**
     * Builds one closed path for the fill while drawing the line segments one at a time, using the
     * same time-to-x and price-to-y mappings as touch handling.
     */
    protected void drawArea(Canvas canvas) {
        if (kLineEntities == null || kLineEntities.size() == 0) {
            return;
        }
        float x = 0;
        float y = 0;
        float startX = 0;
        float stopX = 0;
        float endX = 0;
        Path areaPath = new Path();
        //实心画笔
        Paint areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(areaColor);
        areaPaint.setAlpha(areaAlpha);
        //线条画笔
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < kLineEntities.size(); i++) {
            CandleData entity = kLineEntities.get(i);
            // Records outside the session window are skipped, so the line and the fill connect
            // only in-range points.
            if (entity.getTime() < startMillis) {
                continue;
            }
            if (entity.getTime() > endMillis) {
                continue;
            }
            x = axisXleftWidth + (entity.getTime() - startMillis) * getDrawWidth() / (endMillis - startMillis);
            y = (float) getHeight() - axisYbottomHeight - (float) ((entity.getClose() - axisMin) * getDrawHeight() / (axisMax - axisMin));
            // A startX of 0 means no point has been placed yet; the first point starts the path at
            // the bottom of the drawing area so the fill reaches down to it.
            if (startX == 0) {
                areaPath.moveTo(x, axisYtopHeight + getDrawHeight());
                areaPath.lineTo(x, y);
                startX = x;
                // stopX stores the previous point's y and serves as the start of the next segment.
                stopX = y;
                endX = x;
            } else {
                areaPath.lineTo(x, y);
                canvas.drawLine(startX, stopX, x, y, linePaint);
                endX = x;
                stopX = y;
                startX = x;
            }
        }
        // Dropping to the bottom at the last x and closing back to the first bottom point gives
        // the region under the line.
        areaPath.lineTo(endX, axisYtopHeight + getDrawHeight());
        areaPath.close();
        canvas.drawPath(areaPath, areaPaint);// 画填充背景数据
    }

    protected void drawPriceAxis(Canvas canvas) {//绘制y轴的刻度值和横向刻度线
        if (kLineEntities == null || kLineEntities.size() == 0) {
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0) {
            return;
        }
        // The grid is centred on zuoClosed: the larger distance from zuoClosed to either bound is
        // split across half of the horizontal lines. Example: zuoClosed 100, max 103, min 98 and 5
        // lines give a distance of 3, a half count of 2 and a first step of 1.5.
        double yValueInterval = Math.max(Math.abs(maxValue - zuoClosed), Math.abs(minValue - zuoClosed));
        int halfLineNumber = latitudeLineNumber / 2;
        double zuodavalueInterval = yValueInterval / halfLineNumber;
        // 上下各留出半个刻度
        maxValue += zuodavalueInterval / 2;
        minValue -= zuodavalueInterval / 2;
        double topyxValue = Math.abs(maxValue - zuoClosed);
        double bottomyxValue = Math.abs(minValue - zuoClosed);
        // The step is recomputed from the padded range. Example: distances 3.75 and 2.75 give a
        // step of 1.875.
        double ygangxianxValueInterval = Math.max(topyxValue, bottomyxValue) / halfLineNumber;// y轴突出部分 横线之间的刻度值
        // Ticks start from the lowest value and climb by the step. With the top side farther away,
        // the lowest tick is maxValue minus all steps, so an odd line count puts the middle tick
        // exactly on zuoClosed. Example: 103.75 - 1.875 * 4 = 96.25, giving ticks 96.25, 98.125,
        // 100, 101.875 and 103.75.
        double yValue = maxValue - ygangxianxValueInterval * (latitudeLineNumber - 1);
        // When the lower side is farther from zuoClosed, the ticks start at minValue instead.
        if (bottomyxValue > topyxValue) {
            yValue = minValue;
        }

        int zuoyIndex = -1;
        axisYleftTitles.clear();
        axisYrightTitles.clear();
        for (int i = 0; i < latitudeLineNumber; i++) {
            double valueInterval = yValue + ygangxianxValueInterval * i;
            axisYleftTitles.add(formatNumber(valueInterval));
            if (i == 0) {
                // axisMin and axisMax are the outer ticks, 96.25 and 103.75 in the example, not
                // the data bounds.
                axisMin = valueInterval;
            }
            if (i == latitudeLineNumber - 1) {
                axisMax = valueInterval;
            }
            // This matches the tick within half a step of zuoClosed. When no tick hits zuoClosed,
            // zuoyIndex stays -1, no dashed line is drawn, and every label takes the top color.
            if (Math.abs(valueInterval - zuoClosed) <= ygangxianxValueInterval / 2) {
                zuoyIndex = i;
            }
            // Right labels show the change from zuoClosed in percent; in the example the top tick
            // reads 3.75%.
            double precentValue = (valueInterval - zuoClosed) / zuoClosed * 100;
            axisYrightTitles.add(formatNumber(precentValue) + "%");
        }

        int xxx = latitudeLineNumber;
        float xxxx = getDrawHeight();

        //线条画笔
        Paint linePaint = new Paint();
        linePaint.setColor(latitudeColor);
        linePaint.setStrokeWidth(strokeWidth);

        //字体画笔
        Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(latitudeFontColor);
        fontPaint.setTextSize(latitudeFontSize);

        float x1 = axisXleftWidth;
        float y1 = getHeight() - axisYbottomHeight;
        // Guarded so that a single line gets zero spacing instead of a division by zero; lines are
        // placed upward from the bottom of the drawing area.
        float yInterval = (xxx > 1) ? (xxxx / (xxx - 1)) : 0;

        for (int i = 0; i < xxx; i++) {//横向刻度
            float stopX = getWidth() - axisXrightWidth;
            float stopY = y1 - yInterval * i;

            // The zuoClosed tick is drawn as a dashed path in effectColor; every other tick is a
            // solid line.
            if (zuoyIndex == i) {//昨收刻度(突出显示)
                Paint effectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                effectPaint.setStyle(Paint.Style.STROKE);
                effectPaint.setColor(effectColor);
                effectPaint.setStrokeWidth(strokeWidth);
                effectPaint.setPathEffect(pathEffect);
                Path path = new Path();
                path.moveTo(x1, stopY);
                path.lineTo(stopX, stopY);
                canvas.drawPath(path, effectPaint);// 画昨收横线
            } else {
                canvas.drawLine(x1, stopY, stopX, stopY, linePaint);// 画横向刻度
            }

            // Labels above the zuoClosed tick take the top color, and labels below take the bottom
            // color.
            if (i > zuoyIndex) {
                fontPaint.setColor(latitudeFontColorTopValue);
            } else if (i == zuoyIndex) {
                fontPaint.setColor(latitudeFontColor);
            } else if (i < zuoyIndex) {
                fontPaint.setColor(latitudeFontColorBottomValue);
            }

            String leftYtitle = axisYleftTitles.get(i);
            float marth_msg_wight = fontPaint.measureText(leftYtitle);
            Paint.FontMetricsInt fontMetrics = fontPaint.getFontMetricsInt();
            // With labelsOutside, the left label box ends at the axis line, to its left; otherwise
            // the block below puts it just inside the plot, commonPadding to the right of the
            // axis.
            Rect mRect = new Rect((int) (x1 - marth_msg_wight - commonPadding), (int) (stopY - (fontMetrics.bottom - fontMetrics.top) / 2), (int) (x1), (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + stopY));
            if (!labelsOutside) {
                mRect = new Rect((int) (x1 + commonPadding), (int) (stopY - (fontMetrics.bottom - fontMetrics.top) / 2), (int) (marth_msg_wight + x1 + commonPadding), (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + stopY));
            }
            // This baseline centres the font box vertically within mRect, and so on the grid line.
            int baseline = mRect.top + (mRect.bottom - mRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            fontPaint.setTextAlign(Paint.Align.CENTER);
            if (i == 0) {
                canvas.drawText(leftYtitle, mRect.centerX(), stopY - (fontMetrics.bottom - fontMetrics.top) / 2, fontPaint);// 最底部的左侧刻度文字画在线的上方
            } else {
                canvas.drawText(leftYtitle, mRect.centerX(), baseline, fontPaint);
            }

            String rightYTitle = axisYrightTitles.get(i);
            float marth_msg_wight1 = fontPaint.measureText(rightYTitle);
            Paint.FontMetricsInt fontMetrics1 = fontPaint.getFontMetricsInt();
            // Right labels mirror the left ones: outside, they start commonPadding past the right
            // edge; inside, they end commonPadding before it.
            Rect mRect1 = new Rect((int) (stopX + commonPadding), (int) (stopY - (fontMetrics1.bottom - fontMetrics1.top) / 2), (int) (stopX + commonPadding + marth_msg_wight1), (int) ((fontMetrics1.bottom - fontMetrics1.top) / 2 + stopY));
            if (!labelsOutside) {
                mRect1 = new Rect((int) (stopX - commonPadding - marth_msg_wight1), (int) (stopY - (fontMetrics1.bottom - fontMetrics1.top) / 2), (int) (stopX - commonPadding), (int) ((fontMetrics1.bottom - fontMetrics1.top) / 2 + stopY));
            }
            int baseline1 = mRect1.top + (mRect1.bottom - mRect1.top - fontMetrics1.bottom + fontMetrics1.top) / 2 - fontMetrics1.top;
            fontPaint.setTextAlign(Paint.Align.CENTER);
            if (i == 0) {
                canvas.drawText(rightYTitle, mRect1.centerX(), stopY - (fontMetrics1.bottom - fontMetrics1.top) / 2, fontPaint);// 最底部的右侧刻度文字画在线的上方
            } else {
                canvas.drawText(rightYTitle, mRect1.centerX(), baseline1, fontPaint);
            }
        }
    }

    /**
     * Draws evenly spaced vertical lines across the drawing width and writes the time labels from
     * axisXtitles below the bottom edge.
     */
    protected void drawTimeAxis(Canvas canvas) {//绘制x轴的刻度值和竖向刻度线
        if (kLineEntities == null || kLineEntities.size() == 0) {
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0) {
            return;
        }
        int xxx = longitudeLineNumber;
        float xxxx = getDrawHeight();
        //线条画笔
        Paint linePaint = new Paint();
        linePaint.setColor(longitudeColor);
        linePaint.setStrokeWidth(strokeWidth);

        //字体画笔
        Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(longitudeFontColor);
        fontPaint.setTextSize(longitudeFontSize);

        float x = axisXleftWidth;
        float y = axisYtopHeight;
        // Spacing is guarded like the horizontal lines, and the last line lands on the right edge
        // of the drawing area.
        float xInterval = (xxx > 1) ? (getDrawWidth() / (xxx - 1)) : 0;
        for (int i = 0; i < xxx; i++) {
            float stopX = x + xInterval * i;
            float stopY = y + xxxx;
            canvas.drawLine(stopX, y, stopX, stopY, linePaint);

            if (realTime) {
                String title = null;
                if (i == 0) {
                    title = axisXtitles.get(0);
                }
                // The middle label goes on line (n + 1) / 2 - 1: index 2 for 5 lines and index 1
                // for 4 lines.
                if (i == (longitudeLineNumber + 1) / 2 - 1) {
                    title = axisXtitles.get(1);
                }
                if (i == longitudeLineNumber - 1) {
                    title = axisXtitles.get(2);
                }
                // Lines without one of the three labels are drawn but left untitled.
                if (title == null) {
                    continue;
                }
                float marth_msg_wight = fontPaint.measureText(title);
                float sss = stopX - marth_msg_wight / 2;
                // The first label is left-aligned on its line and the last is right-aligned,
                // keeping both inside the view; the others are centred.
                if (i == 0) {
                    sss = stopX;
                }
                if (i == xxx - 1) {
                    sss = stopX - marth_msg_wight;
                }
                canvas.drawText(title, sss, stopY + axisYbottomHeight, fontPaint);
            } else {
                // Drawing stops once the titles run out, since computeTimeRange may have added
                // fewer titles than lines.
                if (i >= axisXtitles.size()) {
                    return;
                }
                String title = axisXtitles.get(i);
                float marth_msg_wight = fontPaint.measureText(title);
                float sss = stopX - marth_msg_wight / 2;
                if (i == 0) {//第一个刻度文字从刻度线开始画，避免超出左边界
                    sss = stopX;
                }
                if (i == xxx - 1) {//最后一个刻度文字画在刻度线左边，避免超出右边界
                    sss = stopX - marth_msg_wight;
                }
                canvas.drawText(title, sss, stopY + axisYbottomHeight, fontPaint);
            }
        }

    }

    public List<CandleData> getKLineEntities() {
        return kLineEntities;
    }

    /**
     * Stores the caller's list itself and does not trigger a redraw; setCurrentStickData later
     * appends to this same list.
     */
    public void setkLineEntities(List<CandleData> mKLineEntities2) {
        this.kLineEntities = mKLineEntities2;
    }

    public double getMinValue() {
        return minValue;
    }

    /**
     * Overwritten by computeTimeRange at the next draw whenever records exist.
     */
    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Likewise replaced at the next draw with data, and then padded by drawPriceAxis.
     */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getZuoClosed() {
        return zuoClosed;
    }

    /**
     * Takes effect at the next draw, moving the dashed line and changing all percentage labels.
     */
    public void setZuoClosed(double zuoClosed) {
        this.zuoClosed = zuoClosed;
    }

    public String getType() {
        return type;
    }

    /**
     * Only read when the start or stop time string is missing or blank.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public void setAreaColor(int areaColor) {
        this.areaColor = areaColor;
    }

    public int getEffectColor() {
        return effectColor;
    }

    public void setEffectColor(int effectColor) {
        this.effectColor = effectColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getAreaAlpha() {
        return areaAlpha;
    }

    /**
     * Alpha from 0 to 255 used for the area fill at the next draw.
     */
    public void setAreaAlph(int areaAlph) {
        this.areaAlpha = areaAlph;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }

    public int getLatitudeFontColorTop() {
        return latitudeFontColorTopValue;
    }

    public void setLatitudeFontColorTop(int latitudeFontColorTopValue) {
        this.latitudeFontColorTopValue = latitudeFontColorTopValue;
    }

    public int getLatitudeFontColorBottom() {
        return latitudeFontColorBottomValue;
    }

    public void setLatitudeFontColorBottom(int latitudeFontColorBottomValue) {
        this.latitudeFontColorBottomValue = latitudeFontColorBottomValue;
    }

    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    public void setLineStrokeWidth(float lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    /**
     * Expected in HH:mm form. In non-realtime mode, a string that fails to parse falls back to the
     * 00:00 to 24:00 window; in realtime mode, the outer catch leaves the titles empty instead.
     */
    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getStopTimeStr() {
        return stopTimeStr;
    }

    /**
     * Parsed with the same HH:mm format; its hour decides whether the window ends on the first
     * record's day or the next.
     */
    public void setStopTimeStr(String stopTimeStr) {
        this.stopTimeStr = stopTimeStr;
    }

    public String getMiddleTimeStr() {
        return middleTimeStr;
    }

    /**
     * Only shown, as the middle label, in realtime mode.
     */
    public void setMiddleTimeStr(String middleTimeStr) {
        this.middleTimeStr = middleTimeStr;
    }

    public boolean getRealTime() {
        return realTime;
    }

    /**
     * Switches between three fixed labels and evenly spaced computed labels at the next draw.
     */
    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

}
