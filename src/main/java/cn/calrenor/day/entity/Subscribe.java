/*
 * Holds one user's subscription to signals: condition type, period in months, direction, signal
 * type, id, subscription time, a key, and high and low values kept as strings. Nothing here is
 * persisted or validated.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 存储用户订阅的钉耙信号
 * 
 */
public class Subscribe implements Serializable {
	/** 订阅多少条件，9为全强规则，5为回落规则  */
	private int subConType;
	/** 订阅多久的信号（月） */
	private String months;
	/** 订阅钉耙的属性,1为多，2为空，3为上下顺势 */
	private int signOritional;
	/** 订阅的钉耙类型 */
	private int dkType;
	/** 订阅实体的id */
	private int idInt;
	/** 订阅实体的订阅时间 , 订阅的键 */
	private long timeLong;
	private String subKey;
	private String high;
	private String low;
	public String getSubKey() {
		return subKey;
	}
	public void setSubKey(String subKey) {
		this.subKey = subKey;
	}
	public int getIdInt() {
		return idInt;
	}
	public void setIdInt(int idInt) {
		this.idInt = idInt;
	}
	public long getTimeLong() {
		return timeLong;
	}
	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getLow() {
		return low;
	}
	public void setLow(String low) {
		this.low = low;
	}
	/**
	 * The values 1 and 2 equal DkSignal's SIGNAL_ORIENTATION_UP and SIGNAL_ORIENTATION_DOWN, while
	 * 3 has no matching constant.
	 */
	public int getSignOritional() {
		return signOritional;
	}
	public void setSignOritional(int signOritional) {
		this.signOritional = signOritional;
	}
	public int getDkType() {
		return dkType;
	}
	public void setDkType(int dkType) {
		this.dkType = dkType;
	}
	public int getSubConType() {
		return subConType;
	}
	public void setSubConType(int subConType) {
		this.subConType = subConType;
	}
	/**
	 * months is text, so any period arithmetic must parse it first.
	 */
	public String getMonths() {
		return months;
	}
	public void setMonths(String months) {
		this.months = months;
	}
	
}
