/*
 * Computes MD5 digests of raw bytes or of a string's UTF-8 bytes, and renders a digest as hex
 * text.
 */
package com.brivavan.engine.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CatMD5 {

	public static byte[] getMD5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] getMD5(String s) {
		return getMD5(s.getBytes(StandardCharsets.UTF_8));
	}

	// 32 upper-case hex digits
	public static String getMD5ofStr(String s) {
		StringBuilder sb = new StringBuilder(32);
		for (byte b : getMD5(s)) {
			// The high nibble comes first, and the mask drops sign extension: byte 0xA5 gives 'A'
			// then '5'.
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return sb.toString();
	}
}
