/*
 * Lays out a main data area and an optional sub area, draws their borders, dashed horizontal grid
 * lines and right-side price labels, and exposes the layout math that subclasses use to place
 * candles and lines. Every size comes from the view's height and width plus the margins set
 * through setQuadrantHeightTop, setQuadrantHeightMiddle and the axis title setters. None of the
 * setters redraws, so a change shows on the next draw. Most remaining state is style and label
 * data that subclasses read through getters.
 */
package cn.calrenor.day.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 网格图: 主图(上)和副图(下)两块数据区、边框、横向网格线和右侧的价格刻度。
 * <p>
 * 纵向布局: 主图占 0..getMainChartHeight(), 主图的数据画在 chartTop 到
 * getMainChartHeight() - axisMarginBottom 之间; 副图在其下, 最底部留 getAxisXTitleHeight() 高写时间。
 * 不显示副图时主图占满, 数据画到 getMainChartHeight() - getAxisXTitleHeight()。
 * 横向: 数据区从 borderMargin 开始, 右侧留 axisYTitleQuadrantWidth 宽写价格。
 * K线数据的前 tempKlineCount 根是空K线, 占数据区最右边的位置。
 */
public class UnionGridChart extends BaseChart {

    /** 主图占(总高度 - 时间栏)的比例 */
    private static final float MAIN_CHART_RATIO = 0.7f;

    // 子类直接使用的布局值
    protected float borderMargin = 2;
    /**
     * Top of the main data area, set together with paddingTop and topOffset by
     * setQuadrantHeightTop.
     */
    protected float chartTop = 0;
    protected float paddingTop = 0;
    protected float topOffset = 0;
    protected float axisMarginTop = 0;
    /**
     * Gap between the main and sub charts, set by setQuadrantHeightMiddle.
     */
    protected float axisMarginBottom = 0;
    protected float paddingBottom = 0;
    protected float bottomOffset = 0;
    /**
     * axisMarginBottom minus chartTop, kept current by both quadrant setters.
     */
    protected float clampMargin = 0;
    /**
     * Width reserved right of the data area for the price labels.
     */
    protected int axisYTitleSpace = 60;
    protected int axisYTitleVisibility = View.VISIBLE;
    protected boolean showButtomChart = true;
    /** 坐标轴位置(setAxisYPosition) */
    protected int chartMode = 16;

    private int axisXTitleQuadrantHeight = 30;
    /**
     * Number of blank candles at the start of the data list; it stays 0 until setTempKlineCount is
     * called.
     */
    private int tempKlineCount = 0;

    private int latitudeNum = 4;
    private int buttomLatitudeNum = 3;
    private int longitudeNum = 4;
    private boolean displayLatitude = true;
    private boolean displayLatitudeTitle = true;
    private boolean displayLongitude = true;
    private boolean displayLongitudeTitle = true;
    private boolean displayCrossYOnTouch = true;
    private boolean showTopNorm = true;

    private int commonTextSize = 18;
    private int latitudeFontSize = 18;
    private int longitudeFontSize = 18;

    private int borderColor = Color.DKGRAY;
    private int latitudeColor = Color.GRAY;
    private int longitudeColor = Color.GRAY;
    private int latitudeFontColor = Color.GRAY;
    private int longitudeFontColor = Color.GRAY;
    private int crossLineColor = Color.GRAY;

    /**
     * Main chart price labels, bottom value first; with fewer than two, no grid is drawn.
     */
    private List<String> latitudeTopTitles = new ArrayList<String>();
    private List<String> latitudeButtomTitles = new ArrayList<String>();
    private List<String> longitudeTitles = new ArrayList<String>();

    public UnionGridChart(Context context) {
        super(context);
    }

    public UnionGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made on each draw, and its STROKE style outlines the areas instead of
        // filling them.
        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        border.setColor(borderColor);
        // The main border spans the data area from left to right and from chartTop to
        // getDataAreaBottom.
        canvas.drawRect(getDataAreaLeft(), chartTop, getDataAreaRight(), getDataAreaBottom(), border);
        if (hasSubChart()) {
            canvas.drawRect(getDataAreaLeft(), getSubDataTop(), getDataAreaRight(), getSubDataBottom(), border);
        }
        drawLatitudes(canvas, latitudeTopTitles, chartTop, getDataAreaBottom());
        if (hasSubChart()) {
            drawLatitudes(canvas, latitudeButtomTitles, getSubDataTop(), getSubDataBottom());
        }
    }

    /** 横线与右侧刻度: titles 从下(最小)到上(最大)均匀分布在 top..bottom 之间 */
    private void drawLatitudes(Canvas canvas, List<String> titles, float top, float bottom) {
        // Two labels are the minimum; with one, steps would be 0 and the division below would
        // divide by zero.
        if (titles == null || titles.size() < 2) {
            return;
        }
        Paint line = new Paint();
        line.setColor(latitudeColor);
        line.setPathEffect(getDashEffect());
        Paint text = new Paint();
        text.setAntiAlias(true);
        text.setColor(latitudeFontColor);
        text.setTextSize(latitudeFontSize);
        Paint.FontMetrics fm = text.getFontMetrics();
        int steps = titles.size() - 1;
        for (int i = 0; i <= steps; i++) {
            // Spreads the labels evenly from the bottom up. Example: top 20, bottom 659 and five
            // labels give steps of 159.75, so y = 659, 499.25, 339.5, 179.75 and 20.
            float y = bottom - (bottom - top) * i / steps;
            // Only the inner lines are drawn, because the outer ones would sit on the border
            // rectangle.
            if (displayLatitude && i > 0 && i < steps) {
                canvas.drawLine(getDataAreaLeft(), y, getDataAreaRight(), y, line);
            }
            if (displayLatitudeTitle && axisYTitleVisibility == View.VISIBLE) {
                // 最上和最下的刻度写在线内侧, 其余的以线为中心
                float baseline = i == 0 ? y - fm.descent : i == steps ? y - fm.ascent : y - (fm.ascent + fm.descent) / 2;
                // Labels start 4 px right of the data area, inside the axisYTitleSpace strip.
                canvas.drawText(titles.get(i), getDataAreaRight() + 4, baseline, text);
            }
        }
    }

    /** 子类绘制在指标线之上的内容 */
    protected void drawOverlays(Canvas canvas) {
    }

    protected boolean zoomIn() {
        return false;
    }

    protected boolean zoomOut() {
        return false;
    }

    public String formatValue(double value) {
        // Locale.US fixes the decimal point as a dot. Example: 3.14159 becomes 3.14.
        return String.format(Locale.US, "%.2f", value);
    }

    // ============ 布局

    public float getMainChartHeight() {
        // Without a sub chart the main chart takes the full height, and getDataAreaBottom takes
        // the time strip out of it.
        if (!hasSubChart()) {
            return getHeight();
        }
        // Example: height 1000 and a 30 px time strip give 970 * 0.7 = 679.
        return (getHeight() - getAxisXTitleHeight()) * MAIN_CHART_RATIO;
    }

    public float getSubChartHeight() {
        // Includes the time strip: 321 in the example above.
        return getHeight() - getMainChartHeight();
    }

    /** 主图数据区底部 */
    public float getDataAreaBottom() {
        // Example with a sub chart, chartTop 20, a middle gap of 40 and main height 679: 679 - 40
        // + 20 = 659. Without a sub chart and with height 1000: 1000 - 30 = 970.
        return hasSubChart() ? getMainChartHeight() - axisMarginBottom + chartTop
                : getMainChartHeight() - getAxisXTitleHeight();
    }

    float getSubDataTop() {
        // The sub area starts below the main chart by the same padding as the main top, 679 + 20 =
        // 699 in the example.
        return getMainChartHeight() + paddingTop;
    }

    float getSubDataBottom() {
        // Ends 2 px above the time strip: 1000 - 30 - 2 = 968.
        return getHeight() - getAxisXTitleHeight() - 2;
    }

    public float getAxisXTitleHeight() {
        return axisXTitleQuadrantHeight;
    }

    public float getTitleOffset() {
        return 0;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public float getDataAreaLeft() {
        return borderMargin;
    }

    public int getDataAreaWidth() {
        // The cast truncates. Example: width 1080, border 2 and title space 60 give 1080 - 4 - 60
        // = 1016, so the right edge is at 1018.
        return (int) (getWidth() - 2 * borderMargin - axisYTitleSpace);
    }

    public float getDataAreaRight() {
        return getDataAreaLeft() + getDataAreaWidth();
    }

    public float getDataAreaTop() {
        return chartTop;
    }

    public float getAxisYTitleWidth() {
        return axisYTitleSpace;
    }

    /** 最右边一根K线的中心 */
    public float getFirstStickX() {
        // With the base stick width of 0 this is just the right edge.
        return getDataAreaRight() - getStickWidth() / 2;
    }

    /** 子类给出K线宽度 */
    public float getStickWidth() {
        return 0;
    }

    /** 子类给出画在最右边的K线序号 */
    public int getDrawOffset() {
        return 0;
    }

    /** 指标线上画在最右边的点距末尾的距离: 末尾的空K线不画 */
    public int getIndexOffset() {
        // Keeps the blank candles off-screen: with 8 blanks, a draw offset of 3 gives 8 and an
        // offset of 12 gives 12.
        return Math.max(getDrawOffset(), tempKlineCount);
    }

    public int getDataStartIndex() {
        return tempKlineCount;
    }

    public void setTempKlineCount(int tempKlineCount) {
        this.tempKlineCount = tempKlineCount;
    }

    public boolean hasSubChart() {
        return showButtomChart;
    }

    public void setDisplaySubChart(boolean display) {
        this.showButtomChart = display;
    }

    public boolean isShowTopNorm() {
        return showTopNorm;
    }

    /** 主图顶部留白 */
    public void setQuadrantHeightTop(int height) {
        chartTop = height;
        paddingTop = height;
        topOffset = height;
        // Both quadrant setters recompute this, so calling them in either order leaves the same
        // clampMargin.
        clampMargin = axisMarginBottom - chartTop;
    }

    /** 主图与副图之间的间隔 */
    public void setQuadrantHeightMiddle(int height) {
        axisMarginBottom = height;
        paddingBottom = height;
        bottomOffset = height;
        clampMargin = axisMarginBottom - chartTop;
    }

    public void setAxisXTitleQuadrantHeight(int height) {
        this.axisXTitleQuadrantHeight = height;
    }

    public void setAxisYTitleQuadrantWidth(int width) {
        this.axisYTitleSpace = width;
    }

    public void setAxisYPosition(int position) {
        this.chartMode = position;
    }

    // ============ 网格与文字

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getButtomLatitudeNum() {
        return buttomLatitudeNum;
    }

    public void setButtomLatitudeNum(int buttomLatitudeNum) {
        this.buttomLatitudeNum = buttomLatitudeNum;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
        this.displayLatitudeTitle = displayLatitudeTitle;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
        this.displayLongitudeTitle = displayLongitudeTitle;
    }

    public void setDisplayCrossYOnTouch(boolean displayCrossYOnTouch) {
        this.displayCrossYOnTouch = displayCrossYOnTouch;
    }

    public void setLatitudeTopTitles(List<String> titles) {
        this.latitudeTopTitles = titles;
    }

    public void setLatitudeButtomTitles(List<String> titles) {
        this.latitudeButtomTitles = titles;
    }

    public void setLongitudeTitles(List<String> titles) {
        this.longitudeTitles = titles;
    }

    public boolean isDashLongitude() {
        return true;
    }

    public PathEffect getDashEffect() {
        // Each call builds a new pattern of 6 px on and 4 px off.
        return new DashPathEffect(new float[] { 6, 4 }, 0);
    }

    public float getLineWidth() {
        return 2;
    }

    public float getStickLineWidth() {
        return 2;
    }

    public void setmCommonTextSize(int size) {
        this.commonTextSize = size;
    }

    public int getLabelFontSize() {
        return commonTextSize;
    }

    public void setLatitudeFontSize(int size) {
        this.latitudeFontSize = size;
    }

    public int getLongitudeFontSize() {
        return longitudeFontSize;
    }

    public void setLongitudeFontSize(int size) {
        this.longitudeFontSize = size;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setLatitudeColor(int color) {
        this.latitudeColor = color;
    }

    public int getLongitudeColor() {
        return longitudeColor;
    }

    public void setLongitudeColor(int color) {
        this.longitudeColor = color;
    }

    public void setLatitudeFontColor(int color) {
        this.latitudeFontColor = color;
    }

    public int getLongitudeFontColor() {
        return longitudeFontColor;
    }

    public void setLongitudeFontColor(int color) {
        this.longitudeFontColor = color;
    }

    public int getCrossLineColor() {
        return crossLineColor;
    }

    public void setCrossLinesColor(int color) {
        this.crossLineColor = color;
    }
}
