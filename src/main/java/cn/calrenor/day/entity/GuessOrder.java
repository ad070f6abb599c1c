/*
 * Persists one user guess through ORMLite: each annotated field becomes a column, localId is
 * generated by the database, and guessId ties the row to the server's guess. It stores the opening
 * price as a double, the source, symbol and interval codes, the staked points and the direction,
 * using the same 0/1 encoding as GuessObject.
 */
package cn.calrenor.day.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 竞技竞猜数据 连接表
 *
 */

public class GuessOrder implements Serializable {
    /**
     * ORMLite names a column after its field unless columnName is given, so this string matches
     * the guessId column for queries; renaming the field would break that match.
     */
    public static final String GUESS_ID = "guessId";

    /**
     * 自增的数据库表id
     */
    @DatabaseField(generatedId = true)
    private int localId;
    /**
     * 用户对该竞猜数据开始竞猜的价格
     */
    @DatabaseField
    private double open;

    /**
     * 服务器数据ID
     */
    @DatabaseField
    private long guessId;

    /**
     * 竞猜数据的生成的服务器数据时间
     */
    @DatabaseField
    private long datatime;

    /**
     * 用户竞猜数据的类型（日线）
     */
    @DatabaseField
    private String source;

    /**
     * 用户竞猜绑定的品种代码
     */
    @DatabaseField
    private String code;

    /**
     * 用户竞猜绑定的时间分割代码
     */
    @DatabaseField
    private String interval;

    /**
     * 用户投入的积分
     */
    @DatabaseField
    private long userIntegral;

    /**
     * 用户竞猜的涨跌参数
     */
    @DatabaseField
    private int upOrDown;

    /** 跌 */
    public static final int GUESS_DOWN = 0;
    /** 涨 */
    public static final int GUESS_UP = 1;

    /**
     * With generatedId = true, the database assigns localId when the row is inserted.
     */
    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public long getGuessId() {
        return guessId;
    }

    public void setGuessId(long guessId) {
        this.guessId = guessId;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public long getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(long userIntegral) {
        this.userIntegral = userIntegral;
    }

    /**
     * Holds GUESS_UP (1) or GUESS_DOWN (0); an unset field is 0 and so reads as a down guess.
     */
    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

}
