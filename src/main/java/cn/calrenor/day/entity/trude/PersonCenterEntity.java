/*
 * Serializable holder for three int counts, pointNum, subNum and beSubNum, with plain getters and
 * setters and no validation, so each count starts at zero and accepts any int, negative included.
 */
package cn.calrenor.day.entity.trude;

import java.io.Serializable;

public class PersonCenterEntity implements Serializable {
    private int pointNum;
    private int subNum;
    private int beSubNum;

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    public int getBeSubNum() {
        return beSubNum;
    }

    public void setBeSubNum(int beSubNum) {
        this.beSubNum = beSubNum;
    }
}
