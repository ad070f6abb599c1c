/*
 * Holds one signal: when it was produced and its direction, encoded by SIGNAL_ORIENTATION_UP (1)
 * and SIGNAL_ORIENTATION_DOWN (2), though the setter accepts any int unchecked.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 钉耙信号数据类
 * 
 */
public class DkSignal implements Serializable {

	public static final int SIGNAL_ORIENTATION_UP = 1;
	public static final int SIGNAL_ORIENTATION_DOWN = 2;

	/** 数据生成的时间 */
	private long pdaTime;
	/** 信号的属性，1为多，2为空 */
	private int pdaUpOrDown;

	public long getPdaTime() {
		return pdaTime;
	}

	public void setPdaTime(long pdaTime) {
		this.pdaTime = pdaTime;
	}

	public int getPdaUpOrDown() {
		return pdaUpOrDown;
	}

	public void setPdaUpOrDown(int pdaUpOrDown) {
		this.pdaUpOrDown = pdaUpOrDown;
	}

}
