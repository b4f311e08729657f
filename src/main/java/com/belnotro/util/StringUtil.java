/*
 * Holds one blank-string test that also treats the text "null" as empty.
 */
package com.belnotro.util;

public class StringUtil {

	/** 空、空串或服务器给的 "null" */
	public static boolean isEmptyandnull(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}
}
