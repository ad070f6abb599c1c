/*
 * Shared names and values for request parameters: the string keys, and the constants a caller may
 * send under them.
 */
package me.gold.day.android.helper;

public class RequestParams {
	public static final String KEY_SUB_KEY = "subKey";

	public static final String KEY_DEVICE="device";
	public static final int VALUE_DEVICE=1;

	public static final String KEY_SUB_CON_TYPE = "subConType";
	/**
	 * Allowed values for the subConType key.
	 */
	public static final int SUB_CON_TYPE_1 = 1;
	public static final int SUB_CON_TYPE_2 = 2;
	public static final int SUB_CON_TYPE_3 = 3;


	public static final String KEY_DAYS = "days";
	public static final String KEY_MONTHS = "months";
	public static final String KEY_PDA_TYPE ="pdaType";
	public static final String PDA_TYPE_1="1";
	public static final String PDA_TYPE_2="2";
	
}
