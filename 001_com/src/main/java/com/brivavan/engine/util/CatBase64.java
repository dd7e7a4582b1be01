package com.brivavan.engine.util;

import java.util.Base64;

public class CatBase64 {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	// MIME decoding skips line breaks and other characters outside the alphabet
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
