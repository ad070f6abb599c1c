/*
 * A base Android view that holds the styling and layout settings shared by charts: stroke width,
 * font sizes and colors for the longitude and latitude grid lines and their labels, margins
 * reserved on each side for axis labels, grid line counts, and the title lists for the bottom,
 * left and right axes. Subclasses read the protected fields directly, and getDrawWidth and
 * getDrawHeight subtract the margins from the view size to give the plotting area. Setters only
 * store values and never request a redraw. Two helpers round numbers to two decimals for labels.
 */
package me.gold.day.android.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base graph view class
 *
 */
public class BaseGraphView extends View {
    /**
     * Used as the starting value for both the longitude and the latitude font size.
     */
    public static final int DEFAULT_FONT_SIZE = 20;
    /**
     * ARGB color ints with full alpha, used as defaults for label text and grid lines.
     */
    public static final int DEFAULT_COLOR_WHITE = 0xFFFFFFFF;
    public static final int DEFAULT_COLOR_GRAY = 0xFF888888;

    /**
     * Stroke width for chart lines, read by subclasses when drawing.
     */
    protected float strokeWidth = 1f;

    /** longitude font size */
    protected int longitudeFontSize = DEFAULT_FONT_SIZE;

    /** latitude font size */
    protected int latitudeFontSize = DEFAULT_FONT_SIZE;

    /**
     * Label text colors default to opaque white, while the grid lines themselves default to gray.
     */
    protected int longitudeFontColor = DEFAULT_COLOR_WHITE;
    protected int latitudeFontColor = DEFAULT_COLOR_WHITE;

    /** latitude line color */
    protected int latitudeColor = DEFAULT_COLOR_GRAY;

    /** longitude line color, default is gray */
    protected int longitudeColor = DEFAULT_COLOR_GRAY;

    /**
     * Margins in pixels kept free around the plot area for axis labels; all start at 0, so the
     * plot fills the whole view until they are set.
     */
    protected int axisXleftWidth;
    protected int axisXrightWidth;
    protected int axisYtopHeight;
    protected int axisYbottomHeight;

    /**
     * How many grid lines of each kind to draw; only stored here, so any range check is up to the
     * drawing code.
     */
    protected int longitudeLineNumber = 5;
    protected int latitudeLineNumber = 5;

    /** latitude horizontal axis value */
    protected List<String> axisXtitles = new ArrayList<String>();

    /** longitude left vertical axis value */
    protected List<String> axisYleftTitles = new ArrayList<String>();

    /** longitude right vertical axis value */
    protected List<String> axisYrightTitles = new ArrayList<String>();

    /** common padding */
    protected int commonPadding = 5;

    /**
     * The usual View constructors for creating the view in code or inflating it from XML.
     */
    public BaseGraphView(Context context) {
        super(context);
    }


    public BaseGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BaseGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public List<String> getAxisXtitles() {
        return axisXtitles;
    }


    /**
     * Keeps the caller's list itself, so later edits to that list show up in the titles.
     */
    public void setAxisXtitles(List<String> axisXtitles) {
        this.axisXtitles = axisXtitles;
    }


    public List<String> getAxisYleftTitles() {
        return axisYleftTitles;
    }


    public void setAxisYleftTitles(List<String> axisYleftTitles) {
        this.axisYleftTitles = axisYleftTitles;
    }


    public List<String> getAxisYrightTitles() {
        return axisYrightTitles;
    }


    public void setAxisYrightTitles(List<String> axisYrightTitles) {
        this.axisYrightTitles = axisYrightTitles;
    }


    /**
     * For example, a view 400 pixels wide with margins of 50 on the left and 30 on the right gives
     * 320; the result is 0 or less before layout or when the margins exceed the width.
     */
    protected float getDrawWidth() {
        return super.getWidth() - axisXleftWidth - axisXrightWidth;
    }


    /**
     * Same as getDrawWidth but vertical: view height minus the top and bottom margins.
     */
    protected float getDrawHeight() {
        return super.getHeight() - axisYtopHeight - axisYbottomHeight;
    }


    public int getCommonPadding() {
        return commonPadding;
    }


    public void setCommonPadding(int commonPadding) {
        this.commonPadding = commonPadding;
    }


    public float getStrokeWidth() {
        return strokeWidth;
    }


    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    public int getLongitudeFontSize() {
        return longitudeFontSize;
    }


    public void setLongitudeFontSize(int longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }


    public int getLatitudeFontSize() {
        return latitudeFontSize;
    }


    public void setLatitudeFontSize(int latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }


    public int getLongitudeFontColor() {
        return longitudeFontColor;
    }


    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }


    public int getLatitudeFontColor() {
        return latitudeFontColor;
    }


    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }


    public int getLatitudeColor() {
        return latitudeColor;
    }


    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }


    public int getLongitudeColor() {
        return longitudeColor;
    }


    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public int getAxisXleftWidth() {
        return axisXleftWidth;
    }


    public void setAxisXleftWidth(int axisXleftWidth) {
        this.axisXleftWidth = axisXleftWidth;
    }


    public int getAxisXrightWidth() {
        return axisXrightWidth;
    }


    public void setAxisXrightWidth(int axisXrightWidth) {
        this.axisXrightWidth = axisXrightWidth;
    }


    public int getAxisYtopHeight() {
        return axisYtopHeight;
    }


    public void setAxisYtopHeight(int axisYtopHeight) {
        this.axisYtopHeight = axisYtopHeight;
    }


    public int getAxisYbottomHeight() {
        return axisYbottomHeight;
    }


    public void setAxisYbottomHeight(int axisYbottomHeight) {
        this.axisYbottomHeight = axisYbottomHeight;
    }


    public int getLongitudeLineNumber() {
        return longitudeLineNumber;
    }


    public void setLongitudeLineNumber(int longitudeLineNumber) {
        this.longitudeLineNumber = longitudeLineNumber;
    }


    public int getLatitudeLineNumber() {
        return latitudeLineNumber;
    }


    public void setLatitudeLineNumber(int latitudeLineNumber) {
        this.latitudeLineNumber = latitudeLineNumber;
    }

    /**
     * Values of 1000 and above lose their fraction, so 1234.567 gives "1234"; smaller values,
     * negatives included, are rounded half-up to two places and always show two decimals, so
     * 3.14159 gives "3.14" and 0.5 gives "0.50". The rounding starts from the exact binary value
     * of the double, so 2.675 gives "2.67". DecimalFormat uses the default locale's decimal
     * separator.
     */
    public String formatNumber(double input) {
        String output;
        try {
            if (input >= 1000) {
                // The int cast truncates toward zero and caps values above Integer.MAX_VALUE,
                // which includes positive infinity.
                output = (int) input + "";
            } else {
                // NaN and negative infinity make this constructor throw, so the catch below
                // formats them with String.format.
                BigDecimal bigDecimal = new BigDecimal(input);
                input = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                output = decimalFormat.format(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = String.format("%.2f", input);
        }
        return output;
    }

    /**
     * Rounds half-up from the exact binary value, so 2.456 gives 2.46 but 1.005 gives 1.0, because
     * 1.005 is stored slightly below that value. For NaN or infinity the exception is caught and
     * the input is returned unchanged.
     */
    public double roundToTwoDecimals(double number) {
        try {
            BigDecimal bigDecimal = new BigDecimal(number);
            number = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

}
