/*
 * Draws a touch overlay for a linked DKSignalChart: a crosshair with a price label, a vertical
 * time cursor with a date label, and text readouts of the indicator values under the touched
 * stick. Each onDraw copies the offsets and the value range from the linked chart, draws the
 * crosshair and the time cursor, then the bottom KDJ, RSI or (by default) MACD readout when the
 * linked chart has a sub chart, and the SMA or EMA readout when top norms are shown. onTouchEvent
 * records where the finger lands, decides whether it is near the last lift point, and reports the
 * touched stick to an OnMoveListener. Price sticks are indexed from the right edge of the data
 * area plus drawOffset, while indicator series are indexed from their end, so both use the same
 * stickWidth and drawOffset. setUnionCandleStickChart must be called before anything is drawn, and
 * stickWidth must be set because every index mapping divides by it.
 */
package cn.calrenor.day.view.view.dksignal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;
import cn.calrenor.day.view.view.UnionGridChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DKSignalCrossLineChart extends UnionGridChart {
	/**
	 * Movement beyond this many pixels on either axis after ACTION_DOWN turns the gesture into a
	 * drag, so ACTION_UP no longer fires a click.
	 */
	private static final int TOUCH_SLOP = 20;
	public static final String NORMAL_CROSS_LINE_TYPE = "NORMAL_CROSS_LINE_TYPE";
	public static final String HIGH_CROSS_LINE_TYPE = "HIGH_CROSS_LINE_TYPE";
	public static final String LOW_CROSS_LINE_TYPE = "LOW_CROSS_LINE_TYPE";
	public static final String CLOSE_LINE_TYPE = "CLOSE_LINE_TYPE";
	public static final boolean DEFAULT_SCALE_FLAG = false;
	public static final int DEFAULT_SCALE_STEP = 1;
	public static final int RED_COLOR = Color.RED;
	public static final int RED_BORDER_COLOR = Color.RED;
	public static final int GREEN_COLOR = Color.GREEN;
	public static final int GREEN_BORDER_COLOR = Color.GREEN;
	public static final int GRAY_COLOR = Color.LTGRAY;
	public static final int DEFAULT_BORDER_COLOR = Color
			.parseColor("#2D2D2D");// #2D2D2D
	public static final int DEFAULT_FILL_COLOR = Color.parseColor("#2D2D2D");

	/**
	 * Source of offsets, value range and sub-chart flags on every draw; while it is null onDraw
	 * draws nothing.
	 */
	private DKSignalChart unionCandleStickChart;

	/**
	 * Gesture state: 2 after ACTION_DOWN, 3 once the slop is exceeded, 0 after a second finger
	 * lifts; only 2 allows a click on ACTION_UP.
	 */
	private int touchState;
	private int downX;
	private int downY;
	/**
	 * Pixel width of one stick; the divisor for every touch-to-index conversion in this class.
	 */
	private float stickWidth; // 蜡烛的宽度
	/**
	 * Number of sticks scrolled away from the right edge; added to the slot count to turn a slot
	 * into a data index.
	 */
	private int drawOffset;
	private List<LineSeries<CandleData>> buttomNormLineDatas;// 底部指标 MACD/KDJ/RSI
	private List<LineSeries<CandleData>> linesData;
	private boolean showBorderText = false;
	private String buttomNormType = null; // 指标类型 macd kdj rsi
	private String topNormType = "NORM_SMA";// 均线
	private int bottomTipFontSize = 24;// 底部指标字体大小
	private int topTipFontSize = 24;// 均线字体大小
	private int positiveStickFillColor = RED_COLOR;
	private int negativeStickFillColor = GREEN_COLOR;
	protected boolean autoCalcValueRange = false;
	private OnMoveListener moveListener;

	private int stickBorderColor = DEFAULT_BORDER_COLOR;
	private int stickFillColor = DEFAULT_FILL_COLOR;

	protected List<CandleData> stickData;
	/**
	 * Overwritten from the linked chart on each onDraw, so a value set through setMaxValue or
	 * setMinValue lasts only until the next draw while a chart is linked.
	 */
	protected double maxValue;
	protected double minValue;

	protected int visibleCount = 1;

	/**
	 * Lift point of the last near gesture; 0 means no gesture has been recorded yet, which makes
	 * the next touch count as near.
	 */
	private float lastPositionX;
	private float lastPositionY;

	private final int indexOpen = 0;
	private final int indexHigh = 1;
	private final int indexLow = 2;
	private final int indexClose = 3;

	private float lastPinchSpan = 0;
	private float lastPinchOffset = 0;
	private long lastTouchTime = (long) 0; // 记录上个事件发生的时间
	private boolean isNear = false; // 记录是否在附近触发

	private String glineType;

	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	private Context context;

	/**
	 * Starts as an empty list, so getButtomStickIndex returns -1 until real MACD bar data is
	 * supplied.
	 */
	private List<CandleData> buttomStickData = new ArrayList<CandleData>();

	public DKSignalCrossLineChart(Context context) {
		super(context);
		this.context = context;
	}

	public DKSignalCrossLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DKSignalCrossLineChart(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public String getButtomNormType() {
		return buttomNormType;
	}

	public void setButtomNormType(String buttomNormType) {
		this.buttomNormType = buttomNormType;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Offsets and range are copied before drawing because getPriceLabel and the tip layouts
		// read them and must match the linked chart's layout.
		if (null != unionCandleStickChart) {
			this.bottomOffset = unionCandleStickChart.getBottomOffset();
			this.topOffset = unionCandleStickChart.getTopOffset();
			this.maxValue = unionCandleStickChart.getMaxValue();
			this.minValue = unionCandleStickChart.getMinValue();
			drawCrossLines(canvas);
			drawTimeCursor(canvas);

			// Any bottom norm type other than KDJ or RSI, including null, falls through to the
			// MACD readout.
			if (unionCandleStickChart.hasSubChart()) {
				if ("NORM_KDJ".equalsIgnoreCase(buttomNormType)) {
					drawKdj(canvas);
				} else if ("NORM_RSI".equalsIgnoreCase(buttomNormType)) {
					drawRsi(canvas);
				} else {
					drawMacd(canvas);
				}
			}

			// BOLL deliberately draws no top readout; an unknown type also draws nothing.
			if (unionCandleStickChart.isShowTopNorm() && null != topNormType) {
				if ("NORM_SMA".equalsIgnoreCase(topNormType)) {

					drawSma(canvas);
				} else if ("NORM_BOLL".equalsIgnoreCase(topNormType)) {
					// BOLL 不画顶部提示
				} else if ("NORM_EMA".equalsIgnoreCase(topNormType)) {
					drawEma(canvas);
				}
			}
		}

	}

	/**
	 * Computes the high/low range over the visible sticks. The scan runs from index 8 while
	 * drawOffset is at most 7, otherwise from drawOffset, up to drawOffset plus the sticks that
	 * fit, capped by the list size. For example, a 500 px area with 10 px sticks fits 50; with
	 * drawOffset 3 the scan covers indices 8 to 52. The first scanned stick seeds both bounds; if
	 * no index falls in range both stay 0.
	 */
	private void calculateValueRange() {
		if (null != stickData && !stickData.isEmpty()) {
			int showAmountThisTime = (int) (getDataAreaWidth() / stickWidth);// 本次可显示的棒数
			double maxVal = 0;
			double minVal = 0;
			// The first 8 sticks are left out of the range, matching the reserved zone in which
			// onTouchEvent reports no stick.
			if (drawOffset <= 7) {// 处于初始位置时从第8条棒开始

				for (int i = 8; i < drawOffset + showAmountThisTime
						&& i < stickData.size(); i++) {
					if (i == 8) {
						maxVal = stickData.get(i).getHigh();
						minVal = stickData.get(i).getLow();
					} else {
						if (maxVal < stickData.get(i).getHigh()) {
							maxVal = stickData.get(i).getHigh();
						}
						if (minVal > stickData.get(i).getLow()) {
							minVal = stickData.get(i).getLow();
						}
					}
				}
			} else {

				for (int i = drawOffset; i < drawOffset + showAmountThisTime
						&& i < stickData.size(); i++) {
					if (i == drawOffset) {
						maxVal = stickData.get(i).getHigh();
						minVal = stickData.get(i).getLow();
					} else {
						if (maxVal < stickData.get(i).getHigh()) {
							maxVal = stickData.get(i).getHigh();
						}
						if (minVal > stickData.get(i).getLow()) {
							minVal = stickData.get(i).getLow();
						}
					}
				}

			}

			maxValue = maxVal;
			minValue = minVal;
		}
	}

	/**
	 * 与另一图表联动
	 */
	@Override
	public void linkChart(BaseChart unionCandleChart) {

		super.setDisplayCrossYOnTouch(false);
		super.linkChart(unionCandleChart);
		super.registerChart(this);
	}

	public void selectStick(CandleData stick) {
		if (null != stick) {
			this.onStickSelected(stick);
			super.postInvalidate();
		}
	}

	public void onStickSelected(CandleData stick) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking the action strips the pointer index so multi-touch actions match the cases
		// below.
		int num = event.getAction() & MotionEvent.ACTION_MASK;
		boolean result = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Keeps parent views, such as a scroll container, from taking over the gesture while the
		// finger is on the chart.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (num) {
		case MotionEvent.ACTION_DOWN:
			this.touchState = 2;
			this.downX = x;
			this.downY = y;
			showBorderText = true;
			lastTouchTime = System.currentTimeMillis();
			isNear = false;
			// 如果上次终点坐标是0就将本次坐标赋值
			if (lastPositionX == 0) {
				lastPositionX = event.getX();
				lastPositionY = event.getY();
				isNear = true;
			} else {
				if (Math.abs(lastPositionX - event.getX()) < 40) {
					isNear = true;
				} else if (Math.abs(lastPositionY - event.getY()) < 40) {
					isNear = true;
				} else {
					isNear = false;
				}
			}
			// A far touch consumes the event without notifying the listener or forwarding it to
			// the superclass, so the cursor stays where it was.
			if (!isNear) {
				break;
			}
			if (null != moveListener) {
				// The rightmost (8 - drawOffset) sticks report null. With drawOffset 3 and 10 px
				// sticks, touches within 50 px of the data area's right edge give the listener
				// null instead of a stick.
				if ((getDataAreaRight() - getTouchX()) < (8 - getDrawOffset())
						* getStickWidth()) {
					moveListener.onStickMove(null);
				} else {
					CandleData stick = getStickAtTouch();
					moveListener.onStickMove(stick);
				}
			}
			result = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:

			int dx = Math.abs(downX - (int) event.getX());
			int dy = Math.abs(downY - (int) event.getY());
			if (dx > TOUCH_SLOP || dy > TOUCH_SLOP) {
				this.touchState = 3;
			}

			// Slop is checked before the near test so a far drag still cancels the click.
			if (!isNear) {
				break;
			}

			if (null != moveListener) {
				if ((getDataAreaRight() - getTouchX()) < (8 - getDrawOffset())
						* getStickWidth()) {
					moveListener.onStickMove(null);
				} else {
					CandleData stick = getStickAtTouch();
					moveListener.onStickMove(stick);
				}
			}
			result = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			// Fires a click only for a press that never passed the slop and was released within
			// 1000 ms.
			if (this.touchState == 2) {
				long now = System.currentTimeMillis();
				if ((now - lastTouchTime) < 1000) {
					this.performClick();
				}
			}
			// Only near gestures move the remembered point, so a far tap cannot relocate the
			// cursor.
			if (isNear) {
				lastPositionX = event.getX();
				lastPositionY = event.getY();
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Stores the starting span when a second finger lands.
			lastPinchSpan = this.getPinchDistance(event); // 记录开始的距离
			break;

		case MotionEvent.ACTION_POINTER_UP:
			touchState = 0;
			break;

		}

		return result;
	}

	// 两指之间的距离
	private float getPinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public int getStickBorderColor() {
		return stickBorderColor;
	}

	/**
	 * 设置
	 * 
	 * @param stickBorderColor 边框颜色
	 */
	public void setStickBorderColor(int stickBorderColor) {
		this.stickBorderColor = stickBorderColor;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	/**
	 * set the EntityStick fill color
	 * 
	 * @param stickFillColor 填充颜色
	 */
	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}

	public List<CandleData> getStickData() {
		return stickData;
	}

	public void setStickData(List<CandleData> stickData) {
		this.stickData = stickData;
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

	public boolean isAutoCalcValueRange() {
		return this.autoCalcValueRange;
	}

	public void setAutoCalcValueRange(boolean autoCalcValueRange) {
		this.autoCalcValueRange = autoCalcValueRange;
	}

	public float getStickWidth() {
		return stickWidth;
	}

	public void setStickWidth(float stickWidth) {
		this.stickWidth = stickWidth;
	}

	public int getDrawOffset() {
		return drawOffset;
	}

	public void setDrawOffset(int drawOffset) {
		this.drawOffset = drawOffset;
	}

	public CandleData getStickAtTouch() {
		CandleData entityStick = null;

		if (stickData == null || stickData.size() <= 0 || getTouchX() <= 0) {
			return null;
		}
		// Sticks are counted leftward from the right edge of the data area, truncated, then
		// shifted by drawOffset. With right edge 1000, touch 955 and width 10, this gives 4 +
		// drawOffset. The result is clamped to the last element and to getDataStartIndex(), so a stick
		// is returned whenever data exists and touch X is positive.
		int touchedIndex = (int) ((getDataAreaRight() - getTouchX()) / stickWidth)
				+ drawOffset;
		if (touchedIndex >= stickData.size()) {
			touchedIndex = stickData.size() - 1;
		}
		if (touchedIndex <= getDataStartIndex()) {
			touchedIndex = getDataStartIndex();
		}

		/* 下标从0开始 */
		entityStick = stickData.get(touchedIndex);
		return entityStick;
	}

	/**
	 * Uses the same slot mapping as getStickAtTouch but returns null instead of clamping when the
	 * index falls outside getDataStartIndex to the last element.
	 */
	public CandleData getStickAtCursor(boolean drawTimeCursor) {
		CandleData entityStick = null;

		if (stickData == null || stickData.size() < 0 || getTouchX() <= 0) {
			return null;
		}

		int touchedIndex = (int) ((getDataAreaRight() - getTouchX()) / stickWidth)
				+ drawOffset;

		if (touchedIndex <= stickData.size() - 1
				&& touchedIndex >= getDataStartIndex()) {
			entityStick = stickData.get(touchedIndex);
		}

		return entityStick;
	}

	/**
	 * Converts the touch Y into a price for the crosshair label, clamping negative Y to 0 and the
	 * final price to the range minValue to maxValue.
	 */
	protected String getPriceLabel() {

		double rawValue = getTouchY();
		if (rawValue < 0) {

			rawValue = 0;
		}
		// Linear Y-to-price mapping: topOffset gives maxValue and the bottom of the plot gives
		// minValue. With topOffset 20, (getMainChartHeight() - bottomOffset) 400 and Y 220, the ratio
		// is 0.5, so max 110 and min 90 give 100.
		double positionPercent = (rawValue - topOffset)
				/ (getMainChartHeight() - bottomOffset);
		double priceYReal = (1.0 - positionPercent) * (maxValue - minValue)
				+ minValue;

		// 没有底部指标区域时按整个高度换算
		if (null != unionCandleStickChart && !unionCandleStickChart.hasSubChart()) {
			// Without a sub chart the plot spans the main chart height minus topOffset and the
			// linked chart's X-axis title height, instead of subtracting bottomOffset.
			priceYReal = (1.0 - (rawValue - topOffset)
					/ (getMainChartHeight() - topOffset - unionCandleStickChart
							.getAxisXTitleHeight()))
					* (maxValue - minValue) + minValue;
		}
		if (priceYReal < minValue) {
			priceYReal = minValue;
		}
		if (priceYReal > maxValue) {
			priceYReal = maxValue;
		}

		return formatValue(priceYReal);
	}

	/**
	 * Uses ceil instead of truncation, so a touch 45 px from the right edge with 10 px sticks
	 * gives slot 5, where getStickAtTouch gives 4. The result is clamped to 0 through the last
	 * index; an empty list clamps to -1 and then up to 0. It returns -1 only when there is no list
	 * or touch X is not positive.
	 */
	protected int getCursorIndex() {
		int index = -1;
		if (stickData == null || stickData.size() < 0 || getTouchX() <= 0) {
			return index;
		}

		index = (int) Math.ceil((getDataAreaRight() - getTouchX()) * 1.0f / stickWidth)
				+ drawOffset;

		if (index >= stickData.size()) {
			index = stickData.size() - 1;
		}
		if (index < 0) {
			index = 0;
		}

		return index;
	}

	/**
	 * Joins the dates of the first and last sticks with "~"; returns null when there is no data.
	 */
	public String getDateRangeText() {
		if (stickData != null && stickData.size() > 0) {
			CandleData entityStickFirst = stickData.get(0);
			CandleData entityStickLast = stickData.get(stickData.size() - 1);
			return entityStickFirst.getDate() + "~"
					+ entityStickLast.getDate();
		}
		return null;
	}

	/**
	 * 画十字光标
	 * */
	protected void drawCrossLines(Canvas canvas) {
		// draw the cross-line
		Paint pLineCross = new Paint();
		pLineCross.setStrokeWidth(2);

		pLineCross.setColor(getCrossLineColor());

		// When the Y-axis title is visible the horizontal line runs on across the title space to
		// reach the price label.
		if (axisYTitleVisibility == android.view.View.GONE) {
			canvas.drawLine(borderMargin, getTouchY(), getDataAreaWidth() + borderMargin, getTouchY(),
					pLineCross);
		} else {
			canvas.drawLine(borderMargin, getTouchY(),
					borderMargin + getDataAreaWidth() + axisYTitleSpace, getTouchY(), pLineCross);
		}
		String label = this.getPriceLabel();
		// The label box spans from the data area's right edge across the Y-axis title width,
		// reaching half an X-axis title height plus 1 px above and below the touch Y.
		PointF pTmp1 = new PointF(getDataAreaRight(), getTouchY() - getAxisXTitleHeight() / 2
				- 1);
		PointF pTmp2 = new PointF(getDataAreaRight() + getAxisYTitleWidth(),
				getAxisXTitleHeight() / 2 + 1 + getTouchY());

		// 触摸点在时间轴之上时才画价格标签
		if (this.getTouchY() <= getMainChartHeight() - getAxisXTitleHeight()) {

			drawPriceLabel(pTmp1, pTmp2, label, this.getLabelFontSize(), canvas);
		}

	}

	/**
	 * Draws the vertical cursor and its date label. With a null stick list, stickData.size()
	 * throws before anything is drawn and the catch swallows it, so no cursor appears.
	 */
	protected void drawTimeCursor(Canvas canvas) {
		try {
			float startX = getTouchX();
			// 设置默认
			if (getTouchX() <= 0) {
				// Without a touch the cursor starts at the horizontal middle of the view.
				startX = getWidth() / 2;
			}
			Paint pLineCross = new Paint();
			pLineCross.setStrokeWidth(2);
			pLineCross.setColor(getCrossLineColor());

			float endY = super.getHeight() - getAxisXTitleHeight() - 2;

			CandleData stick = getStickAtTouch();

			int touchedIndex = (int) ((getDataAreaRight() - getTouchX()) / stickWidth)
					+ drawOffset;
			if (touchedIndex >= stickData.size()) {
				touchedIndex = stickData.size() - 1;
			}
			if (touchedIndex <= getDataStartIndex()) {
				touchedIndex = getDataStartIndex();
			}

			if (touchedIndex < getDataStartIndex()) {
				return;
			}
			// Subtracting drawOffset turns the data index back into a visible slot counted from
			// the right edge.
			touchedIndex = touchedIndex
					- drawOffset;

			// 竖线对准棒的中心, 触摸点更靠右时跟随触摸点
			float lineX = getDataAreaRight() - stickWidth
					- (touchedIndex * stickWidth)
					+ (stickWidth / 2);
			if (!(startX <= (stickWidth / 2 + lineX))) {
				lineX = startX;
			}

			canvas.drawLine(lineX, borderMargin, lineX, endY, pLineCross);
			if (stick != null) {
				String stickTime = stick.getDate();
				if (stickTime != null) {
					// The label width is estimated at 9 px per character, split evenly around the
					// cursor line.
					PointF timelableLB = new PointF(lineX
							- stickTime.length() * 9
							/ 2.0F + 1, getHeight() - getAxisXTitleHeight() - 1);
					PointF timelableRT = new PointF(lineX
							+ stickTime.length() * 9 / 2.0F + 1,
							getHeight() - 1);
					// 画时间轴
					drawDateLabel(timelableLB, timelableRT, stickTime, canvas);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm" date as "MM-dd HH:mm". Empty text or a parse failure leaves
	 * the tip empty, so only the background box and marker are drawn.
	 */
	public void drawDateLabel(PointF lp, PointF rp, String text, Canvas canvas) {

		String tipText = "";
		if (null != text && !"".equals(text)) {
			try {
				tipText = timeFormat.format(dateTimeFormat.parse(text));// 格式化时间
			} catch (ParseException e) {
				// 解析失败时不显示时间
			}
		}

		// 背景
		Paint pRect = new Paint();
		pRect.setColor(getCrossLineColor());
		pRect.setStyle(Paint.Style.FILL);
		// 文字
		Paint pText = new Paint();
		pText.setStyle(Paint.Style.FILL);
		pText.setColor(Color.parseColor("#3a7fc2"));
		pText.setAntiAlias(true);
		pText.setTextSize(getLabelFontSize());
		// the RECT right border
		float right = rp.x + pRect.measureText(tipText) / 2
				+ 5;
		// the RECT left border, 让时间在中间
		float left = lp.x - pRect.measureText(tipText) / 2 - 5;
		float top = lp.y; // 这里以方块的左上角为准
		float bottom = rp.y;
		// draw RECT first
		canvas.drawRect(left, top, right, bottom, pRect);
		// 三角形
		drawCursorMarker(pRect, canvas); // 再画个三角

		// draw the text
		pText.setColor(Color.WHITE);
		Rect targetRect = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		pText.setTextSize(getLabelFontSize());
		// 文字垂直居中的基线
		Paint.FontMetricsInt fontMetrics = pText.getFontMetricsInt();
		// Vertically centers the text: with box top 100, bottom 140, metrics top -22 and bottom 6,
		// the baseline is 100 + (40 - 28) / 2 + 22 = 128.
		int baseline = targetRect.top
				+ (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;
		pText.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(tipText, targetRect.centerX(), baseline, pText);
	}

	public String getGlineType() {
		return glineType;
	}

	public void setGlineType(String glineType) {
		this.glineType = glineType;
	}

	public boolean isNear() {
		return isNear;
	}

	public void setNear(boolean isNear) {
		this.isNear = isNear;
	}

	public boolean isShowBorderText() {
		return showBorderText;
	}

	public void setShowBorderText(boolean showBorderText) {
		this.showBorderText = showBorderText;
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

	/**
	 * 绘制右边数字边框
	 * */
	private void drawPriceLabel(PointF pTmp1, PointF pTmp2, String label,
			int fontSize, Canvas canvas) {
		// The box starts 4 px right of the first point and is padded 2 px above and below.
		int left, top, right, bottom;
		// 背景
		Paint pRect = new Paint();
		pRect.setColor(getCrossLineColor());
		pRect.setStyle(Paint.Style.FILL);
		// 文字
		Paint pText = new Paint();
		pText.setStyle(Paint.Style.FILL);
		pText.setColor(Color.parseColor("#3a7fc2"));
		pText.setAntiAlias(true);
		pText.setTextSize(fontSize);
		// the RECT left border
		left = (int) pTmp1.x + 4;
		// the RECT right border
		right = (int) pTmp2.x + 0;
		top = (int) pTmp1.y - 2; // 这里以方块的左上角为准
		bottom = (int) pTmp2.y + 2;

		// 颜色
		pText.setColor(Color.WHITE);
		Rect targetRect = new Rect(left, top, right, bottom);
		// 圆角矩形
		RectF eRect = new RectF(targetRect);
		canvas.drawRoundRect(eRect, 10, 10, pRect);
		pText.setTextSize(getLabelFontSize());
		// 文字垂直居中的基线
		Paint.FontMetricsInt fontMetrics = pText.getFontMetricsInt();
		int baseline = targetRect.top
				+ (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;
		pText.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, targetRect.centerX(), baseline, pText);

	}

	/**
	 * centerX holds the mean of the two Y values. The three lines outline a left-pointing triangle
	 * 4 px wide and 6 px tall whose tip is at lbPoint.x.
	 */
	public void drawArrow(PointF lbPoint, PointF rtPoint, Paint eFrmPaint,
			Canvas canvas) {
		float centerX = (lbPoint.y + rtPoint.y) / 2;
		eFrmPaint.setStyle(Paint.Style.FILL);
		eFrmPaint.setStrokeWidth(2);
		canvas.drawLine(lbPoint.x, centerX, lbPoint.x + 4, centerX - 3,
				eFrmPaint);
		canvas.drawLine(lbPoint.x + 4, centerX - 3, lbPoint.x + 4, centerX + 3,
				eFrmPaint);
		canvas.drawLine(lbPoint.x + 4, centerX + 3, lbPoint.x, centerX,
				eFrmPaint);
	}

	/**
	 * Outlines a small upward triangle, 4 px wide and 2 px tall, at the touch X on top of the time
	 * axis, using the date label's background paint.
	 */
	public void drawCursorMarker(Paint eFrmPaint, Canvas canvas) {
		eFrmPaint.setStyle(Paint.Style.FILL);
		eFrmPaint.setStrokeWidth(2);
		canvas.drawLine(getTouchX(), getHeight() - getAxisXTitleHeight() - 2, getTouchX()
				- 2, getHeight() - getAxisXTitleHeight(), eFrmPaint);
		canvas.drawLine(getTouchX() - 2, getHeight() - getAxisXTitleHeight(), getTouchX() + 2,
				getHeight() - getAxisXTitleHeight(), eFrmPaint);
		canvas.drawLine(getTouchX() + 2, getHeight() - getAxisXTitleHeight(), getTouchX(),
				getHeight() - getAxisXTitleHeight() - 2, eFrmPaint);
	}

	public void setMoveListener(OnMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	public OnMoveListener getMoveListener() {
		return moveListener;
	}

	public List<CandleData> getButtomStickData() {
		return buttomStickData;
	}

	public void setButtomStickData(List<CandleData> buttomStickData) {
		this.buttomStickData = buttomStickData;
	}

	public List<LineSeries<CandleData>> getButtomNormLineDatas() {
		return buttomNormLineDatas;
	}

	public void setButtomNormLineDatas(
			List<LineSeries<CandleData>> buttomNormLineDatas) {
		this.buttomNormLineDatas = buttomNormLineDatas;
	}

	/* 更加精确指定指标 */
	public int getButtomStickIndex() {
		// Counts from the end of the bar list: with 100 bars, a touch 45 px from the right edge,
		// 10 px sticks and drawOffset 0, the index is 100 - 5 = 95. It is clamped to 0 through the
		// last index, and -1 means no data or no touch.
		if (buttomStickData == null || buttomStickData.isEmpty() || getTouchX() <= 0) {
			return -1;
		}
		float catInX = getDataAreaRight() - getTouchX();
		int index = buttomStickData.size()
				- ((int) Math.ceil(catInX * 1.0f / stickWidth) + drawOffset);

		if (index >= buttomStickData.size()) {
			index = buttomStickData.size() - 1;
		}
		if (index < 0) {
			index = 0;
		}

		return index;
	}

	/**
	 * Same end-relative mapping as getButtomStickIndex, applied to series i. Any exception, such
	 * as i beyond the series count, yields -1, which makes the callers' get(-1) throw inside their
	 * own try blocks.
	 */
	public int getButtomNormLineIndex(int i) {
		int index = -1;
		if (buttomNormLineDatas == null || buttomNormLineDatas.isEmpty()
				|| getTouchX() <= 0) {
			return index;
		}

		float catInX = getDataAreaRight() - getTouchX();

		try {
			index = buttomNormLineDatas.get(i).getData().size()
					- ((int) Math.ceil(catInX * 1.0f / stickWidth) + drawOffset);

			if (index >= buttomNormLineDatas.get(i).getData()
					.size()) {
				index = buttomNormLineDatas.get(i).getData().size() - 1;
			}
			if (index < 0) {
				index = 0;
			}
		} catch (Exception e) {
			index = -1;
		}

		return index;
	}

	public void drawMacd(Canvas canvas) {

		CandleData entityStick = null;
		CandleData dif = null;
		CandleData dea = null;

		// The lookups run in order, so a failure leaves every later value null; entityStick comes
		// last, so any failure ends in the early return below.
		try {
			dif = buttomNormLineDatas.get(0).getData()
					.get(this.getButtomNormLineIndex(0));
			dea = buttomNormLineDatas.get(1).getData()
					.get(this.getButtomNormLineIndex(1));
			entityStick = buttomStickData.get(this
					.getButtomStickIndex());
		} catch (Exception e) {
			// 数据不全时不画
		}

		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.WHITE);
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(bottomTipFontSize);

		double macd = 0;
		if (null != entityStick) {
			// A bar stores its value in high when positive and in low otherwise, so the larger
			// positive side is taken.
			macd = entityStick.getHigh() > 0 ? entityStick.getHigh()
					: entityStick.getLow();
		}
		// 没有柱数据就不画
		if (null == entityStick) {
			return;
		}
		if (entityStick.getHigh() == 0) {
			table_tool_tips.setColor(getNegativeStickFillColor());
		} else if (entityStick.getLow() == 0) {
			table_tool_tips.setColor(getPositiveStickFillColor());
		}

		// The tips start just above the bottom indicator area; text baselines sit one font height
		// below startY.
		float startY = getMainChartHeight() - 3 + topOffset
				- bottomOffset;
		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;
		String tipMacdMessage1 = "MACD(" + AppSettings.getInstance(getContext()).getMacdShortPeriod() + " ,"
				+ AppSettings.getInstance(getContext()).getMacdLongPeriod() + " ,"
				+ AppSettings.getInstance(getContext()).getMacdSignalPeriod() + ")";
		table_tool_tips.setColor(Color.parseColor("#343c48"));
		canvas.drawText(tipMacdMessage1, getDataAreaLeft() + (4 + 0),
				startY + fontHeight , table_tool_tips);
		// 算出文本宽度
		float width = table_tool_tips.measureText(tipMacdMessage1 + " ");

		// 画DIF DEA
		String tipMacdMessage2 = "DIF="
				+ ((null != dif) ? formatValue(dif.getValue()) : 0);
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		canvas.drawText(tipMacdMessage2, getDataAreaLeft() + (4 + 0) + width + 10,
				startY + fontHeight, table_tool_tips);

		String tipMacdMessage3 = " DEA="
				+ ((null != dea) ? formatValue(dea.getValue()) : 0);
		table_tool_tips.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(tipMacdMessage3, getDataAreaLeft() + (4 + 0)
				+ table_tool_tips.measureText(tipMacdMessage2) + width + 10,
				startY + fontHeight, table_tool_tips);

		String tipMacdMessage4 = " MACD=" + formatValue(macd);
		// When DIF is present, the displayed MACD is recomputed as twice DIF minus DEA; for DIF
		// 1.2 and DEA 0.7 that gives 1.0.
		tipMacdMessage4 = (null != dif) ? " MACD="
				+ formatValue((dif.getValue() - dea.getValue()) * 2) : tipMacdMessage4;
		// high 0 marks a negative bar and low 0 a positive one; if neither is 0 the text keeps the
		// DEA color.
		if (entityStick.getHigh() == 0) {
			table_tool_tips.setColor(getNegativeStickFillColor());
		} else if (entityStick.getLow() == 0) {
			table_tool_tips.setColor(getPositiveStickFillColor());
		}
		canvas.drawText(tipMacdMessage4, getDataAreaLeft() + (4 + 0)
				+ table_tool_tips.measureText(tipMacdMessage2 + tipMacdMessage3)
				+ width + 10, startY + fontHeight, table_tool_tips);

	}

	public void drawRsi(Canvas canvas) {

		CandleData rsi1 = null;
		CandleData rsi2 = null;
		CandleData rsi3 = null;
		// Missing series leave their values null, and the readout then shows 0 for them.
		try {
			rsi1 = buttomNormLineDatas.get(0).getData()
					.get(this.getButtomNormLineIndex(0));
			rsi2 = buttomNormLineDatas.get(1).getData()
					.get(this.getButtomNormLineIndex(1));
			rsi3 = buttomNormLineDatas.get(2).getData()
					.get(this.getButtomNormLineIndex(2));

		} catch (Exception e) {
			// 数据不全时缺省显示0
		}
		// 绘制下方指标名字
		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(bottomTipFontSize);

		float startY = getMainChartHeight() - 3 + topOffset
				- bottomOffset;
		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		String tipMacdMessage1 = "RSI";
		table_tool_tips.setColor(Color.parseColor("#343c48"));
		canvas.drawText(tipMacdMessage1, getDataAreaLeft() + (4 + 0),
				startY + fontHeight, table_tool_tips);
		// 算出文本宽度
		float width = table_tool_tips.measureText(tipMacdMessage1 + " ");

		// The short-period value is drawn with the title color because the paint is not recolored
		// before it.
		String myMessage1 = "R(" + AppSettings.getInstance(context).getRsiShortPeriod() + ")="
				+ ((null != rsi1) ? formatValue(rsi1.getValue()) : 0);
		canvas.drawText(myMessage1, getDataAreaLeft() + (4 + 0) + width + 10,
				startY + fontHeight, table_tool_tips);

		String myMessage2 = " R(" + AppSettings.getInstance(context).getRsiMiddlePeriod() + ")="
				+ ((null != rsi2) ? formatValue(rsi2.getValue()) : 0);
		table_tool_tips.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(myMessage2,
				getDataAreaLeft() + (4 + 0) + table_tool_tips.measureText(myMessage1) + width + 10,
				startY + fontHeight, table_tool_tips);

		String myMessage3 = " R(" + AppSettings.getInstance(context).getRsiLongPeriod() + ")="
				+ ((null != rsi3) ? formatValue(rsi3.getValue()) : 0);
		table_tool_tips.setColor(Color.parseColor("#feb705"));
		canvas.drawText(
				myMessage3,
				getDataAreaLeft() + (4 + 0)
						+ table_tool_tips.measureText(myMessage1 + myMessage2)
						+ width + 10, startY + fontHeight, table_tool_tips);

	}

	public void drawKdj(Canvas canvas) {

		CandleData k = null;
		CandleData d = null;

		try {
			k = buttomNormLineDatas.get(0).getData()
					.get(this.getButtomNormLineIndex(0));
			d = buttomNormLineDatas.get(1).getData()
					.get(this.getButtomNormLineIndex(1));

		} catch (Exception e) {
			// 数据不全时缺省显示0
		}

		// 绘制下方指标名字
		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(bottomTipFontSize);
		float startY = getMainChartHeight() - 3 + topOffset
				- bottomOffset;
		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		String tipMacdMessage1 = "KDJ";
		table_tool_tips.setColor(Color.parseColor("#343c48"));
		canvas.drawText(tipMacdMessage1, getDataAreaLeft() + (4 + 0),
				startY + fontHeight, table_tool_tips);
		// 算出文本宽度
		float width = table_tool_tips.measureText(tipMacdMessage1 + " ");

		// 画K
		String myMessage1 = "K(" + AppSettings.getInstance(context).getKdjPeriod() + ")="
				+ ((null != k) ? formatValue(k.getValue()) : 0);
		canvas.drawText(myMessage1, getDataAreaLeft() + (4 + 0) + width + 10,
				startY + fontHeight, table_tool_tips);

		String myMessage2 = " D(" + AppSettings.getInstance(context).getKdjPeriod() + ")="
				+ ((null != d) ? formatValue(d.getValue()) : 0);
		table_tool_tips.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(myMessage2, getDataAreaLeft() + (4 + 0)
				+ table_tool_tips.measureText(myMessage1) + width + 10,
				startY + fontHeight, table_tool_tips);

	}

	/* 更加精确指定指标 */
	public int getTopNormLineIndex(int i) {
		if (this.linesData == null || this.linesData.isEmpty()
				|| getTouchX() <= 0) {
			return -1;
		}

		int index = -1;

		float catInX = getDataAreaRight() - getTouchX();

		try {
			index = linesData.get(i).getData().size()
					- ((int) Math.ceil(catInX * 1.0f / stickWidth) + drawOffset);

			if (index >= linesData.get(i).getData().size()) {
				index = linesData.get(i).getData().size() - 1;
			}
			if (index < 0) {
				index = 0;
			}
		} catch (Exception e) {
			index = -1;
		}

		return index;
	}

	private void drawSma(Canvas canvas) {

		if (null == this.linesData || this.linesData.size() == 0) {
			return;
		}

		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		int startY = (int) getDataAreaTop() + fontHeight;
		AppSettings settings = AppSettings.getInstance(getContext());

		// Needs at least three series. A failure at any item, such as a -1 index or a missing
		// series, stops drawing there, and items already drawn stay on screen.
		try {

			int i1 = this.getTopNormLineIndex(0);
			int i2 = this.getTopNormLineIndex(1);
			int i3 = this.getTopNormLineIndex(2);

			String tipScores1 = "SMA" + settings.getSmaShortPeriod() + "="
					+ formatValue(linesData.get(0).getData().get(i1).getValue());
			float lastWidth = 1;
			table_tool_tips.setTextSize(topTipFontSize);
			table_tool_tips.setColor(linesData.get(0).getColor());
			canvas.drawText(tipScores1, getDataAreaLeft() + (4 + 0),
					startY, table_tool_tips);
			// 记录最后一项
			lastWidth = table_tool_tips.measureText(tipScores1);

			String tipScores2 = " SMA" + settings.getSmaMiddlePeriod() + "="
					+ formatValue(linesData.get(1).getData().get(i2).getValue());
			table_tool_tips.setColor(linesData.get(1).getColor());

			canvas.drawText(tipScores2, getDataAreaLeft() + (4 + 0) + lastWidth, startY,
					table_tool_tips);
			// 记录最后一项
			lastWidth = table_tool_tips.measureText(tipScores1 + tipScores2);

			String tipScores3 = " SMA" + settings.getSmaLongPeriod() + "="
					+ formatValue(linesData.get(2).getData().get(i3).getValue());
			table_tool_tips.setColor(linesData.get(2).getColor());

			canvas.drawText(tipScores3, getDataAreaLeft() + (4 + 0) + lastWidth, startY,
					table_tool_tips);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawBoll(Canvas canvas) {

		if (null == this.linesData || this.linesData.size() == 0) {
			return;
		}

		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		// Sits two font heights below the data area top, one line lower than the SMA and EMA
		// readouts.
		int startY = (int) getDataAreaTop() + fontHeight + fontHeight;
		AppSettings settings = AppSettings.getInstance(getContext());

		try {

			int i1 = this.getTopNormLineIndex(0);
			int i2 = this.getTopNormLineIndex(1);

			String tipScores1 = "BOLL" + settings.getBollPeriod() + "="
					+ formatValue(linesData.get(0).getData().get(i1).getValue());
			float lastWidth = 1;
			table_tool_tips.setTextSize(topTipFontSize);
			table_tool_tips.setColor(linesData.get(0).getColor());
			canvas.drawText(tipScores1, getDataAreaLeft() + (4 + 0),
					startY, table_tool_tips);
			// 记录最后一项
			lastWidth = table_tool_tips.measureText(tipScores1);

			String tipScores2 = " BOLL" + settings.getBollDeviation() + "="
					+ formatValue(linesData.get(1).getData().get(i2).getValue());
			table_tool_tips.setColor(linesData.get(1).getColor());

			canvas.drawText(tipScores2, getDataAreaLeft() + (4 + 0) + lastWidth, startY,
					table_tool_tips);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawEma(Canvas canvas) {

		if (null == this.linesData || this.linesData.size() == 0) {
			return;
		}

		Paint table_tool_tips = new Paint();
		table_tool_tips.setColor(Color.parseColor("#00f4a7"));
		table_tool_tips.setAntiAlias(true);
		table_tool_tips.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = table_tool_tips.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		int startY = (int) getDataAreaTop() + fontHeight;
		AppSettings settings = AppSettings.getInstance(getContext());

		try {

			int i1 = this.getTopNormLineIndex(0);

			String tipScores1 = "EMA" + settings.getEmaFirstParam() + "="
					+ formatValue(linesData.get(0).getData().get(i1).getValue());
			if (null != tipScores1 && tipScores1.trim().length() != 0) {
				table_tool_tips.setTextSize(topTipFontSize);
				table_tool_tips.setColor(linesData.get(0).getColor());
				canvas.drawText(tipScores1, getDataAreaLeft() + (4 + 0),
						startY, table_tool_tips);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getPositiveStickFillColor() {
		return positiveStickFillColor;
	}

	public void setPositiveStickFillColor(int positiveStickFillColor) {
		this.positiveStickFillColor = positiveStickFillColor;
	}

	public int getNegativeStickFillColor() {
		return negativeStickFillColor;
	}

	public void setNegativeStickFillColor(int negativeStickFillColor) {
		this.negativeStickFillColor = negativeStickFillColor;
	}

	public int getBottomTipFontSize() {
		return bottomTipFontSize;
	}

	public void setBottomTipFontSize(int bottomTipFontSize) {
		this.bottomTipFontSize = bottomTipFontSize;
	}

	public int getTopTipFontSize() {
		return topTipFontSize;
	}

	public void setTopTipFontSize(int topTipFontSize) {
		this.topTipFontSize = topTipFontSize;
	}

	public List<LineSeries<CandleData>> getLinesData() {
		return linesData;
	}

	public void setLinesData(
			List<LineSeries<CandleData>> linesData) {
		this.linesData = linesData;
	}

	/**
	 * Receives the stick under the finger on down and move, or null inside the reserved right-edge
	 * zone.
	 */
	public interface OnMoveListener {
		void onStickMove(CandleData stick);
	}

	public String getTopNormType() {
		return topNormType;
	}

	public void setTopNormType(String topNormType) {
		this.topNormType = topNormType;
	}

	public DKSignalChart getUnionCandleStickChart() {
		return unionCandleStickChart;
	}

	public void setUnionCandleStickChart(DKSignalChart unionCandleStickChart) {
		this.unionCandleStickChart = unionCandleStickChart;
	}

}
