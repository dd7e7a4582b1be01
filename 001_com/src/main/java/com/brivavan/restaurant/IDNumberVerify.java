/*
 * Checks an ID number in a fixed order (length, digits, last character, birth date, date range,
 * province code, checksum) and returns the message of the first check that fails. isValidIDNumber
 * reduces that message to a boolean. getIdNumberAge reads the same date digits without validating
 * them first, so it can give an age for a number that IDCardValidate rejects.
 */
package com.brivavan.restaurant;

import java.util.Calendar;

/**
 * 居民身份证号码（18 位）校验：6 位地区码、8 位出生日期 yyyyMMdd、3 位顺序码、1 位校验码。
 * 校验码按 GB 11643：前 17 位分别乘以权重求和，和除以 11 的余数对应 CHECK_CODES 中的字符。
 */
public class IDNumberVerify {

	/**
	 * WEIGHTS[i] applies to digit i of the first 17; CHECK_CODES is indexed by sum % 11, so a
	 * remainder of 2 expects 'X'.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** 省级地区码（前两位） */
	private static final int[] PROVINCES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44,
			45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82 };

	public static boolean isValidIDNumber(String idNumber) {
		// True only when IDCardValidate reports no reason; any message means invalid, and a null
		// argument gets the length message, not an exception.
		return IDCardValidate(idNumber).equals("");
	}

	/**
	 * 返回号码无效的原因，号码有效时返回空字符串。
	 */
	public static String IDCardValidate(String idNumber) {
		if (idNumber == null || idNumber.length() != 18) {
			return "身份证号码长度应该为18位。";
		}
		// Upper-casing lets a lowercase x pass as the check character.
		String id = idNumber.toUpperCase();
		for (int i = 0; i < 17; i++) {
			if (id.charAt(i) < '0' || id.charAt(i) > '9') {
				return "身份证号码前17位应都为数字。";
			}
		}
		char last = id.charAt(17);
		if (!(last >= '0' && last <= '9') && last != 'X') {
			return "身份证号码最后一位应为数字或X。";
		}
		// These parses cannot throw, because characters 0 to 16 were already checked to be digits.
		int year = Integer.parseInt(id.substring(6, 10));
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		// The month test comes first, so daysOfMonth only sees 1 to 12; day 31 in month 4, or day
		// 29 in February of a non-leap year, is rejected.
		if (month < 1 || month > 12 || day < 1 || day > daysOfMonth(year, month)) {
			return "身份证生日无效。";
		}
		Calendar now = Calendar.getInstance();
		// Dates are compared as year*10000 + month*100 + day integers; Calendar.MONTH is
		// zero-based, hence the +1.
		int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		// Rejects birth years before 1900 and any birth date later than today.
		if (year < 1900 || year * 10000 + month * 100 + day > today) {
			return "身份证生日不在有效范围。";
		}
		int province = Integer.parseInt(id.substring(0, 2));
		boolean provinceFound = false;
		// Linear search over the 34 province codes.
		for (int i = 0; i < PROVINCES.length; i++) {
			if (PROVINCES[i] == province) {
				provinceFound = true;
				break;
			}
		}
		if (!provinceFound) {
			return "身份证地区编码错误。";
		}
		int sum = 0;
		// Weighted sum of the first 17 digits; the weights add up to 100, so the sum is at most
		// 900.
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a sum of 189 leaves 189 % 11 = 2, so the last character must be 'X'.
		if (CHECK_CODES[sum % 11] != last) {
			return "身份证无效，不是合法的身份证号码。";
		}
		return "";
	}

	/**
	 * 按号码中的出生日期计算今天的周岁，生日当天起算满一岁；号码过短或日期不是数字时返回 0。
	 */
	public static int getIdNumberAge(String idNumber) {
		// Only characters 6 to 13 are read, so a string of 14 or more characters is accepted
		// without the other checks.
		if (idNumber == null || idNumber.length() < 14) {
			return 0;
		}
		int year, month, day;
		// Unlike in IDCardValidate, the digits were not checked beforehand, so non-numeric date
		// parts are caught here.
		try {
			year = Integer.parseInt(idNumber.substring(6, 10));
			month = Integer.parseInt(idNumber.substring(10, 12));
			day = Integer.parseInt(idNumber.substring(12, 14));
		} catch (NumberFormatException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		// Subtracts one while this year's birthday is still ahead: for a birth in month 6 on day
		// 15, on month 6 day 14 the year difference drops by one.
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		// A birth date in the future would give a negative age, which is clamped to 0.
		return age < 0 ? 0 : age;
	}

	private static int daysOfMonth(int year, int month) {
		if (month == 2) {
			// Gregorian leap rule: February has 29 days in 2000 but 28 in 1900.
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		}
		return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
	}
}
