/*
 * Draws FollowCurve monthly income rates as a polyline against creation time, with percentage
 * labels to the right of the plot and one label per distinct month along the bottom. Each onDraw
 * runs the same sequence as the other chart. computeBounds finds the rate range and builds month
 * labels with their tick times. drawValueAxis sets minRate and maxRate for drawArea. drawDateAxis
 * places each month label at its tick time. The rate range is not padded, and only line segments
 * between consecutive points are drawn. Exceptions during drawing are caught and printed.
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
import cn.calrenor.day.entity.FollowCurve;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.ui.liveroom.common.LogUtil;

public class ShouyiView extends BaseGraphView {
	String tag = "ShoutyiView";

	/**
	 * Overwritten by computeBounds on every draw that has data, so the setters have no lasting
	 * effect.
	 */
	double maxValue = 0.0;
	double minValue = 0.0;

	// 时间
	long startTime;
	long endTime;

	/**
	 * Bottom and top gridline values from drawValueAxis; with no padding they equal minValue and
	 * maxValue up to rounding, and drawArea maps rates between them.
	 */
	double maxRate;
	double minRate;

	// 绘制的数据
	private List<FollowCurve> lineDatas;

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

	/**
	 * Parallel to axisXtitles: entry i is the creation time of the first record in the month of
	 * label i; drawDateAxis draws nothing unless both lists have the same size.
	 */
	protected List<Long> tickTimes = new ArrayList<Long>();

	public ShouyiView(Context context) {
		super(context);
	}

	public ShouyiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShouyiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 计算数据的最大最小值，以及绘制图形数据
	 */
	void computeBounds() {
		if (lineDatas == null || lineDatas.size() == 0) {
			return;
		}
		// The first record seeds both extremes; for rates 0.05, -0.01 and 0.08 the result is min
		// -0.01, max 0.08.
		for (int i = 0; i < lineDatas.size(); i++) {
			if (i == 0) {
				maxValue = lineDatas.get(i).getMonthIncomeRate();
				minValue = lineDatas.get(i).getMonthIncomeRate();
			} else {
				if (maxValue < lineDatas.get(i).getMonthIncomeRate()) {
					maxValue = lineDatas.get(i).getMonthIncomeRate();
				}
				if (minValue > lineDatas.get(i).getMonthIncomeRate()) {
					minValue = lineDatas.get(i).getMonthIncomeRate();
				}
			}
		}

		// 显示时间

		axisXtitles.clear();
		tickTimes.clear();

		try {

			// Month number without a leading zero plus a literal suffix, using the default locale
			// and time zone.
			SimpleDateFormat format = new SimpleDateFormat("M月");
			startTime = lineDatas.get(0).getCreateTime();
			endTime = lineDatas.get(lineDatas.size()-1).getCreateTime();

			// If longitudeLineNumber is 1, this division throws before any label is added, leaving
			// both lists empty, so the axes draw nothing.
			long dayLong = (endTime - startTime) / (longitudeLineNumber - 1);
			// A new label is added only for a month text not seen yet, so records dated Jan 5, Jan
			// 20 and Feb 3 give two labels with ticks at Jan 5 and Feb 3. The same month in
			// another year matches the existing text and gets no label.
			for(int i=0;i<lineDatas.size();i++){
				FollowCurve data = lineDatas.get(i);
				if(i==0){
					tickTimes.add(data.getCreateTime());
					String m = format.format(new Date(data.getCreateTime()));
					axisXtitles.add(m);
					continue;
				}
				String month = format.format(new Date(data.getCreateTime()));
				if (axisXtitles.contains(month)) {
					continue;
				} else {
					tickTimes.add(data.getCreateTime());
					axisXtitles.add(month);
				}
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
		// drawArea relies on minRate and maxRate that drawValueAxis sets, so drawValueAxis must
		// run before it.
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
		Path path = new Path();
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);

		paint.setColor(areaColor);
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
		canvas.setDrawFilter(pfd);

		// Both being 0 marks that no point has been placed yet.
		float p = 0;
		float q = 0;
		for (int i = 0; i < lineDatas.size(); i++) {
			FollowCurve item = lineDatas.get(i);
			if (item.getCreateTime() < startTime) {
				continue;
			}
			if (item.getCreateTime() > endTime) {
				continue;
			}
			long timebuffer = endTime - startTime;
			long dayBuffer = item.getCreateTime() - startTime;
			// For a 60-day span and drawWidth 600, a record 30 days in lands at axisXleftWidth +
			// 300.
			float dayWidth = getDrawWidth() * dayBuffer / timebuffer;
			float x = axisXleftWidth + dayWidth;
			// With minRate 0.02, maxRate 0.10 and drawHeight 200, a rate of 0.06 sits 100 px above
			// the bottom. Equal bounds put every point on the bottom line.
			double hi = item.getMonthIncomeRate() - minRate;
			float y = getHeight()
					- axisYbottomHeight
					- (maxRate == minRate ? 0 : (float) (hi * getDrawHeight() / (maxRate - minRate)));
			// The first point only records the start; each later point draws a segment from the
			// previous one.
			if (p == 0 && q == 0) {
				p = x;
				q = y;
			} else {
				
				canvas.drawLine(p, q, x, y, linePaint);
				p = x;
				q = y;
			}

		}
		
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
		if (axisXtitles == null || axisXtitles.size() == 0) {
			return;
		}

		// With min 0.02, max 0.10 and 5 lines, the step is 0.02. Each value is multiplied by 100
		// before formatting, so the labels come from 2, 4, 6, 8 and 10, each followed by a percent
		// sign.
		double space = (this.maxValue - this.minValue)
				/ (this.latitudeLineNumber - 1);

		double start = minValue;

		axisYleftTitles.clear();
		// Both title lists receive the same texts; this method draws only the right-hand ones.
		this.axisYrightTitles.clear();
		for (int j = 0; j < this.latitudeLineNumber; j++) {
			double v = start + j * space;
			axisYleftTitles.add(formatNumber(v * 100) + "%");
			this.axisYrightTitles.add(formatNumber(v * 100) + "%");
			if (j == 0) {
				minRate = v;
			}
			if (j == this.latitudeLineNumber - 1) {
				maxRate = v;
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
		float space_y = latitudeLineNum > 1 ? drawHeight
				/ (latitudeLineNum - 1) : 0;
		for (int i = 0; i < latitudeLineNum; i++) {
			toX = getWidth() - axisXrightWidth;
			toY = fromY - i * (space_y);

			// 绘制线
			c.drawLine(fromX, toY, toX, toY, linePaint);
			// 绘制文字
			textPaint.setColor(latitudeFontColor);
			String text = axisYrightTitles.get(i);
			float textWidth = textPaint.measureText(text);
			FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
			// The label box starts commonPadding to the right of the plot's right edge and is one
			// font height tall, centred on the gridline.
			Rect rect = new Rect((int) (toX + commonPadding),
					(int) (toY - (fontMetrics.bottom - fontMetrics.top) / 2),
					(int) (toX + commonPadding + textWidth),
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
		if (tickTimes == null || tickTimes.size() == 0) {
			return;
		}
		// Mismatched sizes would pair a label with the wrong time, so the method returns instead
		// of drawing.
		if (axisXtitles.size() != tickTimes.size()) {
			return;
		}
		// Only labels are drawn here, and their count follows the distinct months rather than
		// longitudeLineNumber.
		int longitudeLineNum = axisXtitles.size();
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

		for (int i = 0; i < longitudeLineNum; i++) {
			long timebuffer = endTime - startTime;
			float drawWidth = getDrawWidth();
			long tickTime = tickTimes.get(i);
			long dayBuffer = tickTime - startTime;
			// Positions a label by its tick time. For a span from Jan 5 to Mar 6 (60 days) and
			// drawWidth 600, a Feb 4 tick is 30 days in, so it sits 300 px right of the left edge.
			// A zero span puts every label at the left edge.
			toX = timebuffer == 0 ? fromX : fromX + (float)dayBuffer *drawWidth / (float)timebuffer;
			toY = fromY + drawHeight;

			// 绘制文字
			if(i>=axisXtitles.size()){
				return;
			}
			String text = axisXtitles.get(i);
			float textWidth = textPaint.measureText(text);
			float paddingWidth = toX - textWidth / 2;// 使底部文字居中对齐每一条经线
			// The first label is left-aligned at its tick, middle labels are centred, and the last
			// is right-aligned. A single label stays left-aligned because of the size check.
			if (i == 0) {
				paddingWidth = toX;
			}
			if(axisXtitles.size() > 1){
				if (i == longitudeLineNum - 1) {
					paddingWidth = toX - textWidth;
				}
			}
			
			// The baseline goes halfway down the bottom margin, plus half the font size, which
			// roughly centres the text vertically in that margin.
			c.drawText(text, paddingWidth, axisYbottomHeight / 2 + toY
					+ longitudeFontSize / 2, textPaint);

		}
	}

	public List<FollowCurve> getLineDatas() {
		return lineDatas;
	}

	/**
	 * Held by reference and re-read on every onDraw; setting it does not request a redraw.
	 */
	public void setLineDatas(List<FollowCurve> lineDatas) {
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
