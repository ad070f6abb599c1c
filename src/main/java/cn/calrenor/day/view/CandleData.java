package cn.calrenor.day.view;

import java.io.Serializable;

/**
 * 一根K线(或分时图上的一个点): 开高低收、成交量、时间,以及图表和信号计算用到的指标值。
 * 指标线上的点只用 value;MACD柱的正值放在 high、负值放在 low。
 * 竞猜用它携带品种(prefix 交易所、symbol 代码、displayName 名称、alias 周期)。
 */
public class CandleData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 负数表示实时(临时)K线 */
    private long id;
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    /** 时间,毫秒 */
    private long time;
    /** yyyy-MM-dd HH:mm */
    private String date;
    /** 分时点的时间文字 */
    private String timeStr;
    /** 指标线上的值 */
    private float value;
    /** 多空信号: 1 上, 2 下 */
    private int signalState;
    private double ma5;
    private double ma10;
    private double ma20;
    private double ma30;
    private double ma60;
    private double rsi;
    private double bollUp;
    private double bollMid;
    private double bollDown;
    /** 昨收 */
    private double zuoShou;
    private String displayValue;

    // 竞猜品种
    private String prefix;
    private String displayName;
    private String symbol;
    private String alias;

    public CandleData() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getSignalState() {
        return signalState;
    }

    public void setSignalState(int signalState) {
        this.signalState = signalState;
    }

    public double getMa5() {
        return ma5;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public double getMa10() {
        return ma10;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }

    public double getMa20() {
        return ma20;
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }

    public double getMa30() {
        return ma30;
    }

    public void setMa30(double ma30) {
        this.ma30 = ma30;
    }

    public double getMa60() {
        return ma60;
    }

    public void setMa60(double ma60) {
        this.ma60 = ma60;
    }

    public double getRsi() {
        return rsi;
    }

    public void setRsi(double rsi) {
        this.rsi = rsi;
    }

    public double getBollUp() {
        return bollUp;
    }

    public void setBollUp(double bollUp) {
        this.bollUp = bollUp;
    }

    public double getBollMid() {
        return bollMid;
    }

    public void setBollMid(double bollMid) {
        this.bollMid = bollMid;
    }

    public double getBollDown() {
        return bollDown;
    }

    public void setBollDown(double bollDown) {
        this.bollDown = bollDown;
    }

    public double getZuoShou() {
        return zuoShou;
    }

    public void setZuoShou(double zuoShou) {
        this.zuoShou = zuoShou;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
