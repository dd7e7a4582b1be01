/*
 * Both methods scan left to right, stop at the first match, and return false for an empty string.
 */
package com.brivavan.restaurant.utils;

/**
 * 字符串内容检查。
 */
public class StrValidate {

	/** 含英文字母（a-z、A-Z）时为 true */
	public static boolean hasLetter(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII letters count, so full-width or accented letters give false.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				return true;
			}
		}
		return false;
	}

	/** 含数字 0-9 时为 true */
	public static boolean hasDigit(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				return true;
			}
		}
		return false;
	}
}
