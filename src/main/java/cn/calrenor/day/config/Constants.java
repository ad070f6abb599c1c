package cn.calrenor.day.config;

import me.gold.day.android.c.QuoteConfig;

/**
 * Shared constant values.
 */
public class Constants {

	/** Goods request type meaning every source; the goods url then carries no source query. */
	public static final String SOURCE_ALL = "all";

	/**
	 * Product types (exchange codes) by their trading session, start and end in Beijing time; the
	 * intraday chart draws its time axis over the session of the product's type.
	 */
	public static final String SESSION_0600_0400 = QuoteConfig.EXCHANGE_TIANJIN;
	public static final String SESSION_0700_0400 = QuoteConfig.EXCHANGE_WGJS;
	public static final String SESSION_0800_0600 = QuoteConfig.EXCHANGE_NINGBO;
	public static final String SESSION_0900_0230 = QuoteConfig.EXCHANGE_SHENZHEN_PEC;

	/** Session used by the intraday chart when the product gives no type. */
	public static final String DEFAULT_CYCLE = SESSION_0600_0400;

	/** Product type of the default optionals list. */
	public static final String DEFAULT_OPTIONAL_TYPE = SESSION_0600_0400;

	/** Line type the income and ETF charts start with. */
	public static final String DEFAULT_TYPE = "line";
}
