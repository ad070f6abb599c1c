/*
 * Holds one analyst's profile and trading record, shared by the analyst list and the follow page.
 * Every field except subStatus is read-only, so something that sets private fields directly must
 * fill them. subStatus has a setter so a screen can change the follow state after loading.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 牛人（分析师）信息，列表与跟单页共用
 */
public class AnalystInfo implements Serializable {
    private String userId;
    private String nickName;
    private String avatarPic;
    /** 2 表示认证牛人 */
    private int type;
    private String typeStr;
    /** 1 表示已跟单 */
    private int subStatus;
    private double winRate;
    /**
     * winRate and incomeRate each sit beside a ready-formatted text field. Nothing here derives
     * one from the other, so whoever fills them must keep each pair in step.
     */
    private String winRateStr;
    private double incomeRate;
    private String incomeRateStr;
    /** 人气 */
    private String number;
    private String goodsName;
    /** 毫秒 */
    private long operateDate;
    /**
     * This is a separate text form of operateDate and is not computed from it here.
     */
    private String operateDateDesc;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public double getWinRate() {
        return winRate;
    }

    public String getWinRateStr() {
        return winRateStr;
    }

    public double getIncomeRate() {
        return incomeRate;
    }

    public String getIncomeRateStr() {
        return incomeRateStr;
    }

    public String getNumber() {
        return number;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getOperateDate() {
        return operateDate;
    }

    public String getOperateDateDesc() {
        return operateDateDesc;
    }
}
