/*
 * Holds one city name, read through its only getter.
 */
package cn.calrenor.day.entity.city;

import java.io.Serializable;

/**
 * 城市
 */
public class CityModel implements Serializable {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
