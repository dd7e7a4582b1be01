/*
 * Holds shared static helpers that draw random numbers from one Random, read the current time,
 * format millisecond durations as clock text, read an age from the date digits of an ID number,
 * and parse number lists. Random helpers all go through the single static Random instance.
 */
package com.brivavan.moegirlcafe.util;

import com.brivavan.restaurant.Statics;

import java.util.Date;
import java.util.Random;

public class ServerTool {
	public static Random random;
	
	static {
		random = new Random();
	}
	
	public static int getRandom() {
		// The unsigned shift clears the sign bit, so results lie in 0..Integer.MAX_VALUE and the
		// modulo callers below never see a negative value.
		return random.nextInt() >>> 1;
	}
	public static float getRandomFloat() {
		return random.nextFloat();
	}
	
	public static int getRandom(int maximum) {
		return (random.nextInt() >>> 1) % maximum;
	}
	
	public static long getCurrTimeMM(int timeZoneOffset) {
		// Removes the server's own zone offset in whole hours, then adds the caller's offset,
		// shifting the clock by the difference.
		return System.currentTimeMillis() - Statics.SERVER_TIMEZONE * 3600000L + timeZoneOffset * 3600000L;
	}
	
	public static long getCurrTimeMM() {
		return System.currentTimeMillis();
	}
	
	public static int getRandomIn(int miniNumberIn, int maxiNumberIn) {
		// Both bounds are inclusive: getRandomIn(3, 5) takes getRandom() % 3, which is 0..2, and
		// adds 3, giving 3..5.
		return getRandom() % (maxiNumberIn - miniNumberIn + 1) + miniNumberIn;
	}
	
	public static boolean getRandomBoolean() {
		return random.nextInt() % 2 == 0;
	}
	
	public static boolean getProb(int maximum) {
		// True when the draw is a multiple of maximum, about once in maximum calls; getProb(4) is
		// true about 25% of the time.
		return getRandom() % maximum == 0;
	}
	
	// 概率约为 probRatio / (maximum + 1)
	public static boolean getProb(int probRatio, int maximum) {
		// getProb(30, 99) draws from 0..99 and is true for 0..29, so about 30%.
		return getRandomIn(0, maximum) < probRatio;
	}
	
	public static int mmToDay(long mm) {
		return (int) (mm / 86400000L);
	}
	
	public static String mmToTimeHHMMSS(long mm) {
		if (mm < 0) return "0:00:00";
		// Hours wrap at 24, so 25 hours (90000000 ms) shows as 1:00:00.
		long hour = (mm / 3600000L) % 24;
		// Adding 60 before the modulo does not change the result for non-negative input.
		long min = (mm / 60000L + 60) % 60;
		long sec = (mm / 1000L + 60) % 60;

		return hour + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
	}

	public static String mmToTimeHHMM(long mm) {
		if (mm < 0) return "00:00";
		long hour = (mm / 3600000L) % 24;
		long min = (mm / 60000L + 60) % 60;
		
		return hour + ":" + (min < 10 ? "0" + min : "" + min);
	}
	
	public static String mmToTimeMMSS(int mm) {
		if (mm < 0) return "00:00";
		int min = (mm / 60000 + 60) % 60;
		int sec = (mm / 1000 + 60) % 60;
		
		return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
	}

	public static String mmToTimeHHMMSS_HMS(long mm) {
		// Leading zero units are dropped: 3661000 gives 1h01m01s, 61000 gives 01m01s, 5000 gives
		// 05s, and 3600000 keeps 1h00m00s.
		if (mm < 0) return "0h00m00s";
		long hour = (mm / 3600000L) % 24;
		long min = (mm / 60000L + 60) % 60;
		long sec = (mm / 1000L + 60) % 60;
		
		StringBuffer sb = new StringBuffer();
		if (hour > 0) {
			sb.append(hour);
			sb.append("h");
		}
		if (min > 0) {
			sb.append((min < 10 ? "0" + min : "" + min));
			sb.append("m");
		} else if (hour > 0) {
			sb.append("00m");
		}
		
		sb.append((sec < 10 ? "0" + sec : "" + sec));
		sb.append("s");
		
		return sb.toString();
	}
	
public static String mmToTimeHHMM_HM(long mm) {
	// Minutes are always shown: 90000 gives 01m, and 3660000 gives 1h01m.
	if (mm < 0) return "0h00m";
	long hour = (mm / 3600000L) % 24;
	long min = (mm / 60000L + 60) % 60;
	
	StringBuffer sb = new StringBuffer();
	if (hour > 0) {
		sb.append(hour);
		sb.append("h");
	}
	
	sb.append((min < 10 ? "0" + min : "" + min));
	sb.append("m");
	
	return sb.toString();
}

	
	public static String mmToTimeMMSS_MS(int mm) {
		if (mm < 0) return "0m00s";
		// Minutes wrap at 60, so 3661000 gives 01m01s.
		int min = (mm / 60000 + 60) % 60;
		int sec = (mm / 1000 + 60) % 60;
		
		StringBuffer sb = new StringBuffer();
		if (min > 0) {
			sb.append((min < 10 ? "0" + min : "" + min));
			sb.append("m");
		}
		sb.append((sec < 10 ? "0" + sec : "" + sec));
		sb.append("s");
		
		return sb.toString();
	}
	
	public static String timeTag() {
		Date date = new Date();
		// Two tabs are appended so the tag separates from the log text that follows it.
		return date.toGMTString() + "\t\t";
	}
	
	public static int getIdNumberAge(String idNumber) {
		try {
			Date now = new Date();
			int currYear = 1900 + now.getYear(), currMon = 1 + now.getMonth(), currDay = now.getDate();
			
			// Characters 6 to 13 are read as a birth date of the form yyyyMMdd.
			int bYear = Integer.parseInt(idNumber.substring(6, 10)), bMonth = Integer.parseInt(idNumber.substring(10, 12)), bDay = Integer.parseInt(idNumber.substring(12, 14));
			
			int age = currYear - bYear;
			// The birthday has not yet come this year, so one year is taken off; with the same
			// month, this depends on the day.
			if (bMonth > currMon) {
				age--;
			} else if (bMonth == currMon) {
				if (bDay > currDay) { age--; }
			}
			return age;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Reached only when parsing fails, such as a string that is too short or has non-digit
		// characters; the age then counts as 18.
		return 18;
	}
	
	public static int[] strToIntArray(String intStr) {
		try {
			// Bars and spaces both act as separators: "1|2 3" becomes [1, 2, 3].
			intStr = intStr.replace("|", " ");
			String[] temp = intStr.split(" ");
			int[] data = new int[temp.length];
			for (int i = 0; i < data.length; i++) {
				data[i] = Integer.parseInt(temp[i]);
			}
			return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Any entry that cannot be parsed, including an empty one from two separators in a row,
		// makes the whole result null.
		return null;
	}
	
}
