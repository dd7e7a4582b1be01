/*
 * Static helpers shared through one Random instance: non-negative random ints, ranges and odds, a
 * server-to-client time-zone shift, and formatting of millisecond durations as clock strings. Also
 * reads an age from characters 6–13 of an ID string and splits a "|"- or space-separated string
 * into ints. The duration formatters drop whole days, and the int-argument ones drop whole hours,
 * because each field is taken modulo its unit.
 */
package com.brivavan.moegirlcafe.util;

import com.brivavan.restaurant.Statics;

import java.util.Date;
import java.util.Random;

public class ServerTool {

	public static Random random = new Random();

	public static int getRandom() {
		// The unsigned shift clears the sign bit, so the result always lies in
		// 0..Integer.MAX_VALUE.
		return random.nextInt() >>> 1;
	}

	public static float getRandomFloat() {
		return random.nextFloat();
	}

	public static int getRandom(int limit) {
		// Because the dividend is never negative, the result is 0..limit-1 for a positive limit. A
		// limit of 0 throws ArithmeticException.
		return (random.nextInt() >>> 1) % limit;
	}

	public static long getCurrTimeMM(int timeZone) {
		// Removes the server's hour offset and adds the requested one. The long literal keeps the
		// multiplication out of int overflow. For example, a timeZone one hour above
		// SERVER_TIMEZONE adds 3600000 ms.
		return System.currentTimeMillis() - Statics.SERVER_TIMEZONE * 3600000l
				+ timeZone * 3600000l;
	}

	public static long getCurrTimeMM() {
		return System.currentTimeMillis();
	}

	public static int getRandomIn(int start, int end) {
		// Both ends are inclusive. For start 3 and end 5 this gives getRandom() % 3 + 3, which is
		// one of 3, 4 or 5.
		return getRandom() % (end - start + 1) + start;
	}

	public static boolean getRandomBoolean() {
		// A negative odd nextInt() gives -1 here, so only even values count as true, which is
		// still about half.
		return random.nextInt() % 2 == 0;
	}

	public static boolean getProb(int p) {
		// True with a chance of about 1/p. For p = 4, one value in four is a multiple of 4.
		return getRandom() % p == 0;
	}

	public static boolean getProb(int p, int t) {
		// getRandomIn(0, t) yields t + 1 values, so the chance is p/(t+1). For p = 30 and t = 99,
		// that is 30%.
		return getRandomIn(0, t) < p;
	}

	public static int mmToDay(long mm) {
		// 86400000 ms fits in an int. The division truncates, so a partial day counts as 0.
		return (int) (mm / (1000 * 60 * 60 * 24));
	}

	public static String mmToTimeHHMMSS(long mm) {
		String s;
		if (mm < 0) {
			s = "0:00:00";
		} else {
			long h = (mm / (1000 * 60 * 60)) % 24;
			// For non-negative input, the +60 does not change the modulo result. Example: 3723000
			// ms gives h = 1, m = 2, sec = 3, which prints "1:02:03".
			long m = (mm / (1000 * 60) + 60) % 60;
			long sec = (mm / (1000) + 60) % 60;
			StringBuffer str = new StringBuffer();
			str.append(h);
			str.append(":");
			str.append(m < 10 ? "0" + m : "" + m);
			str.append(":");
			str.append(sec < 10 ? "0" + sec : "" + sec);
			s = str.toString();
		}
		return s;
	}

	public static String mmToTimeHHMM(long mm) {
		String s;
		if (mm < 0) {
			s = "00:00";
		} else {
			// Hours are not zero-padded, and anything past 24 hours wraps. For example, 25 hours
			// prints as "1:00".
			long h = (mm / (1000 * 60 * 60)) % 24;
			long m = (mm / (1000 * 60) + 60) % 60;
			StringBuffer str = new StringBuffer();
			str.append(h);
			str.append(":");
			str.append(m < 10 ? "0" + m : "" + m);
			s = str.toString();
		}
		return s;
	}

	public static String mmToTimeMMSS(int mm) {
		String s;
		if (mm < 0) {
			s = "00:00";
		} else {
			// Takes an int, so it holds up to about 24 days of ms. Minutes wrap at 60, so hours
			// are lost.
			int m = (mm / (1000 * 60) + 60) % 60;
			int sec = (mm / (1000) + 60) % 60;
			StringBuffer str = new StringBuffer();
			str.append(m < 10 ? "0" + m : "" + m);
			str.append(":");
			str.append(sec < 10 ? "0" + sec : "" + sec);
			s = str.toString();
		}
		return s;
	}

	public static String mmToTimeHHMMSS_HMS(long mm) {
		String s;
		if (mm < 0) {
			s = "0h00m00s";
		} else {
			long h = (mm / (1000 * 60 * 60)) % 24;
			long m = (60 + mm / (1000 * 60)) % 60;
			long sec = (60 + mm / (1000)) % 60;
			StringBuffer str = new StringBuffer();
			// Hours appear only when non-zero, and minutes are padded to "00m" only when hours are
			// shown. Examples: 3605000 gives "1h00m05s", 65000 gives "01m05s", and 5000 gives
			// "05s".
			if (h > 0) {
				str.append(h);
				str.append("h");
			}
			if (m > 0) {
				str.append(m < 10 ? "0" + m : "" + m);
				str.append("m");
			} else {
				if (h > 0) {
					str.append("00m");
				}
			}
			str.append(sec < 10 ? "0" + sec : "" + sec);
			str.append("s");
			s = str.toString();
		}
		return s;
	}

	public static String mmToTimeHHMM_HM(long mm) {
		String s;
		if (mm < 0) {
			s = "0h00m";
		} else {
			long h = (mm / (1000 * 60 * 60)) % 24;
			long m = (mm / (1000 * 60) + 60) % 60;
			StringBuffer str = new StringBuffer();
			// Minutes are always printed. For example, 300000 gives "05m".
			if (h > 0) {
				str.append(h);
				str.append("h");
			}

			str.append(m < 10 ? "0" + m : "" + m);
			str.append("m");
			s = str.toString();
		}
		return s;
	}

	public static String mmToTimeMMSS_MS(int mm) {
		String s;
		if (mm < 0) {
			s = "0m00s";
		} else {
			int m = (mm / (1000 * 60) + 60) % 60;
			int sec = (mm / (1000) + 60) % 60;
			StringBuffer str = new StringBuffer();
			// Minutes appear only when non-zero. For example, 5000 gives "05s" and 65000 gives
			// "01m05s".
			if (m > 0) {
				str.append(m < 10 ? "0" + m : "" + m);
				str.append("m");
			}
			str.append(sec < 10 ? "0" + sec : "" + sec);
			str.append("s");
			s = str.toString();
		}
		return s;
	}

	public static String timeTag() { 
		Date data = new Date();
		// Returns the current time as a GMT string followed by two tabs, for use as a line prefix.
		return data.toGMTString() + "\t\t";
	}

	public static int getIdNumberAge(String id) {
		// Any failure falls back to 18: a null or short id, or non-digit characters.
		int age = 18;
		try {
			Date date = new Date();
			int year = date.getYear() + 1900;
			int month = date.getMonth() + 1;
			int day = date.getDate();
			// Reads a four-digit year, then month, then day, from characters 6–13.
			int y = Integer.parseInt(id.substring(6, 10));
			int m = Integer.parseInt(id.substring(10, 12));
			int d = Integer.parseInt(id.substring(12, 14));
			age = year - y;
			// If the birthday has not yet been reached this year, subtract one. A later month
			// counts, and so does a later day in the same month.
			if (m > month) {
				age--;
			} else {
				if (m == month) {
					if (d > day) {
						age--;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			age = 18;
		}
		return age;
	}

	public static int[] strToIntArray(String s) {
		try {
			// Treats "|" and spaces alike. "1|2 3" gives [1, 2, 3]. Doubled separators create an
			// empty token, which fails to parse and returns null.
			s = s.replace("|", " ");
			String[] temp = s.split(" ");
			int[] result = new int[temp.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = Integer.parseInt(temp[i]);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
