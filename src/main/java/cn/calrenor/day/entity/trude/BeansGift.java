/*
 * Plain mutable record with a getter and a setter for each of its five fields: a long id, name,
 * image url, an int cost and a long creation time.
 */
package cn.calrenor.day.entity.trude;

import java.io.Serializable;

/**
 * 金豆可兑换的礼品
 */
public class BeansGift implements Serializable {
    private long giftId;
    private String giftName;
    private String giftImgUrl;
    private int giftCost;
    /**
     * A bare long with no stated unit, unlike NewsInfo's seconds field, so confirm the unit before
     * turning it into a date.
     */
    private long createTime;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public int getGiftCost() {
        return giftCost;
    }

    public void setGiftCost(int giftCost) {
        this.giftCost = giftCost;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
