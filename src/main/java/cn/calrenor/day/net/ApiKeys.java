/*
 * Constants for the response envelope: the success code value and JSON key names.
 */
package cn.calrenor.day.net;

public class ApiKeys {
	public static int successCode = 0;
	public static String codeKey = "code";
	public static String dataKey = "data";

}
