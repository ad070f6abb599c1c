/*
 * Draws a time-based line chart of LineData values with a translucent fill beneath it, a gridline
 * value scale on the left and evenly spaced date labels along the bottom. Each onDraw runs the
 * same sequence. computeBounds finds the value range and builds the date labels. drawValueAxis
 * widens that range and sets axisMin and axisMax. drawDateAxis draws the vertical lines and
 * labels. drawArea then maps each point into the plot, and it needs the axis bounds set in the
 * step before it. The first and last entries fix the time span, and any point whose time falls
 * outside that span is skipped. Any exception during drawing is caught and printed, so a failed
 * step leaves the chart partly drawn.
 */
package me.gold.day.android.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.view.model.LineData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.gold.day.android.ui.liveroom.common.LogUtil;

public class ETFView extends BaseGraphView {
	String tag = "ETFView";

	/**
	 * Overwritten by computeBounds on every draw that has data, then widened by half a gridline
	 * step in drawValueAxis, so values passed to the setters do not survive the next draw and the
	 * getters return the widened range.
	 */
	double maxValue = 0.0;
	double minValue = 0.0;
	/**
	 * Stored through setZuoClosed.
	 */
	double previousClose = 0.0;

	// 时间
	long startTime;
	/**
	 * Times of the first and last LineData, set in computeBounds; together they define the
	 * horizontal span mapped onto the plot width.
	 */
	long endTime;

	// 纵轴最小、最大刻度值
	double axisMin;
	/**
	 * First and last gridline values from drawValueAxis; drawArea maps values in this range onto
	 * the plot height, so they keep stale values if drawValueAxis returns early.
	 */
	double axisMax;

	// 绘制的数据
	private List<LineData> lineDatas;

	// 绘制直线的类型
	String type = Constants.DEFAULT_TYPE;

	// 纵坐标字体颜色

	protected int latitudeFontColorTop = Color.WHITE;
	protected int latitudeFontColorBottom = Color.WHITE;

	// 区域里的直线的多种类型
	private PathEffect pathEffect = new DashPathEffect(new float[] {
			10, 10, 10, 10 }, 1);
	// 区域颜色
	private int areaColor = Color.parseColor("#5ccccc");
	// 效果颜色
	private int effectColor = Color.parseColor("#00ff33");
	// 线条颜色
	private int lineColor = Color.WHITE;
	// 线条宽度
	float lineStrokeWidth = 1;
	// 区域透明度
	private int areaAlpha = 70;

	public ETFView(Context context) {
		super(context);
	}

	public ETFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ETFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 计算数据的最大最小值，以及绘制图形数据
	 */
	void computeBounds() {
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		// The first element seeds both extremes, so negative or all-equal values are handled; for
		// values 12, 9, 15 the result is min 9, max 15.
		for (int i = 0; i < lineDatas.size(); i++) {
			if (i == 0) {
				maxValue = lineDatas.get(i).getValue();
				minValue = lineDatas.get(i).getValue();
			} else {
				if (maxValue < lineDatas.get(i).getValue()) {
					maxValue = lineDatas.get(i).getValue();
				}
				if (minValue > lineDatas.get(i).getValue()) {
					minValue = lineDatas.get(i).getValue();
				}
			}
		}

		// 显示时间

		axisXtitles.clear();

		// The span is cut into longitudeLineNumber - 1 equal steps. With a 4-day span and 5 lines,
		// labels fall on each day. If longitudeLineNumber is 1, the long division throws and is
		// caught here, which leaves axisXtitles empty, so both axis methods then draw nothing.
		try {

			// Uses the default locale and time zone for the day labels.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			startTime = lineDatas.get(0).getTime();
			endTime = lineDatas.get(lineDatas.size() - 1).getTime();

			// Integer division truncates, so for a 10 ms span and 4 lines the step is 3 and the
			// last label sits at 9 rather than 10.
			long dayLong = (endTime - startTime) / (longitudeLineNumber - 1);
			int size = longitudeLineNumber;
			for (int i = 0; i < size; i++) {
				Date date = new Date(startTime + dayLong * i);
				String dataStr = dateFormat.format(date);
				axisXtitles.add(dataStr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogUtil.logError(tag, "onDraw");
		super.onDraw(canvas);
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		// Order matters: drawValueAxis needs the range and labels from computeBounds, and drawArea
		// needs the axisMin and axisMax that drawValueAxis sets.
		try {
			computeBounds();
			drawValueAxis(canvas);
			// 绘制时间轴
			drawDateAxis(canvas);
			// 绘制折线
			drawArea(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绘制曲线
	 */
	protected void drawArea(Canvas canvas) {
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		// The path outlines the filled region under the line, while each segment of the line
		// itself is drawn directly with linePaint inside the loop.
		Path path = new Path();// 为绘制区域的线
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);

		paint.setColor(areaColor);
		// Applied after setColor, so this alpha (0–255) replaces whatever alpha areaColor carried.
		paint.setAlpha(areaAlpha);
		Paint linePaint = new Paint();
		linePaint.setStyle(Style.FILL);
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setAntiAlias(true);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 设置PaintFlagsDrawFilter
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The filter stays on this canvas afterwards and adds anti-aliasing and bitmap filtering
		// to every paint drawn with it, including the area fill below.
		canvas.setDrawFilter(pfd);

		// p and q hold the previous point; p of 0 means no point has been placed yet.
		float p = 0;
		float q = 0;
		// 最后一个连线点的横坐标，用于闭合区域
		float m = 0;
		for (int i = 0; i < lineDatas.size(); i++) {
			LineData item = lineDatas.get(i);
			if (item.getTime() < startTime) {
				continue;
			}
			if (item.getTime() > endTime) {
				continue;
			}
			// x is proportional to elapsed time. With drawWidth 300 and a 10-day span, a point at
			// day 5 gets dayWidth 150, so x = axisXleftWidth + 150.
			long timebuffer = endTime - startTime;
			long dayBuffer = item.getTime() - startTime;
			float dayWidth = getDrawWidth() * dayBuffer / timebuffer;
			float x = axisXleftWidth + dayWidth;
			// axisMin maps to the bottom of the plot and axisMax maps drawHeight above it. With
			// min 10, max 20 and drawHeight 200, a value of 15 sits 100 px above the bottom. A
			// flat range puts the line at mid-height.
			double hi = item.getValue() - axisMin;
			float y = axisMax == axisMin ? getHeight() - axisYbottomHeight - getDrawHeight() / 2
					: getHeight() - axisYbottomHeight - (float) (hi * getDrawHeight() /(axisMax - axisMin));
			// The first point opens the path at the plot's bottom edge below x and then rises to
			// the point, so the fill reaches down to the baseline.
			if (p == 0) {
				path.moveTo(x, axisYtopHeight + getDrawHeight());// 移动画笔到（x,y）
				path.lineTo(x, y);// 将画笔移动到指定坐标
				p = x;
				q = y;
			} else {

				path.lineTo(x, y);
				canvas.drawLine(p, q, x, y, linePaint);
				m = x;
				p = x;
				q = y;
			}

		}
		// Drops from the last point's x back to the bottom edge; close() returns to the starting
		// bottom corner. Because the fill is drawn after the segments, the translucent area is
		// painted over the line.
		path.lineTo(m, axisYtopHeight + getDrawHeight());
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * 绘制Y轴
	 * 
	 * @param c
	 */
	protected void drawValueAxis(Canvas c) {
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		// Empty date labels also skip this method, so axisMin and axisMax keep their previous
		// values, which are 0 before the first full draw.
		if (axisXtitles == null || axisXtitles.size() == 0) {
			return;
		}

		// Pads the range by half a step at each end, then recomputes the step. For min 10, max 20
		// and 5 lines: the step is 2.5, giving min 8.75 and max 21.25; the new step is 3.125, so
		// the labels are 8.75, 11.875, 15, 18.125 and 21.25.
		double space = (this.maxValue - this.minValue)
				/ (this.latitudeLineNumber - 1);
		maxValue = maxValue + space / 2;
		minValue = minValue - space / 2;
		space = (this.maxValue - this.minValue)
				/ (this.latitudeLineNumber - 1);

		double start = minValue;

		axisYleftTitles.clear();
		// The first and last generated values become axisMin and axisMax, matching the padded
		// minValue and maxValue up to rounding.
		for (int j = 0; j < this.latitudeLineNumber; j++) {
			double v = start + j * space;
			axisYleftTitles.add(formatNumber(v));
			if (j == 0) {
				axisMin = v;
			}
			if (j == this.latitudeLineNumber - 1) {
				axisMax = v;
			}
			if (v == previousClose) {

			}

		}
		// 绘制纬线
		int latitudeLineNum = this.latitudeLineNumber;
		float drawHeight = getDrawHeight();
		Paint linePaint = new Paint();
		linePaint.setColor(latitudeColor);
		linePaint.setStrokeWidth(strokeWidth);

		// 绘制注释文字的笔
		Paint textPaint = new Paint();
		textPaint.setColor(latitudeFontColor);
		textPaint.setTextSize(latitudeFontSize);

		float fromX = axisXleftWidth;
		float fromY = getHeight() - axisYbottomHeight;
		float toX = 0;
		float toY = 0;
		// Lines are laid out from the bottom upward, so label i, which increases with i, lands on
		// line i and the smallest value ends up at the bottom.
		float space_y = latitudeLineNum > 1 ? drawHeight
				/ (latitudeLineNum - 1) : 0;
		for (int i = 0; i < latitudeLineNum; i++) {
			toX = getWidth() - axisXrightWidth;
			toY = fromY - i * (space_y);

			// 绘制线
			c.drawLine(fromX, toY, toX, toY, linePaint);
			// 绘制文字
			textPaint.setColor(latitudeFontColor);
			String text = axisYleftTitles.get(i);
			float textWidth = textPaint.measureText(text);
			FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
			// The label box ends at the plot's left edge, is textWidth plus commonPadding wide and
			// is one font height tall around the line. The baseline formula centres the glyphs
			// vertically in it, and CENTER alignment centres them horizontally.
			Rect rect = new Rect((int) (fromX - textWidth - commonPadding),
					(int) (toY - (fontMetrics.bottom - fontMetrics.top) / 2),
					(int) (fromX),
					(int) (toY + (fontMetrics.bottom - fontMetrics.top) / 2));
			int baseline = rect.top
					+ (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			textPaint.setTextAlign(Align.CENTER);
			c.drawText(text, rect.centerX(), baseline, textPaint);
		}
	}

	/**
	 * 绘制X轴
	 * 
	 * @param c
	 */
	protected void drawDateAxis(Canvas c) {
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		if (axisXtitles == null || axisXtitles.size() == 0) {
			return;
		}
		// 绘制经线
		int longitudeLineNum = this.longitudeLineNumber;
		float drawHeight = getDrawHeight();
		Paint linePaint = new Paint();
		linePaint.setColor(longitudeColor);
		linePaint.setStrokeWidth(strokeWidth);

		// 绘制注释文字的笔
		Paint textPaint = new Paint();
		textPaint.setColor(longitudeFontColor);
		textPaint.setTextSize(longitudeFontSize);

		float fromX = axisXleftWidth;
		float fromY = axisYtopHeight;
		float toX = 0;
		float toY = 0;
		// Vertical lines are evenly spaced, which matches the evenly stepped times used for the
		// labels in computeBounds.
		float space_x = longitudeLineNum > 1 ? getDrawWidth()
				/ (longitudeLineNum - 1) : 0;

		for (int i = 0; i < longitudeLineNum; i++) {
			toX = fromX + i * space_x;
			toY = fromY + drawHeight;

			// 绘制线
			c.drawLine(toX, fromY, toX, toY, linePaint);
			// 绘制文字
			if (i >= axisXtitles.size()) {
				return;
			}
			String text = axisXtitles.get(i);
			float textWidth = textPaint.measureText(text);
			float paddingWidth = toX - textWidth / 2;// 使底部文字居中对齐每一条经线
			// The first label is left-aligned and the last right-aligned so both stay inside the
			// plot width. With a single line, the right alignment wins.
			if (i == 0) {
				paddingWidth = toX;
			}
			if (i == longitudeLineNum - 1) {
				paddingWidth = toX - textWidth;
			}
			// The baseline sits axisYbottomHeight below the bottom of the plot area.
			c.drawText(text, paddingWidth, axisYbottomHeight + toY, textPaint);

		}
	}

	public List<LineData> getLineDatas() {
		return lineDatas;
	}

	/**
	 * Held by reference and re-read on every onDraw; nothing here requests a redraw.
	 */
	public void setLineDatas(List<LineData> lineDatas) {
		this.lineDatas = lineDatas;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getPreviousClose() {
		return previousClose;
	}

	public void setZuoClosed(double previousClose) {
		this.previousClose = previousClose;
	}

	public String getType() {
		return type;
	}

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

	public void setAreaAlph(int areaAlpha) {
		this.areaAlpha = areaAlpha;
	}

	public PathEffect getPathEffect() {
		return pathEffect;
	}

	public void setPathEffect(PathEffect pathEffect) {
		this.pathEffect = pathEffect;
	}

	public int getLatitudeFontColorTop() {
		return latitudeFontColorTop;
	}

	public void setLatitudeFontColorTop(int latitudeFontColorTop) {
		this.latitudeFontColorTop = latitudeFontColorTop;
	}

	public int getLatitudeFontColorBottom() {
		return latitudeFontColorBottom;
	}

	public void setLatitudeFontColorBottom(int latitudeFontColorBottom) {
		this.latitudeFontColorBottom = latitudeFontColorBottom;
	}

	public float getLineStrokeWidth() {
		return lineStrokeWidth;
	}

	public void setLineStrokeWidth(float lineStrokeWidth) {
		this.lineStrokeWidth = lineStrokeWidth;
	}

}
