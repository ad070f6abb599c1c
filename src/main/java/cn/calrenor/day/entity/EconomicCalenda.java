package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 财经日历的一项
 */
public class EconomicCalenda implements Serializable {
}
