package com.brivavan.restaurant.utils;

import java.util.Base64;

public class Base64AdsGDT {

	/** Base64 in one line, with no line breaks. */
	public static String encodeWithoutEmpty(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
