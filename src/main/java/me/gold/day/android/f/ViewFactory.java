/*
 * Builds a CandleData describing the default instrument from four public static fields. Because
 * those fields are mutable, reassigning any of them changes every CandleData created afterwards.
 */
package me.gold.day.android.f;

import cn.calrenor.day.view.CandleData;

import me.gold.day.android.c.QuoteConfig;

public class ViewFactory {
	
	
	/**
	 * 默认交易品种
	 */
	//前海50
	public static String prefix = QuoteConfig.EXCHANGE_SHENZHEN_PEC;
	public static String displayName = "前海油50";
	public static String symbol = "QHO50S";
	public static String alias = "hr4";
	
	/**
	 * 获取当前正在交易一号交易品种
	 */
	public static CandleData createView(){
		// A new object on each call, so callers may modify it freely.
		CandleData candleData = new CandleData();
		candleData.setPrefix(prefix);
		candleData.setDisplayName(displayName);
		candleData.setSymbol(symbol);
		candleData.setAlias(alias);
		return candleData;
	}

}
