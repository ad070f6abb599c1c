/*
 * Formats prices as display strings, trimming whole large values to integers and rounding long
 * fractions.
 */
package cn.calrenor.day.net;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {
	public static String formatPrice(double price) {
		String priceStr = null;
		try {
			// At 1000 or more the fraction is truncated, e.g. 1234.56 gives "1234"; below that it
			// is rounded half-up to two places, e.g. 3.14159 gives "3.14".
			if (price >= 1000) {
				priceStr = "" + (int) price;
			} else {
				BigDecimal bigDecimal = new BigDecimal(price);
				double d = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				priceStr = new DecimalFormat("######0.00").format(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
			priceStr = "" + price;
		}

		return priceStr;

	}

	public static String formatDecimal(double price) {
		String priceStr = String.valueOf(price);
		try {
			if (price >= 1000 && price == Math.rint(price)) {
				return new BigDecimal(price).toPlainString();
			}
			if (priceStr.contains(".")) {
				String tmp = priceStr.split("\\.")[1];
				// More than three decimals are rounded half-up to three, e.g. 1.23456 gives
				// "1.235"; 1500.0 was already returned as "1500" above.
				if (tmp.length() > 3) {
					BigDecimal bigDecimal = new BigDecimal(price);
					double d = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
					return new DecimalFormat("######0.000").format(d);
				}
				if (price >= 1000 && Integer.parseInt(tmp) == 0) {
					priceStr = "" + (int) price;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priceStr;
	}

	public static String formatPriceText(String priceStr) { 
		String temp=priceStr;
		// Empty or non-numeric text is returned unchanged.
		if (!TextUtils.isEmpty(priceStr)) {
			try { 
				 
				temp = formatDecimal(Double.valueOf(priceStr));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} 
		return temp;
	}

}
