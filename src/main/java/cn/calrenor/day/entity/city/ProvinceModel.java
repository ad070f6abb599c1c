/*
 * Holds a province's int id and name, read only through getters; an absent id reads as 0.
 */
package cn.calrenor.day.entity.city;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceModel implements Serializable {
    private int provinceId;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
