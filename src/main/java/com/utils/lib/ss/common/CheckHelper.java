/*
 * True for null, empty or whitespace-only strings, because the text is trimmed before its length
 * is checked.
 */
package com.utils.lib.ss.common;

public class CheckHelper {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
