/*
 * Draws a candlestick price chart with one marked trading signal, on top of the grid, axes and
 * titles that UnionGridChart draws. Each onDraw matches signal timestamps to candle times to find
 * the signal candle, then computes the visible price range with extra room kept for the signal
 * icon. It then rebuilds the axis titles and the list of date-highlight indexes, and paints
 * candles from right to left starting at drawOffset. Touch handling turns horizontal drags into
 * changes of drawOffset and pinches into changes of stickWidth, and the next draw reads both.
 * Icons, markers and the highlight patch are loaded through a per-resource bitmap cache.
 */
package cn.calrenor.day.view.view.dksignal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.calrenor.day.res.IconIds;
import cn.calrenor.day.entity.DkSignal;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.view.layer.ChartLayer;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;
import cn.calrenor.day.view.view.UnionGridChart;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drawing and touch handling share drawOffset and stickWidth, which decide which candles are
 * visible. maxValue and minValue set the vertical scale and are recomputed on every draw before
 * any titles or candles use them.
 */
public class DKSignalSuperChart extends UnionGridChart {

	String LOG_TAG = "DKSignalSuperChart";

	public static final int TYPE_RESISTANCE = 1;
	public static final int TYPE_SUPPORT = 2;

	public static final int DEFAULT_RED_COLOR = Color.RED;
	public static final int DEFAULT_RED_COLOR_ALT = Color.RED;
	public static final int DEFAULT_LINE_WIDTH = 1;
	public static final int DEFAULT_UP_COLOR = Color.RED;
	public static final int DEFAULT_DOWN_COLOR = Color.RED;
	public static final int DEFAULT_GRAY_COLOR = Color.LTGRAY;

	/**
	 * Selects the painter in onDraw: 0 uses drawUpSignalChart, and any other value uses
	 * drawOhlcChart.
	 */
	private int dkType = 1;

	/**
	 * Index into stickData of the candle matched to the signal. It stays -1 until
	 * updateSignalIndex finds a match, and while it is -1 that search runs again on every draw.
	 */
	protected int signalIndex = -1;
	/**
	 * Stays -1 until the first match, then holds STATE_UP or STATE_DOWN. The value decides whether
	 * the signal icon sits above the high or below the low, and which side of the price range gets
	 * the reserved room.
	 */
	public int signalDirection = -1;

	List<CandleData> ema1 = new ArrayList<CandleData>();
	List<CandleData> ema2 = new ArrayList<CandleData>();
	/**
	 * Signals whose time is compared, scaled by 1000, against each candle's time in
	 * updateSignalIndex.
	 */
	List<DkSignal> signalList;

	// 信号图标大小
	int iconWidthDp = 20;
	/**
	 * Also sets how much vertical room computeValueRange keeps free for the signal icon, so
	 * changing it changes the chart scale as well as the icon size.
	 */
	int iconHeightDp = 31;
	// 标签图标大小
	int labelWidthDp = 15;
	int labelHeightDp = 8;
	// 点与图标间距
	int iconOffsetDp = 2;

	public static final int ICON_SIZE_DP = 40;
	public static final int LABEL_SIZE_DP = 60;
	public static final int ICON_OFFSET_DP = 40;
	public static final int STATE_UP = 1;
	public static final int STATE_DOWN = 2;

	public static final double SCALE_UP_SMALL = 1.006;
	public static final double SCALE_UP_MID = 1.004;
	public static final double SCALE_UP_LARGE = 1.026;
	public static final double SCALE_UP_MID2 = 1.004;
	public static final double SCALE_DOWN_SMALL = 0.996;
	public static final double SCALE_DOWN_MID = 0.994;
	public static final double SCALE_DOWN_MID2 = 0.996;
	public static final double SCALE_DOWN_LARGE = 0.974;

	public static final int DEFAULT_DISPLAY_COUNT = 144;
	public static final int DEFAULT_LABEL_COUNT = 25;
	/**
	 * Static and mutable, so a change through one chart instance is seen by every instance.
	 */
	public static int displayCount = DEFAULT_DISPLAY_COUNT;
	public static int labelCount = 20;

	// 默认蜡烛边框色
	public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#8EE5EE");
	// 默认蜡烛填充色
	public static final int DEFAULT_FILL_COLOR = Color.parseColor("#8EE5EE");
	/**
	 * 蜡烛线的边缘像素值的比例
	 */
	public final float stickBorderRatio = 0.12f;
	/**
	 * 为 false 时以第一根可见蜡烛重新设定最大值最小值
	 */
	protected boolean initialized = false;
	/**
	 * Index drawOffset is drawn at the right edge and higher indices go leftwards. Indices below
	 * PRE_SIGNAL_COUNT are never painted as candles, though they still take up horizontal slots.
	 */
	protected List<CandleData> stickData;
	/**
	 * 上下显示的最大、最小价格，由computeValueRange函数赋值
	 */
	protected double maxValue;
	protected double minValue;
	/**
	 * Anchor x for dragging. It is set on ACTION_DOWN and moved to the current x only after a
	 * scroll step has been applied.
	 */
	private int touchDownX;

	/**
	 * Called from updateSignalIndex with the candle that becomes the signal candle.
	 */
	private PositionCallback lastPosCallback;

	/**
	 * 显示蜡烛宽度
	 */
	private float stickWidth = 6;
	/**
	 * 显示的第一根蜡烛的索引
	 */
	private int drawOffset = 0;

	/**
	 * Layers added by addCrossLine; adding or clearing them redraws and calls notifyEventAll.
	 */
	protected List<ChartLayer> crossLines = new ArrayList<ChartLayer>();
	/**
	 * Receives the tap position on every ACTION_DOWN, and the move events when gestureMode is 2
	 * and it is visible.
	 */
	DKSignalCrossLineChart crossLineChart;
	protected int tempHeight = 0; // 临时高度
	/**
	 * 蜡烛边框色
	 */
	private int stickBorderColor = DEFAULT_RED_COLOR;
	/**
	 * 蜡烛填充色
	 */
	private int stickFillColor = DEFAULT_RED_COLOR;

	/**
	 * Range of the sub chart; it only feeds updateLatitudeButtomTitles and is set from outside.
	 */
	protected double buttomMaxValue = 0;
	protected double buttomMinValue = 0;
	/**
	 * Added to stickWidth for the per-candle pitch in scrolling, zooming and hit-testing, while
	 * the drawing loops step by stickWidth alone.
	 */
	protected int stickSpacing = 1;

	/**
	 * The first eight entries of stickData are kept out of the range scan once drawOffset is below
	 * this value and are never drawn as candles. setCurrentStickData and drawPriceLine treat index
	 * 8 as the first live candle.
	 */
	private static final int PRE_SIGNAL_COUNT = 8;
	public static final int MODE_NONE = 0;
	public static final int MODE_SIGNAL_ONLY = 1;
	public static final int MAX_STICK_WIDTH = 60;
	/**
	 * With getLongitudeNum() equal to 4, updateLongitudeTitles collects 5 highlight indexes, and
	 * reaching this count drops the first one.
	 */
	public static final int MAX_HIGHLIGHT_COUNT = 5;

	int tapCount = 0;
	public static final float MIN_SWIPE_DISTANCE = 5.0f;

	/**
	 * Filled in ascending order by updateLongitudeTitles and used up from the front by the draw
	 * loop, which also runs in ascending index order; the two must run in that order within one
	 * onDraw.
	 */
	private List<Integer> highlightIndexes = new ArrayList<Integer>();

	public double getButtomMaxValue() {
		return buttomMaxValue;
	}

	public void setButtomMaxValue(double buttomMaxValue) {
		this.buttomMaxValue = buttomMaxValue;
	}

	public double getButtomMinValue() {
		return buttomMinValue;
	}

	public void setButtomMinValue(double buttomMinValue) {
		this.buttomMinValue = buttomMinValue;
	}

	public DKSignalSuperChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DKSignalSuperChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DKSignalSuperChart(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.v(LOG_TAG, "onDraw");
		// The signal index must be known before computeValueRange, because the padding depends on
		// signalIndex and signalDirection. The range must exist before the titles, since the price
		// labels read maxValue and minValue.
		updateSignalIndex();
		computeValueRange();

		if (hasSubChart()) {
			updateLatitudeButtomTitles();
		}

		updateLatitudeTopTitles();
		// Also refills highlightIndexes, which the candle painters below consume.
		updateLongitudeTitles();

		// The base class draws the grid and titles first, so the candles and labels painted
		// afterwards sit on top of them.
		super.onDraw(canvas);
		if (dkType == 0) {
			drawUpSignalChart(canvas);
		} else {
			drawOhlcChart(canvas);
		}
	}

	public void drawExtras(Canvas canvas) {

	}

	protected void drawLayer(Canvas canvas, ChartLayer layer) {

	}

	/**
	 * 根据当前显示的K线数据计算出图表上下显示的最大、最小价格
	 */
	private void computeValueRange() {
		if (stickData == null || stickData.isEmpty()) {
			return;
		}

		// Number of whole candles that fit across the data area. The loops below scan visCount + 1
		// indexes because the upper bound is inclusive.
		int visCount = (int) (getDataAreaWidth() / stickWidth);
		// When the view is still near the start, the scan begins at PRE_SIGNAL_COUNT, so the eight
		// hidden entries never widen the range.
		if (drawOffset < PRE_SIGNAL_COUNT) {
			for (int i = PRE_SIGNAL_COUNT; i <= visCount; i++) {
				if (i < stickData.size()) {
					// While initialized is false, the first scanned candle reseeds the range
					// instead of widening the values left from the previous draw.
					if (!initialized && i == PRE_SIGNAL_COUNT) {
						maxValue = stickData.get(i).getHigh();
						minValue = stickData.get(i).getLow();
					} else {
						if (maxValue < stickData.get(i).getHigh()) {
							maxValue = stickData.get(i).getHigh();
						}
						if (minValue > stickData.get(i).getLow()) {
							minValue = stickData.get(i).getLow();
						}
					}
				}
			}
		} else {
			for (int i = drawOffset; i <= (drawOffset + visCount); i++) {
				if (i < stickData.size()) {
					if (!initialized && i == drawOffset) {
						maxValue = stickData.get(i).getHigh();
						minValue = stickData.get(i).getLow();
					} else {
						if (maxValue < stickData.get(i).getHigh()) {
							maxValue = stickData.get(i).getHigh();
						}
						if (minValue > stickData.get(i).getLow()) {
							minValue = stickData.get(i).getLow();
						}
					}
				}
			}
		}

		// The signal candle has an index below drawOffset, so it is not among the drawn candles,
		// and only a third of one latitude band is added on each side. Example: max 110, min 100,
		// latitudeNum 4 gives 10/3/3 ≈ 1.111, so max becomes 111.111. The bottom step then uses
		// the new range: 11.111/3/3 ≈ 1.235, so min becomes about 98.765.
		if (drawOffset > signalIndex) {
			maxValue += (maxValue - minValue) / (getLatitudeNum() - 1) / 3;//上部空白值
			minValue -= (maxValue - minValue) / (getLatitudeNum() - 1) / 3;//下部空白值
		} else {

			DensityUtil.dip2px(getContext(), iconWidthDp);
			int height = DensityUtil.dip2px(getContext(), iconHeightDp);
			int offset = DensityUtil.dip2px(getContext(), iconOffsetDp * 2 + 5);
			// Pixels kept free on the signal side: the icon height plus (2 × iconOffsetDp + 5) dp
			// of gap.
			int stayHeight = height + offset;//每个方向预留的位置
			Log.v(LOG_TAG, "保留高度=" + stayHeight);
			Log.v(LOG_TAG, "getMainChartHeight()=" + getMainChartHeight());

			// Drawable height of the main chart, used to turn the reserved pixels into a price
			// amount.
			double realHeight = getMainChartHeight() - axisMarginBottom;
			Log.v(LOG_TAG, "realHeight=" + realHeight);
			// Until a signal is found, signalIndex is -1 and the range keeps only the raw scan
			// result, with no padding.
			if (signalIndex >= 0 && signalIndex < stickData.size()) {
				CandleData ohlc = stickData.get(signalIndex);

				if (signalDirection == STATE_UP) {
					// Makes sure the signal high is inside the range even when that candle is not
					// among the scanned ones.
					if (ohlc.getHigh() < minValue)
						minValue = ohlc.getHigh();
					maxValue = Math.max(maxValue, ohlc.getHigh());
					minValue -= (maxValue - minValue) / (getLatitudeNum() - 1) / 3;//下部空白值
					// Raises max so that stayHeight pixels at the top stay free of candles.
					// Example: range 10, realHeight 500, stayHeight 100 adds 10/400*100 = 2.5. The
					// top 2.5 of the new 12.5 range then maps to exactly 100 of the 500 pixels.
					maxValue += (maxValue - minValue) / (realHeight - stayHeight) * stayHeight;

				}

				if (signalDirection == STATE_DOWN) {

					// Mirror of the up case: the low is pulled into range, the top gets a third of
					// a band, and the bottom is lowered so stayHeight pixels stay free below the
					// lowest price.
					if (ohlc.getLow() > maxValue)
						maxValue = ohlc.getLow();
					maxValue += (maxValue - minValue) / (getLatitudeNum() - 1) / 3;
					minValue = Math.min(minValue, ohlc.getLow());
					minValue -= (maxValue - minValue) / (realHeight - stayHeight) * stayHeight;

				}
			}

			Log.v(LOG_TAG, "after maxValue=" + maxValue);
		}

	}

	public PositionCallback getLastPosCallback() {
		return lastPosCallback;
	}

	public void setLasteDKPosCallBack(PositionCallback lastPosCallback) {
		this.lastPosCallback = lastPosCallback;
	}

	void updateSignalIndex() {
		// The search runs only while no signal has been found and both lists have data. Once
		// signalIndex is set, later draws skip it completely.
		if (signalIndex == -1 && stickData != null && signalList != null && signalList.size() != 0) {
			for (int i = 0; i < stickData.size(); i++) {
				// Candles before the base class's data start index are not searched.
				if (i >= getDataStartIndex()) {
					CandleData data = stickData.get(i);
					if (data != null && data.getTime() != 0) {
						for (int n = 0; n < signalList.size(); ++n) {
							DkSignal daySignal = signalList.get(n);
							// 匹配数据，设置信号在第几个位置，以及方向
							if ((daySignal.getPdaTime() * 1000L) == data.getTime()) {
								Log.v(LOG_TAG, "new Signal time =" + data.getDate());
								// Every matching candle gets its signal state, and the draw loops
								// use it for the small up or down markers.
								data.setSignalState(daySignal.getPdaUpOrDown());
								// Only the first match becomes the signal candle and triggers the
								// callback. Later matches in the same pass only mark their candle.
								if (signalDirection == -1) {
									this.signalIndex = i;
									if (lastPosCallback != null) {
										lastPosCallback.onPositionChanged(data);
									}
									// An up-or-down value of 1 maps to STATE_UP, and any other
									// value maps to STATE_DOWN.
									if (daySignal.getPdaUpOrDown() == 1)
										signalDirection = STATE_UP;
									else
										signalDirection = STATE_DOWN;
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void notifyEvent(BaseChart gridChart) {
		// Turns off the horizontal cross line on touch before passing the event to the base class,
		// and then calls notifyEventAll with this chart.
		super.setDisplayCrossYOnTouch(false);
		super.notifyEvent(gridChart);

		super.notifyEventAll(this);
	}

	protected void updateLongitudeTitles() {

		// 设置最小显示值
		if (stickWidth <= 0) {
			// A zero or negative width would make the visible-count division below meaningless.
			stickWidth = 1;
		}

		List<String> timeLabels = new ArrayList<String>();
		highlightIndexes.clear();

		// Rounded up, so a partly visible candle at the left edge still counts.
		int visCount = (int) Math.ceil(((float) getDataAreaWidth() / stickWidth));

		if (stickData != null && stickData.size() > 0) {
			// 等分切割时间&&设置时间高亮点
			for (int i = 0; i <= getLongitudeNum(); i++) {
				// Spreads getLongitudeNum() + 1 labels evenly over the visible candles. Example:
				// visCount 100 with 4 divisions gives offsets 0, 25, 50, 75 and 100 from
				// drawOffset. The loop stops at the first index past the data.
				int n = (int) Math.floor(i * visCount * 1.0f / getLongitudeNum());
				int index = drawOffset + n;
				if (index >= stickData.size())
					break;
				// The date loses its first five characters. A candle without a date gets an empty
				// label and no highlight.
				timeLabels.add(String.valueOf(stickData.get(index).getDate() != null ? stickData.get(index)
						.getDate().substring(5) : ""));
				if (stickData.get(index).getDate() != null) {
					highlightIndexes.add(index);
				}
			}

			// Too few labels fit inside the data, so the candles are widened by 5 pixels and the
			// titles rebuilt. Wider candles lower visCount, which keeps more label indexes inside
			// the list.
			if (timeLabels.size() <= 2 && stickData.size() > 10) {
				stickWidth = stickWidth + 5;
				updateLongitudeTitles();
				return;
			}

			// Removes the highlight at index drawOffset, the candle drawn at the right edge.
			if (highlightIndexes.size() == MAX_HIGHLIGHT_COUNT) {
				highlightIndexes.remove(0);
			}

		}
		super.setLongitudeTitles(timeLabels);
	}

	public void setCurrentStickData(CandleData curStick) {
		// The candle being updated is index PRE_SIGNAL_COUNT, so the list must hold more than
		// eight entries.
		if (stickData == null || stickData.size() <= PRE_SIGNAL_COUNT) {
			return;
		}
		// An entry at that slot with a negative id is removed first, and the next entry moves into
		// the slot.
		if (stickData.get(PRE_SIGNAL_COUNT).getId() < 0) {
			stickData.remove(PRE_SIGNAL_COUNT);
			if (stickData.size() <= PRE_SIGNAL_COUNT) {
				return;
			}
		}
		// Only the close is copied from the incoming candle; open, high and low stay as they were.
		// The redraw follows only when both candles are non-null.
		CandleData last = stickData.get(PRE_SIGNAL_COUNT);
		if (last != null && curStick != null) {
			last.setClose(curStick.getClose());
			stickData.set(PRE_SIGNAL_COUNT, last);
			invalidate();
		}
	}

	protected void updateLatitudeTopTitles() {

		List<String> priceLabels = new ArrayList<String>();
		for (int i = 0; i < getLatitudeNum(); i++) {
			// Produces getLatitudeNum() labels stepping up from minValue, and then maxValue as the
			// last one. Example: min 100, max 120, latitudeNum 4 gives a unit of 5 and labels 100,
			// 105, 110, 115, 120.
			priceLabels.add(formatValue(minValue + (i * getUnitValue())));
		}
		priceLabels.add(String.valueOf(formatValue(maxValue)));

		super.setLatitudeTopTitles(priceLabels);

	}

	protected void updateLatitudeButtomTitles() {

		List<String> values = new ArrayList<String>();

		// The bottom range is split into getButtomLatitudeNum() steps. Both ends are included, so
		// there is one more label than steps.
		double unitValue = (buttomMaxValue - buttomMinValue) / getButtomLatitudeNum();
		for (int i = 0; i <= getButtomLatitudeNum(); i++) {
			values.add(formatValue(buttomMinValue + (i * unitValue)));
		}

		super.setLatitudeButtomTitles(values);
	}

	// **********************
	// Line type Chart
	// **********************

	// 涨的颜色
	private int positiveFillColor = Color.RED;
	// 跌的颜色
	private int negativeFillColor = DEFAULT_FILL_COLOR;
	// 空心十字星的颜色
	private int crossStarColor = Color.LTGRAY;

	/**
	 * Paints the same candles and signals as drawOhlcChart. The differences are that it stops at
	 * the left edge only when chartMode is 4, it lets a candle's small marker be skipped by
	 * continue, and it does not exclude the last two candles from markers.
	 */
	protected void drawUpSignalChart(Canvas canvas) {
		if (stickData == null || stickData.size() <= 0) {
			return;
		}

		// Fill paints set the candle bodies; the narrower stick-line paints set the wicks.
		Paint positiveFillPaint = new Paint();
		positiveFillPaint.setColor(positiveFillColor);
		positiveFillPaint.setStyle(Style.FILL);
		positiveFillPaint.setStrokeWidth(getStickWidth());

		Paint negativeFillPaint = new Paint();
		negativeFillPaint.setColor(negativeFillColor);
		negativeFillPaint.setStyle(Style.FILL);
		negativeFillPaint.setStrokeWidth(getStickWidth());

		Paint negativePaint = new Paint();
		negativePaint.setColor(negativeFillColor);
		negativePaint.setStyle(Style.FILL);
		negativePaint.setStrokeWidth(getStickLineWidth());

		Paint positivePaint = new Paint();
		positivePaint.setColor(positiveFillColor);
		positivePaint.setStyle(Style.FILL);
		positivePaint.setStrokeWidth(getStickLineWidth());

		Paint textPaint = new Paint();
		textPaint.setColor(getLongitudeFontColor());
		textPaint.setTextSize(getLongitudeFontSize());
		textPaint.setAntiAlias(true);

		Paint linePaint = new Paint();
		linePaint.setColor(getLongitudeColor());
		if (isDashLongitude())
			linePaint.setPathEffect(getDashEffect());

		// 空心十字形绘制
		Paint crossStarPaint = new Paint();
		crossStarPaint.setColor(crossStarColor);

		// x of the left side of the rightmost slot. Each later index is drawn one stickWidth
		// further left.
		float curX = getDataAreaRight() - stickWidth;

		// Visible slot count, rounded up so a partly visible candle at the left edge is still
		// drawn.
		int sWN = (int) Math.ceil(((float) getDataAreaWidth() / stickWidth));
		// 绘制信号价位线
		if (signalIndex >= 0 && signalIndex < stickData.size() && signalIndex >= (drawOffset + sWN)) {
			// Reached only when the signal candle lies past the left edge (index at or beyond
			// drawOffset + sWN). Its price line and label are still drawn, as long as its high and
			// low are inside the current range.
			CandleData ohlc = stickData.get(signalIndex);
			if (ohlc.getHigh() <= maxValue && ohlc.getLow() >= minValue) {
				if (signalDirection == STATE_UP) {
					drawPriceLabel(
							canvas,
							ohlc.getHigh(),
							"阻力 " + super.formatValue(ohlc.getHigh()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
				}
				if (signalDirection == STATE_DOWN) {
					drawPriceLabel(
							canvas,
							ohlc.getLow(),
							"支撑 " + super.formatValue(ohlc.getLow()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
				}
			}
		}

		// The slot is moved left in the loop header, so every iteration, including a continue,
		// advances curX.
		for (int i = drawOffset; (i < drawOffset + sWN)
				&& (i < stickData.size()); i++, curX -= stickWidth) {
			if (curX < getDataAreaLeft()
					&& chartMode == 4)
				break;// 暂停画图

			CandleData ohlc = stickData.get(i);

			// Vertical drawing height: above the bottom axis margin when there is a sub chart,
			// otherwise above the x-axis titles and the chart top.
			double realHeight = getMainChartHeight() - axisMarginBottom;
			if (!hasSubChart())
				realHeight = getMainChartHeight() - getAxisXTitleHeight() - chartTop;

			// Maps a price to y, with larger prices nearer the top. Example: realHeight 400, min
			// 100, max 120, price 115 gives 400 × (1 − 0.75) = 100. chartTop is added when
			// painting.
			float topValue = (float) (realHeight * (1 - (ohlc.getOpen() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float bottomValue = (float) (realHeight * (1 - (ohlc.getClose() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float highValue = (float) (realHeight * (1 - (ohlc.getHigh() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float lowValue = (float) (realHeight * (1 - (ohlc.getLow() - getMinValue())
					/ (getMaxValue() - getMinValue())));

			// 跳过前PRE_SIGNAL_COUNT根数据
			if (i >= PRE_SIGNAL_COUNT) {

				// 日期高亮显示
				if (highlightIndexes.size() > 0 && highlightIndexes.get(0) == i) {

					// The head is removed once used, so the next highlight index becomes the one
					// to compare.
					highlightIndexes.remove(0);

					// 绘制高亮线到X轴
					canvas.drawLine(curX + stickWidth / 2, axisMarginTop
							+ chartTop, curX + stickWidth / 2, showButtomChart ? (getMainChartHeight() - axisMarginBottom + chartTop)
									: getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint);

					// 绘制高亮线到时间轴
					if (showButtomChart) {
						// Extends the highlight line through the sub chart down to just above the
						// time titles.
						canvas.drawLine(curX + stickWidth / 2, getMainChartHeight()
								+ chartTop, curX + stickWidth / 2, super.getHeight() - getAxisXTitleHeight()
								- 2, linePaint);
					}

					// 绘制高亮日期
					if (ohlc != null && ohlc.getDate() != null) {
						// The date is moved left by a quarter of the font size per character, to
						// roughly center it under the line.
						String sendString = ohlc.getDate().substring(5);
						canvas.drawText(sendString,
								curX + stickWidth / 2 - sendString.length()
										* getLongitudeFontSize() / 4, super.getHeight()
										- 1, textPaint);
					}
				}

				// 绘制长方形蜡烛/线
				if (ohlc.getOpen() < ohlc.getClose()) {
					// 涨
					if (stickWidth >= 2)
						canvas.drawRect(curX + stickBorderRatio * stickWidth, bottomValue
								+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
								topValue + chartTop, positiveFillPaint);

					// For a rising candle the close is above the open, so the upper wick runs from
					// the high to the close. It is drawn only if it has length.
					if (highValue < bottomValue)
						canvas.drawLine(curX + stickWidth / 2, highValue
								+ chartTop, curX + stickWidth / 2, bottomValue + chartTop,
								positivePaint);

					// Lower wick from the open down to the low.
					if (topValue < lowValue)
						canvas.drawLine(curX + stickWidth / 2, topValue
								+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
								positivePaint);

				} else if (ohlc.getOpen() > ohlc.getClose()) {

					// 跌
					if (stickWidth >= 2)
						canvas.drawRect(curX + stickBorderRatio * stickWidth, topValue
								+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
								bottomValue + chartTop, negativeFillPaint);

					// A falling candle gets one wick from the high to the low, drawn over the
					// body.
					canvas.drawLine(curX + stickWidth / 2, highValue
							+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
							negativePaint);
				} else {
					// 空心十字星
					canvas.drawRect(curX + stickBorderRatio * stickWidth, bottomValue - 1
							+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
							topValue + 1 + chartTop, crossStarPaint);
					// Open equals close: a 2-pixel-tall bar is drawn around that price, plus a
					// full high-to-low wick, both in crossStarColor.
					canvas.drawLine(curX + stickWidth / 2, highValue
							+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
							crossStarPaint);
				}

				// 绘制向上信号
				if (signalDirection == STATE_UP && i == signalIndex) {
					// The signal candle gets the resistance line and label at its high, and the
					// large up icon centered above the high with an iconOffsetDp gap.
					drawPriceLabel(
							canvas,
							ohlc.getHigh(),
							"阻力 " + super.formatValue(ohlc.getHigh()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
					try {
						int width = DensityUtil.dip2px(getContext(), iconWidthDp);
						int height = DensityUtil.dip2px(getContext(), iconHeightDp);
						Log.v(LOG_TAG, "信号图 width=" + width + " height=" + height);
						// OutOfMemoryError is caught next to Exception, so a failed bitmap only
						// skips the icon and the rest of the chart still draws.
						Bitmap bitmap = loadCachedBitmap(width, height,
								IconIds.drawable.icon_dk_toplaste);
						int offset = DensityUtil.dip2px(getContext(), iconOffsetDp);
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, curX + stickWidth / 2
									- width / 2, highValue
									- height - offset, null);
						}

					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}
				}

				// 绘制向下信号

				if (signalDirection == STATE_DOWN && i == signalIndex) {

					drawPriceLabel(
							canvas,
							ohlc.getLow(),
							"支撑 " + super.formatValue(ohlc.getLow()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));

					try {
						// The large down icon is centered horizontally on the candle using the
						// bitmap's real width and starts iconOffsetDp below the low.
						Bitmap bitmap = loadCachedBitmap(DensityUtil.dip2px(getContext(), iconWidthDp),
								DensityUtil.dip2px(getContext(), iconHeightDp),
								IconIds.drawable.icon_dk_bottomlaste);
						int offset = DensityUtil.dip2px(getContext(), iconOffsetDp);
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, curX + stickWidth / 2
									- bitmap.getWidth() / 2, lowValue + offset, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}
				}

				// State 1 puts a small marker 10 pixels above the high, and state 2 puts one 10
				// pixels below the low. The signal candle is skipped because it already has the
				// large icon.
				if (ohlc.getSignalState() == 1) {

					// 信号所在蜡烛已绘制信号图标
					if (signalDirection == STATE_UP && i == signalIndex) {
						continue;
					}

					try {
						Bitmap bitmap = loadCachedBitmap(DensityUtil
								.dip2px(getContext(), labelWidthDp), DensityUtil
										.dip2px(getContext(), labelHeightDp),
								IconIds.drawable.icon_dk_topnor);
						if (bitmap != null) {
							canvas.drawBitmap(
									bitmap,
									curX + stickWidth / 2 - bitmap.getWidth() / 2,
									highValue - bitmap.getHeight() - 10, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}
				} else if (ohlc.getSignalState() == 2) {

					// 信号所在蜡烛已绘制信号图标
					if (signalDirection == STATE_DOWN && i == signalIndex) {
						continue;
					}
					try {
						Bitmap bitmap = loadCachedBitmap(DensityUtil
								.dip2px(getContext(), labelWidthDp), DensityUtil
										.dip2px(getContext(), labelHeightDp),
								IconIds.drawable.icon_dk_bottomnor);
						if (bitmap != null)
							canvas.drawBitmap(bitmap,
									curX + stickWidth / 2 - bitmap.getWidth() / 2,
									lowValue + 10, null);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}

				}

			}
		}

		// Vertical frame lines at both edges of the data area, from the top margin to the bottom
		// of the main chart.
		canvas.drawLine(getDataAreaLeft(), axisMarginTop + chartTop, getDataAreaLeft(), showButtomChart ? (getMainChartHeight()
				- axisMarginBottom + chartTop) : getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint); // 线
		canvas.drawLine(getDataAreaRight(), axisMarginTop + chartTop, getDataAreaRight(), showButtomChart ? (getMainChartHeight()
				- axisMarginBottom + chartTop) : getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint); // 线

		if (showButtomChart) {
			canvas.drawLine(getDataAreaLeft(), getMainChartHeight() + chartTop, getDataAreaLeft(), super.getHeight()
					- getAxisXTitleHeight() - 2, linePaint);// 画线
			canvas.drawLine(getDataAreaRight(), getMainChartHeight() + chartTop, getDataAreaRight(), super.getHeight()
					- getAxisXTitleHeight() - 2, linePaint);// 画线
		}
	}

	/**
	 * 绘制K线及信号标记
	 * 
	 * @param canvas
	 */
	protected void drawOhlcChart(Canvas canvas) {
		// Same pipeline as drawUpSignalChart, but curX is moved at the end of each iteration
		// instead of in the loop header.
		if (stickData == null || stickData.size() <= 0) {
			return;
		}

		Paint positiveFillPaint = new Paint();
		positiveFillPaint.setColor(positiveFillColor);
		positiveFillPaint.setStyle(Style.FILL);
		positiveFillPaint.setStrokeWidth(getStickWidth());

		Paint negativeFillPaint = new Paint();
		negativeFillPaint.setColor(negativeFillColor);
		negativeFillPaint.setStyle(Style.FILL);
		negativeFillPaint.setStrokeWidth(getStickWidth());

		Paint negativePaint = new Paint();
		negativePaint.setColor(negativeFillColor);
		negativePaint.setStyle(Style.FILL);
		negativePaint.setStrokeWidth(getStickLineWidth());

		Paint positivePaint = new Paint();
		positivePaint.setColor(positiveFillColor);
		positivePaint.setStyle(Style.FILL);
		positivePaint.setStrokeWidth(getStickLineWidth());

		Paint textPaint = new Paint();
		textPaint.setColor(getLongitudeFontColor());
		textPaint.setTextSize(getLongitudeFontSize());
		textPaint.setAntiAlias(true);

		Paint linePaint = new Paint();
		linePaint.setColor(getLongitudeColor());
		if (isDashLongitude())
			linePaint.setPathEffect(getDashEffect());

		// 空心十字形绘制
		Paint crossStarPaint = new Paint();
		crossStarPaint.setColor(crossStarColor);

		// The rightmost slot starts one candle width inside the right edge.
		float curX = getDataAreaRight() - stickWidth;

		int sWN = (int) Math.ceil(((float) getDataAreaWidth() / (stickWidth)));

		// 绘制信号价位线

		if (signalIndex >= 0 && signalIndex < stickData.size() && signalIndex >= (drawOffset + sWN)) {
			CandleData ohlc = stickData.get(signalIndex);
			if (ohlc.getHigh() <= maxValue && ohlc.getLow() >= minValue) {
				if (signalDirection == STATE_UP) {
					drawPriceLabel(
							canvas,
							ohlc.getHigh(),
							"阻力 " + super.formatValue(ohlc.getHigh()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
				}
				if (signalDirection == STATE_DOWN) {
					drawPriceLabel(
							canvas,
							ohlc.getLow(),
							"支撑 " + super.formatValue(ohlc.getLow()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
				}
			}
		}

		for (int i = drawOffset; (i < drawOffset + sWN)
				&& (i < stickData.size()); i++) {
			// Stops as soon as a slot would start left of the data area, whatever the chart mode.
			if (curX < getDataAreaLeft()) {
				break;// 暂停画图
			}

			CandleData ohlc = stickData.get(i);

			double realHeight = getMainChartHeight() - axisMarginBottom;
			if (!hasSubChart())
				realHeight = getMainChartHeight() - getAxisXTitleHeight() - chartTop;

			float topValue = (float) (realHeight * (1 - (ohlc.getOpen() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float bottomValue = (float) (realHeight * (1 - (ohlc.getClose() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float highValue = (float) (realHeight * (1 - (ohlc.getHigh() - getMinValue())
					/ (getMaxValue() - getMinValue())));
			float lowValue = (float) (realHeight * (1 - (ohlc.getLow() - getMinValue())
					/ (getMaxValue() - getMinValue())));

			// 跳过前PRE_SIGNAL_COUNT根数据
			if (i >= PRE_SIGNAL_COUNT) {

				// 日期高亮显示
				if (highlightIndexes.size() > 0 && highlightIndexes.get(0) == i) {

					highlightIndexes.remove(0);

					// 绘制高亮线到X轴
					canvas.drawLine(curX + stickWidth / 2, axisMarginTop
							+ chartTop, curX + stickWidth / 2, showButtomChart ? (getMainChartHeight() - axisMarginBottom + chartTop)
									: getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint);

					if (showButtomChart) {
						canvas.drawLine(curX + stickWidth / 2, getMainChartHeight()
								+ chartTop, curX + stickWidth / 2, super.getHeight() - getAxisXTitleHeight()
								- 2, linePaint);
					}

					// 绘制高亮日期
					if (ohlc != null && ohlc.getDate() != null) {
						String sendString = ohlc.getDate().substring(5);
						canvas.drawText(sendString,
								curX + stickWidth / 2 - sendString.length()
										* getLongitudeFontSize() / 4, super.getHeight()
										- 1, textPaint);
					}
				}

				// 绘制长方形蜡烛/线
				if (ohlc.getOpen() < ohlc.getClose()) {
					// 涨
					if (stickWidth >= 2)
						canvas.drawRect(curX + stickBorderRatio * stickWidth, bottomValue
								+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
								topValue + chartTop, positiveFillPaint);

					if (highValue < bottomValue)
						canvas.drawLine(curX + stickWidth / 2, highValue
								+ chartTop, curX + stickWidth / 2, bottomValue + chartTop,
								positivePaint);

					if (topValue < lowValue)
						canvas.drawLine(curX + stickWidth / 2, topValue
								+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
								positivePaint);

				} else if (ohlc.getOpen() > ohlc.getClose()) {

					// 跌
					if (stickWidth >= 2)
						canvas.drawRect(curX + stickBorderRatio * stickWidth, topValue
								+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
								bottomValue + chartTop, negativeFillPaint);

					canvas.drawLine(curX + stickWidth / 2, highValue
							+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
							negativePaint);
				} else {
					// 空心十字星
					canvas.drawRect(curX + stickBorderRatio * stickWidth, bottomValue - 1
							+ chartTop, curX + stickWidth - stickBorderRatio * stickWidth,
							topValue + 1 + chartTop, crossStarPaint);
					canvas.drawLine(curX + stickWidth / 2, highValue
							+ chartTop, curX + stickWidth / 2, lowValue + chartTop,
							crossStarPaint);
				}

				// 绘制向上信号
				if (signalDirection == STATE_UP && i == signalIndex) {
					drawPriceLabel(
							canvas,
							ohlc.getHigh(),
							"阻力 " + super.formatValue(ohlc.getHigh()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));
					try {
						int width = DensityUtil.dip2px(getContext(), iconWidthDp);
						int height = DensityUtil.dip2px(getContext(), iconHeightDp);
						Log.v(LOG_TAG, "信号图 width=" + width + " height=" + height);
						Bitmap bitmap = loadCachedBitmap(width, height,
								IconIds.drawable.icon_dk_toplaste);
						int offset = DensityUtil.dip2px(getContext(), iconOffsetDp);
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, curX + stickWidth / 2
									- width / 2, highValue
									- height - offset, null);
						}

					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}
				}

				// 绘制向下信号

				if (signalDirection == STATE_DOWN && i == signalIndex) {
					drawPriceLabel(
							canvas,
							ohlc.getLow(),
							"支撑 " + super.formatValue(ohlc.getLow()),
							IconIds.drawable.icon_dk_line,
							IconIds.color.icon_dk_box,
							DensityUtil.dip2px(getContext(), 100.0F));

					try {
						Bitmap bitmap = loadCachedBitmap(DensityUtil.dip2px(getContext(), iconWidthDp),
								DensityUtil.dip2px(getContext(), iconHeightDp),
								IconIds.drawable.icon_dk_bottomlaste);
						int offset = DensityUtil.dip2px(getContext(), iconOffsetDp);
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, curX + stickWidth / 2
									- bitmap.getWidth() / 2, lowValue
									+ offset, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					}
				}

				// 最后两根不绘制转折点标记
				if (i + 2 >= stickData.size()) {
					// The last two entries of the list get no small marker. curX has to be moved
					// here because the continue skips the decrement at the end of the loop.
					curX -= stickWidth;
					continue;
				}

				// When the candle is the signal candle of the same direction, the marker is not
				// drawn, since the large icon was already drawn above.
				if (ohlc.getSignalState() == 1) {

					Log.v(LOG_TAG, "ohlc.getHigh()=" + ohlc.getHigh());
					// 信号所在蜡烛已绘制信号图标
					if (signalDirection != STATE_UP || i != signalIndex) {
						try {
							Bitmap bitmap = loadCachedBitmap(DensityUtil.dip2px(getContext(), labelWidthDp),
									DensityUtil.dip2px(getContext(), labelHeightDp),
									IconIds.drawable.icon_dk_topnor);
							if (bitmap != null) {
								canvas.drawBitmap(
										bitmap,
										curX + stickWidth / 2 - bitmap.getWidth() / 2,
										highValue - bitmap.getHeight() - 10, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError error) {
							error.printStackTrace();
						}
					}
				} else if (ohlc.getSignalState() == 2) {

					Log.v(LOG_TAG, "ohlc.getLow()=" + ohlc.getLow());
					// 信号所在蜡烛已绘制信号图标
					if (signalDirection != STATE_DOWN || i != signalIndex) {
						try {
							Bitmap bitmap = loadCachedBitmap(DensityUtil.dip2px(getContext(), labelWidthDp),
									DensityUtil.dip2px(getContext(), labelHeightDp),
									IconIds.drawable.icon_dk_bottomnor);
							if (bitmap != null) {
								canvas.drawBitmap(bitmap,
										curX + stickWidth / 2 - bitmap.getWidth() / 2,
										lowValue + 10, null);

							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError error) {
							error.printStackTrace();
						}
					}

				}

			}

			// Moves to the next slot on the left; every path that does not continue reaches this
			// line.
			curX -= stickWidth;
		}

		canvas.drawLine(getDataAreaLeft(), axisMarginTop + chartTop, getDataAreaLeft(), showButtomChart ? (getMainChartHeight()
				- axisMarginBottom + chartTop) : getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint); // 线
		canvas.drawLine(getDataAreaRight(), axisMarginTop + chartTop, getDataAreaRight(), showButtomChart ? (getMainChartHeight()
				- axisMarginBottom + chartTop) : getMainChartHeight() - getAxisXTitleHeight() - 2, linePaint); // 线
		if (showButtomChart) {
			canvas.drawLine(getDataAreaLeft(), getMainChartHeight() + chartTop, getDataAreaLeft(), super.getHeight()
					- getAxisXTitleHeight() - 2, linePaint);// 画线
			canvas.drawLine(getDataAreaRight(), getMainChartHeight() + chartTop, getDataAreaRight(), super.getHeight()
					- getAxisXTitleHeight() - 2, linePaint);// 画线
		}
	}

	// 绘制价格标识
	protected void drawPriceLabel(
			Canvas canvas,
			double lastPriceValue,
			String label,
			int lineSrc,
			int labelBgResId,
			float startX) {
		// Needs more than PRE_SIGNAL_COUNT candles, like the other overlay painters.
		if (stickData == null || stickData.size() <= PRE_SIGNAL_COUNT) {
			return;
		}

		double realHeight = getMainChartHeight() - axisMarginBottom;
		if (!hasSubChart()) {
			realHeight = getMainChartHeight() - getAxisXTitleHeight() - chartTop;
		}
		// Uses the same price-to-y mapping as the candles, but without adding chartTop.
		float topValue = (float) (realHeight * (1 - (lastPriceValue - getMinValue())
				/ (getMaxValue() - getMinValue()))); // 价格对应的Y坐标
		Paint rPaint = new Paint();
		rPaint.setStyle(Style.FILL);
		rPaint.setColor(Color.parseColor("#3979c5"));
		rPaint.setAntiAlias(true);
		rPaint.setTextSize(getLabelFontSize());

		// Box size is the text width plus 5 dp, by the font height plus 5 dp.
		int boxWidth = (int) rPaint.measureText(label);
		FontMetricsInt fontMetrics = rPaint.getFontMetricsInt();
		int offset = fontMetrics.bottom - fontMetrics.top;
		int padding = DensityUtil.dip2px(getContext(), 5.0F);
		int boxHeight = offset + padding;
		boxWidth = boxWidth + padding;

		try {
			Bitmap lBitmap = BitmapFactory.decodeResource(getResources(), lineSrc);

			// The line bitmap is stretched to 1 dp tall, from startX up to the left side of the
			// box at the right edge of the view.
			int labelWidth = getWidth() - boxWidth - (int) startX;
			int labelHeight = DensityUtil.dip2px(getContext(), 1.0F);
			lBitmap = Bitmap.createScaledBitmap(lBitmap, labelWidth, labelHeight, false);
			if (lBitmap != null)
				canvas.drawBitmap(lBitmap, startX, topValue
						- lBitmap.getHeight() / 2, null);
			Rect rect = new Rect(getWidth()
					- boxWidth, (int) topValue
					- boxHeight / 2, getWidth(), (int) topValue
					+ boxHeight / 2);
			Path path = new Path();
			// 设置圆角的半径
			float rx = DensityUtil.dip2px(getContext(), 5.0F);
			float ry = rx;
			// 后面八个数依次是左上角的rx和ry，右上角的，右下角的，左下角的
			float[] rids = { rx, ry, 0, 0, 0, 0, rx, ry };
			RectF rectf = new RectF(getWidth() - boxWidth,
					(int) topValue - boxHeight / 2, getWidth(),
					(int) topValue + boxHeight / 2);
			// The corner radii are given in the order top-left, top-right, bottom-right,
			// bottom-left, so only the two left corners are rounded, by 5 dp.
			path.addRoundRect(rectf, rids, Path.Direction.CW);
			rPaint.setColor(getResources().getColor(labelBgResId));
			canvas.drawPath(path, rPaint);

			// Vertically centers the text: the free space above the font height is halved and then
			// the negative ascent is subtracted. Example: top 100, box height 30, font top −20 and
			// bottom 5 gives 100 + (30 − 25) / 2 + 20 = 122, using integer division.
			int baseY = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			rPaint.setColor(Color.WHITE);
			rPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(label, rect.centerX(), baseY, rPaint); // 画数字
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}

	/**
	 * Stretches a nine-patch bitmap over the band between two prices, from startX to the right
	 * edge of the view.
	 */
	protected void drawHighlightPatch(Canvas canvas, double high, double low, float startX) {

		if (stickData == null || stickData.size() <= PRE_SIGNAL_COUNT) {
			return;
		}

		double realHeight = getMainChartHeight() - axisMarginBottom;
		if (!hasSubChart()) {
			realHeight = getMainChartHeight() - getAxisXTitleHeight() - chartTop;
		}

		float topValue = (float) (realHeight * (1 - (high - getMinValue())
				/ (getMaxValue() - getMinValue())));
		float bottomValue = (float) (realHeight * (1 - (low - getMinValue())
				/ (getMaxValue() - getMinValue())));

		try {
			// A size of 0 × 0 asks for the bitmap unscaled, which keeps its nine-patch chunk.
			Bitmap lBitmap = loadCachedBitmap(0, 0, IconIds.drawable.icon_dk_path);
			if (lBitmap != null) {
				NinePatch np = new NinePatch(lBitmap, lBitmap.getNinePatchChunk(), null);
				Rect dst = new Rect();
				dst.left = (int) startX;
				// Taking the min and max means the order of high and low does not matter.
				dst.top = (int) Math.min(topValue, bottomValue);
				dst.right = getWidth();
				dst.bottom = (int) Math.max(topValue, bottomValue);
				np.draw(canvas, dst);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
	}

	/**
	 * Draws a dashed horizontal line at one candle's close across the data area, with a price tag
	 * just right of it.
	 */
	protected void drawPriceLine(Canvas canvas) {
		if (stickData == null || stickData.size() <= PRE_SIGNAL_COUNT) {
			return;
		}
		Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(2);
		pathPaint.setColor(Color.BLUE);
		Path path = new Path();
		// Dashes and gaps of 10 pixels each, with a phase of 1.
		float[] phases = new float[] { 10, 10, 10, 10 };
		DashPathEffect dashPathEffect = new DashPathEffect(phases, 1);
		pathPaint.setPathEffect(dashPathEffect);
		float visualWidth = getDataAreaWidth();
		CandleData lastData = null;
		// Uses index PRE_SIGNAL_COUNT while the view is at or near the start, otherwise the candle
		// at the right edge.
		if (drawOffset <= PRE_SIGNAL_COUNT) {
			lastData = stickData.get(PRE_SIGNAL_COUNT);
		} else {
			lastData = stickData.get(drawOffset);
		}

		if (lastData != null) {
			double realHeight = getMainChartHeight() - axisMarginBottom;
			if (!hasSubChart()) {
				realHeight = getMainChartHeight() - getAxisXTitleHeight() - chartTop;
			}
			float topValue = (float) (realHeight * (1 - (lastData.getClose() - getMinValue())
					/ (getMaxValue() - getMinValue()))); // 价格对应的Y坐标
			path.moveTo(getDataAreaLeft(), topValue);
			path.lineTo(getDataAreaLeft() + visualWidth, topValue);
			canvas.drawPath(path, pathPaint);
			PointF startXY = null;
			PointF endXY = null;
			// The tag, one x-axis-title tall, is kept inside the chart: it is pinned to the top or
			// bottom of the data area when the price is too close to either, and otherwise
			// centered on the price.
			if (topValue < getAxisXTitleHeight() / 2 + axisMarginTop) {

				startXY = new PointF(getDataAreaRight(), getDataAreaTop());
				endXY = new PointF(getDataAreaRight() + getAxisYTitleWidth(), getAxisXTitleHeight() + getDataAreaTop());

			} else if (topValue > getDataAreaBottom() - getAxisXTitleHeight() / 2 - axisMarginTop) {
				startXY = new PointF(getDataAreaRight(), getDataAreaBottom() - getAxisXTitleHeight());
				endXY = new PointF(getDataAreaRight() + getAxisYTitleWidth(), getDataAreaBottom());
			} else {
				startXY = new PointF(getDataAreaRight(), topValue - getAxisXTitleHeight() / 2);
				endXY = new PointF(getDataAreaRight() + getAxisYTitleWidth(), topValue + getAxisXTitleHeight() / 2);
			}
			// The 24 passed here sets the paint first, but the label is then measured and drawn at
			// getLabelFontSize().
			drawPriceTag(startXY, endXY, formatValue(lastData.getClose()), 24, canvas);

		}
	}

	private void drawPriceTag(PointF priceStart, PointF priceEnd, String price, int cTextSize,
			Canvas canvas) {

		Paint paint2 = new Paint();
		paint2.setColor(Color.parseColor("#3a7fc2"));
		paint2.setStyle(Style.FILL);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#3a7fc2"));
		paint.setAntiAlias(true);
		paint.setTextSize(cTextSize);

		int bgWidth = 4;
		// The box starts 4 pixels right of the tag's start, leaving room for the arrow tip, and
		// reaches 5 pixels above and below the given points.
		canvas.drawRect(priceStart.x + bgWidth, priceStart.y - 5, priceEnd.x, priceEnd.y + 5,
				paint2);
		canvas.drawLine(priceStart.x + bgWidth, priceStart.y - 5, priceStart.x + bgWidth,
				priceEnd.y + 5, paint);
		canvas.drawLine(priceStart.x + bgWidth, priceEnd.y + 5, priceEnd.x, priceEnd.y + 5, paint);
		canvas.drawLine(priceEnd.x + bgWidth, priceEnd.y + 5, priceEnd.x, priceStart.y - 5, paint);
		canvas.drawLine(priceEnd.x + bgWidth, priceStart.y - 5, priceStart.x + bgWidth,
				priceStart.y - 5, paint);

		// Uses the box paint, so the arrow tip has the box color.
		drawArrowTip(priceStart, priceEnd, paint2, canvas);

		paint.setColor(Color.WHITE);

		Rect rect = new Rect(
				(int) priceStart.x + bgWidth, (int) priceStart.y - 5, (int) priceEnd.x,
				(int) priceEnd.y + 5);
		// The text size is set before the font metrics are read, because the centering below
		// depends on them.
		paint.setTextSize(getLabelFontSize());
		FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int baseY = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2
				- fontMetrics.top;
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(price, rect.centerX(), baseY, paint); // 画数字

	}

	/**
	 * Draws a small triangle outline: from the tip at the start x and the vertical middle, to 4
	 * pixels right and 3 up, then down 6, then back to the tip.
	 */
	public void drawArrowTip(PointF priceStart, PointF priceEnd, Paint paint, Canvas canvas) {

		float heightHalf = (priceStart.y + priceEnd.y) / 2;
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(2);

		canvas.drawLine(priceStart.x, heightHalf, priceStart.x + 4, heightHalf - 3, paint);
		canvas.drawLine(priceStart.x + 4, heightHalf - 3, priceStart.x + 4, heightHalf + 3, paint);
		canvas.drawLine(priceStart.x + 4, heightHalf + 3, priceStart.x, heightHalf, paint);
	}

	/**
	 * onStickUpdated is empty here. postInvalidate, unlike invalidate, may be called from a thread
	 * other than the UI thread.
	 */
	public void updateStickAndRefresh(CandleData data) {
		if (data != null) {
			onStickUpdated(data);
			postInvalidate();
		}
	}

	public void onStickUpdated(CandleData lastStickData) {
	}

	private float lastPinchDistance = 0;
	private float currentPinchDistance = 0;
	/**
	 * Drag distance summed over move events. Because touchDownX is reset only after a scroll, each
	 * move adds its whole distance from that anchor.
	 */
	private float scrollAccum = 0;

	/**
	 * 2 after a touch-down, 1 during a pinch, 3 after a drag step, and 0 after a second finger
	 * lifts, which blocks dragging until the next touch-down.
	 */
	int touchMode;
	/**
	 * A value of 2 shortens the long-press delay, forwards moves to the cross-line chart and lets
	 * touch-up click it. The constant it starts from is 1.
	 */
	int gestureMode = MODE_SIGNAL_ONLY;
	/**
	 * While true, move events neither scroll nor zoom.
	 */
	boolean longPressed = false;

	private final int MODE_IDLE = 0;
	private final int MODE_DRAG = 1;
	private final int MODE_PINCH = 2;
	private final int MODE_SCALE = 3;

	/**
	 * Dragging and pinching act only while this is true.
	 */
	private boolean isTop = true;
	private float lastPositionX = 0;
	private float lastPositionY = 0;

	private Runnable longPressTask;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false does not take the event, so no later events of that gesture arrive here.
		if (!touchEnabled)
			return false;

		// Movement threshold from integer division of the width by 40. Below 5 it becomes 5,
		// otherwise width / 50. Example: width 1080 gives 27, so the threshold is 21; width 160
		// gives 4, so it is 5.
		float pixelsIn1dp = super.getWidth() / 40;
		if (pixelsIn1dp < 5) {
			pixelsIn1dp = 5;
		} else {
			pixelsIn1dp = super.getWidth() / 50;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			// Marks a single-finger touch, which the move handling treats as a possible drag.
			touchMode = 2;
			touchDownX = (int) event.getX();
			System.currentTimeMillis();
			tapCount++;
			// In gestureMode 2 a pending long-press check from an earlier touch is removed before
			// a new one is posted.
			if (longPressTask != null && gestureMode == 2) {
				removeCallbacks(longPressTask);
			}
			if (crossLineChart != null) {
				crossLineChart.setClickPostX(event.getX());
				crossLineChart.setClickPostY(event.getY());
			}

			lastPositionX = event.getX();
			lastPositionY = event.getY();

			// One LongPressChecker is created for this view and then reused for every touch.
			if (longPressTask == null) {
				longPressTask = new LongPressChecker(this);
			}

			// Long-press fires after 500 ms in gestureMode 2 and after 800 ms otherwise.
			if (gestureMode == 2) {
				postDelayed(longPressTask, 500);
				break;
			} else {
				postDelayed(longPressTask, 800);
				break;
			}

		case MotionEvent.ACTION_POINTER_DOWN:
			lastPinchDistance = distanceBetweenPointers(event);
			// Only a second finger farther away than the threshold starts a pinch.
			if (lastPinchDistance > pixelsIn1dp) {
				touchMode = 1;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 十字线显示时转发移动事件
			if (gestureMode == 2) {
				// While the cross line is shown, moves go to it as well as to the logic below.
				if (crossLineChart != null && crossLineChart.getVisibility() == View.VISIBLE) {
					crossLineChart.onTouchEvent(event);
				}
			}

			if (!longPressed) {
				// Dragging needs a touch that is neither a pinch nor stopped by a lifted pointer,
				// and horizontal movement beyond the threshold.
				if (touchMode != 1 && touchMode != 0) {
					if (isTop && Math.abs(touchDownX - (int) event.getX()) > pixelsIn1dp) // 移动距离超过阈值认为是拖动
					{
						scrollAccum += Math.abs(touchDownX - event.getX());
						// Scrolling waits until at least one candle width has built up.
						if (scrollAccum < stickWidth)
						{
							break;
						}
						touchMode = 3;
						Log.e("offent", ">>>>>" + scrollAccum + "<<<<<");
						// A finger moving right raises drawOffset, showing higher indices from the
						// left, and moving left lowers it. Both take the built-up pixel distance.
						boolean invalidat = touchDownX < (int) event.getX() ? scrollForward(scrollAccum)
								: scrollBackward(scrollAccum);
						scrollAccum = 0;
						touchDownX = (int) event.getX();

						if (invalidat)
							return super.onTouchEvent(event);
					}
				}

				// Pinch: spreading the fingers by more than the threshold zooms in, and closing
				// them zooms out. The distance is then re-based.
				if (touchMode == 1 && isTop) {
					currentPinchDistance = distanceBetweenPointers(event);
					if (currentPinchDistance > pixelsIn1dp) {
						if (Math.abs(currentPinchDistance
								- lastPinchDistance) > pixelsIn1dp) {
							boolean invalidat = currentPinchDistance > lastPinchDistance ? zoomIn()
									: zoomOut();
							lastPinchDistance = currentPinchDistance;
							if (invalidat)
								return super.onTouchEvent(event);
						}
					}
				}
			}

			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Drops to mode 0 so that the leftover finger does not drag.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_UP:
			// In gestureMode 2, lifting the finger resets the tap count and clicks the visible
			// cross-line chart after clearing its near flag.
			if (gestureMode == 2) {
				tapCount = 0;
				if (crossLineChart != null) {
					if (crossLineChart.getVisibility() == View.VISIBLE) {
						crossLineChart.setNear(false);
						crossLineChart.performClick();
					}
				}
			}
			break;
		}

		// The event is taken even when nothing changed, so the rest of the gesture keeps coming
		// here.
		return true;
	}

	// 向前滚动
	protected boolean scrollForward(float xOffset) {
		boolean adjusted = false;

		if (stickData != null && stickData.size() > 0) {
			// No scrolling when all candles already fit across the data area.
			if (stickData.size() * getStickWidth() < getDataAreaRight() - getDataAreaLeft())
				return adjusted;
			// 滚动的蜡烛线数目
			int newDrawOffset = (int) (xOffset / (stickWidth + stickSpacing));
			// 当前已显示蜡烛线的数目
			int visSticknodr = (int) (getDataAreaWidth() / (stickWidth + stickSpacing));
			int max_nodr = stickData.size() - 1;
			// Candles to shift are the distance divided by the pitch. The shift is applied only
			// while drawOffset is at least 20 below the last index minus the visible count.
			// Example: 200 candles, pitch 7, width 700 gives 100 visible, so shifting is allowed
			// while drawOffset ≤ 79, and a 21-pixel drag shifts by 3.
			if (visSticknodr < max_nodr && drawOffset <= max_nodr - visSticknodr - 20) {
				drawOffset += newDrawOffset;
				adjusted = true;
			}
		}

		return adjusted;
	}

	/**
	 * Lowers drawOffset by the distance divided by the pitch. Reaching or passing 0 clamps it to 0
	 * and returns false, so only a result still above 0 reports a change.
	 */
	protected boolean scrollBackward(float xOffset)
	{
		boolean adjusted = false;
		if (stickData == null || stickData.size() < 0)
			return adjusted;

		int newDrawOffset = (int) (xOffset / (stickWidth + stickSpacing));
		drawOffset -= newDrawOffset;
		if (drawOffset <= 0) {
			drawOffset = 0;
		} else {
			adjusted = true;
		}
		return adjusted;
	}

	/**
	 * Needs at least two pointers in the event; it is called only on a second-finger touch-down
	 * and during a pinch.
	 */
	private float distanceBetweenPointers(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}

	/**
	 * 放大，返回宽度是否改变
	 */
	@Override
	protected boolean zoomIn() {
		boolean invalidate = false;
		// Grows in 2-pixel steps while below MAX_STICK_WIDTH.
		if (stickWidth < MAX_STICK_WIDTH) {
			stickWidth += 2;
			invalidate = true;
		}
		return invalidate;
	}

	/** 缩小 */
	@Override
	protected boolean zoomOut() {
		boolean invalidate = false;
		if (stickData == null || stickData.isEmpty()) {
			return invalidate;
		}
		// 当前显示的蜡烛线数目
		int visCount = (int) (getDataAreaWidth() / (stickWidth + stickSpacing));
		// Shrinks by 2 only when more candles exist than fit, drawOffset leaves room past the
		// visible window, and the width is above 2, so the width never goes below 1.
		boolean can = visCount < stickData.size()
				&& drawOffset < stickData.size() - visCount - 1;
		if (can && stickWidth > 2) {
			stickWidth -= 2;
			invalidate = true;
		}
		return invalidate;
	}

	public int getStickBorderColor() {
		return stickBorderColor;
	}

	public void setStickBorderColor(int stickBorderColor) {
		this.stickBorderColor = stickBorderColor;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}

	public List<CandleData> getStickData() {
		return stickData;
	}

	public void setStickData(List<CandleData> data) {
		this.stickData = data;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	// **********************
	// Floating info
	// **********************

	protected void drawFloatingInfo(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getLongitudeFontColor());

		PointF start = null;
		PointF end = null;

		// The info box goes to the top-left corner when the touch is in the left half, and to the
		// top-right otherwise. It is a square with sides of five font heights plus 5.
		if (getTouchX() < getDataAreaWidth() / 2) {
			start = new PointF(getDataAreaLeft(), getDataAreaTop());
			end = new PointF(getDataAreaLeft() + getLabelFontSize() * 5 + 5, getDataAreaTop() + getLabelFontSize() * 5 + 5);
		} else {
			start = new PointF(getDataAreaRight() - (getLabelFontSize() * 5 + 5), getDataAreaTop());
			end = new PointF(getDataAreaRight(), getDataAreaTop() + getLabelFontSize() * 5 + 5);
		}

		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.WHITE);
		bgPaint.setAlpha(80);
		bgPaint.setStyle(Style.FILL);
		Paint p_str = new Paint();
		p_str.setColor(getLongitudeFontColor());
		p_str.setAntiAlias(true);
		p_str.setTextSize(getLabelFontSize());
		canvas.drawRect(start.x, start.y, end.x, end.y, bgPaint);
		canvas.drawLine(start.x, start.y, start.x, end.y, p_str);
		canvas.drawLine(start.x, end.y, end.x, end.y, p_str);
		canvas.drawLine(end.x, end.y, end.x, start.y, p_str);
		canvas.drawLine(end.x, start.y, start.x, start.y, p_str);

		p_str.setColor(getLongitudeFontColor());
		// Five lines, one font height apart: date, open, high, close and low of the candle under
		// the touch.
		CandleData data = findCurrentStick();
		if (data != null) {
			canvas.drawText(data.getDate(), start.x, start.y + getLabelFontSize(), p_str);
			canvas.drawText("开盘" + data.getOpen(), start.x, start.y + getLabelFontSize() * 2, p_str);

			canvas.drawText("最高" + data.getHigh(), start.x, start.y + getLabelFontSize() * 3, p_str);
			canvas.drawText("收盘" + data.getClose(), start.x, start.y + getLabelFontSize() * 4, p_str);

			canvas.drawText("最低" + data.getLow(), start.x, start.y + getLabelFontSize() * 5, p_str);
		}
	}

	protected CandleData findCurrentStick() {
		CandleData data = null;
		if (stickData == null || stickData.size() < 0 || getTouchX() <= 0) {
			return data;
		}
		// Converts the distance from the right edge into a slot count using the pitch with
		// spacing, and adds drawOffset. Example: right 700, touch 400, pitch 7 gives 42 +
		// drawOffset. The result is clamped into the list's index range.
		int index = (int) ((getDataAreaRight() - getTouchX()) / (stickWidth + stickSpacing)) + drawOffset;
		if (index >= stickData.size()) {
			index = stickData.size() - 1;
		}
		if (index < 0) {
			index = 0;
		}
		data = stickData.get(index);
		return data;
	}

	/**
	 * Price step between the top latitude labels: the visible range divided by getLatitudeNum().
	 * The division and multiplication by 100 cancel out.
	 */
	public double getUnitValue() {
		return (getMaxValue() - getMinValue()) / getLatitudeNum() / 100d * 100;
	}

	/**
	 * First and last dates joined by "~", or null when there is no data.
	 */
	public String getDateRangeText() {
		return stickData != null && stickData.size() > 0 ? stickData.get(0).getDate() + "~"
				+ stickData.get(stickData.size() - 1).getDate() : null;
	}

	public float getStickWidth() {
		return stickWidth;
	}

	/**
	 * Redraws and calls notifyEventAll, so charts linked through the base class can follow the new
	 * width.
	 */
	public void setStickWidth(float stickWidth) {
		this.stickWidth = stickWidth;
		super.invalidate();
		notifyEventAll(this);
	}

	public int getDrawOffset() {
		return drawOffset;
	}

	/**
	 * Sets the index of the candle at the right edge, with no range check, then redraws and calls
	 * notifyEventAll.
	 */
	public void setDrawOffset(int newDrawOffset) {
		this.drawOffset = newDrawOffset;
		super.invalidate();
		notifyEventAll(this);

	}

	public void addCrossLine(ChartLayer line) {
		if (line != null) {
			crossLines.add(line);
			super.invalidate();
			notifyEventAll(this);
		}
	}

	public boolean hasCrossLines() {
		return crossLines.size() > 0;
	}

	public void clearCrossLines() {
		crossLines.clear();
		super.invalidate();
		notifyEventAll(this);
	}

	public DKSignalCrossLineChart getCrossLineChart() {
		return crossLineChart;
	}

	public void setmCrossLineChart(DKSignalCrossLineChart crossLineChart) {
		this.crossLineChart = crossLineChart;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public float getLastPositionX() {
		return lastPositionX;
	}

	public void setLastPositionX(float lastPositionX) {
		this.lastPositionX = lastPositionX;
	}

	public float getLastPositionY() {
		return lastPositionY;
	}

	public void setLastPositionY(float lastPositionY) {
		this.lastPositionY = lastPositionY;
	}

	public int getPositiveStickFillColor() {
		return positiveFillColor;
	}

	public void setPositiveStickFillColor(int positiveStickFillColor) {
		this.positiveFillColor = positiveStickFillColor;
	}

	public int getNegativeStickFillColor() {
		return negativeFillColor;
	}

	public void setNegativeStickFillColor(int negativeFillColor) {
		this.negativeFillColor = negativeFillColor;
	}

	public int getTempHeight() {
		return tempHeight;
	}

	public void setTempHeight(int tempHeight) {
		this.tempHeight = tempHeight;
	}

	/**
	 * Keyed by resource id only. Soft references let the runtime free the bitmaps under memory
	 * pressure, after which they are decoded again.
	 */
	HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();

	/**
	 * Returns a bitmap for the resource, scaled to width × height when both are positive, or null
	 * if decoding throws an Exception. OutOfMemoryError is not caught here, so the callers catch
	 * it.
	 */
	Bitmap loadCachedBitmap(int width, int height, int imageResource) {
		try {
			// A hit whose reference has already been cleared falls through to a fresh decode.
			if (bitmapCache.containsKey(imageResource)) {
				Bitmap mp = bitmapCache.get(imageResource).get();
				if (mp != null)
				{
					// A rescaled copy is returned without being stored, so the cache keeps the
					// size first stored for that resource.
					if (width > 0 && height > 0
							&& width != mp.getWidth() && height != mp.getHeight()) {
						mp = Bitmap.createScaledBitmap(mp, width, height, false);
					}
					return mp;
				}
			}
			Bitmap mp = BitmapFactory.decodeResource(getResources(), imageResource);
			if (width > 0 && height > 0)
				mp = Bitmap.createScaledBitmap(mp, width, height, false);
			// The stored bitmap is the scaled one, if a size was requested.
			bitmapCache.put(imageResource, new SoftReference<Bitmap>(mp));
			return mp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getDkType() {
		return dkType;
	}

	public void setDkType(int dkType) {
		this.dkType = dkType;
	}

	public int getCrossStarColor() {
		return crossStarColor;
	}

	public void setCrossStarColor(int crossStarColor) {
		this.crossStarColor = crossStarColor;
	}

	public List<CandleData> getEma1() {
		return ema1;
	}

	public void setEma_1(List<CandleData> ema_1) {
		this.ema1 = ema_1;
	}

	public List<CandleData> getEma2() {
		return ema2;
	}

	public void setEma_2(List<CandleData> ema_2) {
		this.ema2 = ema_2;
	}

	public List<DkSignal> getDkSignalList() {
		return signalList;
	}

	public void setDkSignalList(List<DkSignal> dkSignalList) {
		this.signalList = dkSignalList;
	}

	/**
	 * Called once per signal search, when updateSignalIndex fixes the signal candle, with that
	 * candle.
	 */
	public interface PositionCallback
	{
		void onPositionChanged(CandleData data);
	}

}
