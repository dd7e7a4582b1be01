/*
 * generateInviteCode writes base-32 digits most significant first, pads them on the left, then
 * appends a position-weighted check digit. getUserIdFromInviteCode undoes this and returns -1 for
 * a bad length, a bad character, overflow or a wrong check digit. The startUserId overloads shift
 * by that base id.
 */
package com.brivavan.engine.util;

// Invite codes: a user number in base 32 (digits and letters without 0, 1, I, O), at least six
// places, then one check character. Decoding gives -1 for a code that is not one.
public class PromoCodeGenV2 {
	private static final String ALPHABET = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int LENGTH = 6;

	public static String generateInviteCode(int number) {
		StringBuilder sb = new StringBuilder();
		// The int is read as unsigned, so a negative offset takes seven digits and decodes as
		// above Integer.MAX_VALUE, which gives -1.
		long n = number & 0xFFFFFFFFL;
		do {
			sb.insert(0, ALPHABET.charAt((int) (n % 32)));
			n /= 32;
		} while (n > 0 || sb.length() < LENGTH);
		return sb.append(ALPHABET.charAt(check(sb))).toString();
	}

	public static String generateInviteCode(int userId, int startUserId) {
		return generateInviteCode(userId - startUserId);
	}

	public static int getUserIdFromInviteCode(String code) {
		if (code == null) {
			return -1;
		}
		String c = code.trim().toUpperCase();
		// Seven or eight characters: six or seven body digits plus the check digit.
		if (c.length() < LENGTH + 1 || c.length() > 8) {
			return -1;
		}
		String body = c.substring(0, c.length() - 1);
		long n = 0;
		for (int i = 0; i < body.length(); i++) {
			int d = ALPHABET.indexOf(body.charAt(i));
			if (d < 0) {
				return -1;
			}
			n = n * 32 + d;
		}
		if (n > Integer.MAX_VALUE || ALPHABET.indexOf(c.charAt(c.length() - 1)) != check(body)) {
			return -1;
		}
		return (int) n;
	}

	public static int getUserIdFromInviteCode(String code, int startUserId) {
		int n = getUserIdFromInviteCode(code);
		// A -1 from the base decoder passes through unshifted.
		return n < 0 ? -1 : n + startUserId;
	}

	/**
	 * Weights start at 3: the body 222223 sums to 1*8, so its check character is A.
	 */
	private static int check(CharSequence body) {
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			sum += ALPHABET.indexOf(body.charAt(i)) * (i + 3);
		}
		return sum % 32;
	}
}
