/*
 * Carries one row of a guessing game: the symbol guessed, opening and user prices, odds, points
 * staked and total points, the direction guessed, whether the round is running and whether the
 * guess was right, plus several timestamps. There are only getters and setters; prices and odds
 * are strings, points are longs, and no setter checks its value against the constants.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 竞技界面每一行数据对应的对象
 * 
 */
public class GuessObject implements Serializable {
    /** 竞猜涨 */
    public static final int GUESS_UP = 1;
    
    /** 竞猜跌 */
    public static final int GUESS_DOWN = 0;
    
    /** 竞猜状态 运行中 */
    public static final int GUESS_STATUS_RUNING = 1;
    
    /** 竞猜状态 结束 */
    public static final int GUESS_STATUS_STOP = 0;

    /** 竞猜结果 正确 */
    public static final int GUESS_STATUS_OK = 1;
    
    /** 竞猜结果 错误 */
    public static final int GUESS_STATUS_ERROR = 0;
    
    /** 竞猜数据ID，唯一识别竞猜数据的 */
    private long guessId;

    /** 竞猜个数 */
    private int userNumber;

    /** 个人竞猜赔率 */
    private String userOdds;

    /** 总积分 */
    private long totalIntegral;

    /** 开盘价 */
    private String marketPrice;

    /** 竞猜涨跌状态 0表示竞猜跌，1表示竞猜涨 */
    private int guessMarket;

    /**
     * 标记竞猜的是日线还是其他:
     * 1 示例竞猜的是日线数据
     */
    private int openMarket;

    /**
     * 竞猜品种名称
     */
    private String marketCodeName;

    /**
     * 竞猜品种Code
     */
    private String marketCode;

    /**
     * 竞猜时间
     */
    private long guessTime;

    /**
     * 用户投入积分
     */
    private long userIntegral;

    /**
     * 用户投入参竞猜的时间，点击进入开始投注的时间
     */
    private long userTime;
    
    /**
     * 用户竞猜价格
     */
    private String userPrice;
    
    
    /**
     * 竞猜用户的id
     */
    private String userId;

    /** 竞猜状态开始还是结束状态 */
    private int startEnd;

    /** 竞猜结果，正确还是错误 */
    private int guessStatus;

    /**
     * 当前行所表示数据的时间
     */
    private long datatime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(String userPrice) {
        this.userPrice = userPrice;
    }

    public String getMarketCodeName() {
        return marketCodeName;
    }

    public void setMarketCodeName(String marketCodeName) {
        this.marketCodeName = marketCodeName;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    /**
     * Compare against GUESS_UP (1) and GUESS_DOWN (0); because an int field starts at 0, an object
     * whose direction was never set reads as GUESS_DOWN.
     */
    public int getGuessMarket() {
        return guessMarket;
    }

    public void setGuessMarket(int guessMarket) {
        this.guessMarket = guessMarket;
    }

    public long getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(long userIntegral) {
        this.userIntegral = userIntegral;
    }

    /**
     * Three separate long times are kept, guessTime, userTime and datatime, and none is derived
     * from another here, so each must be set on its own.
     */
    public long getUserTime() {
        return userTime;
    }

    public void setUserTime(long userTime) {
        this.userTime = userTime;
    }

    public long getGuessTime() {
        return guessTime;
    }

    public void setGuessTime(long guessTime) {
        this.guessTime = guessTime;
    }

    /**
     * The opening price is held as text, as are userPrice and userOdds, so comparing prices
     * numerically requires parsing them first.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * guessStatus uses GUESS_STATUS_OK (1) and GUESS_STATUS_ERROR (0); an unset result is 0 and so
     * reads as an error, just as an unset startEnd reads as stopped.
     */
    public int getGuessStatus() {
        return guessStatus;
    }

    public void setGuessStatus(int guessStatus) {
        this.guessStatus = guessStatus;
    }

    /**
     * startEnd uses GUESS_STATUS_RUNING (1) and GUESS_STATUS_STOP (0); these share values with the
     * result constants, so a bare 1 means running or correct depending only on which field it came
     * from.
     */
    public int getStartEnd() {
        return startEnd;
    }

    public void setStartEnd(int startEnd) {
        this.startEnd = startEnd;
    }

    public long getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(long totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getUserOdds() {
        return userOdds;
    }

    public void setUserOdds(String userOdds) {
        this.userOdds = userOdds;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public long getGuessId() {
        return guessId;
    }

    public void setGuessId(long guessId) {
        this.guessId = guessId;
    }

    /**
     * Only the value 1 (daily data) is described, and no constant is defined for it or for any
     * other value.
     */
    public int getOpenMarket() {
        return openMarket;
    }

    public void setOpenMarket(int openMarket) {
        this.openMarket = openMarket;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

}
