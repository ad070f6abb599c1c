/*
 * An exception subclass that passes its type string and message unchanged to ApiErrorException.
 */
package cn.calrenor.day.model;

import cn.calrenor.day.base.ApiErrorException;

public class KeyValuePair extends ApiErrorException {
	private static final long serialVersionUID = 1L;

	public KeyValuePair(String exceptionType, String errorMessage) {
		super(exceptionType, errorMessage);
	}
}
