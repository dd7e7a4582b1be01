/*
 * Sets a Date field by field from a yyyyMMddHHmm string and prints it as GMT, local text and epoch
 * milliseconds.
 */
package com.brivavan.restaurant;

import java.util.Date;

public class TestTime {

	public static void main(String[] args) {
		Date d = new Date();
		
		String lastML = "201901030000";
		d.setSeconds(0);
		// A field's digits sit where its letters sit in the pattern: mm is at index 10, giving
		// substring(10, 12); month drops by one and year by 1900 for Date.
		d.setMinutes(Integer.parseInt(lastML.substring("yyyyMMddHHmm".indexOf("mm")
				,"yyyyMMddHHmm".indexOf("mm")+2)));
		d.setHours(Integer.parseInt(lastML.substring("yyyyMMddHH".indexOf("HH")
				,"yyyyMMddHH".indexOf("HH")+2)));
		d.setDate(Integer.parseInt(lastML.substring("yyyyMMdd".indexOf("dd")
				,"yyyyMMdd".indexOf("dd")+2)));
		d.setMonth(Integer.parseInt(lastML.substring("yyyyMM".indexOf("MM")
				,"yyyyMM".indexOf("MM")+2))-1);
		d.setYear(Integer.parseInt(lastML.substring(0,4))-1900);

		System.out.println(d.toGMTString());
		System.out.println(d.toLocaleString());
		System.out.println(d.getTime());
	}
}
