/*
 * Keeps one Revenue entry per day, finding a day by a linear scan and creating it on first use.
 * Day numbers come from a millisecond time shifted by a whole-hour offset before Tool.mmToDay
 * converts it.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.Revenue;

import java.util.ArrayList;

public class RevenueRecBean extends SerializableBean {
	public ArrayList<Revenue> revenues = new ArrayList<Revenue>();
	
	public Revenue getRevenue(long mm, int hourOffsetUnix) {
		// An offset of 8 adds 8 × 3,600,000 = 28,800,000 ms before the day is taken.
		int day = Tool.mmToDay(mm + hourOffsetUnix * 3600000L);
		for (int i = 0; i < revenues.size(); i++) {
			if (revenues.get(i).day == day) {
				return revenues.get(i);
			}
		}
		Revenue rev = new Revenue();
		rev.day = day;
		revenues.add(rev);
		return rev;
	}
	
	public void addRevenue(long mm, int hourOffsetUnix, int coins, int incomeCoins) {
		// Drops the earliest-added days first, leaving at most 365 before a new day may be
		// appended.
		while (revenues.size() > 365) {
			revenues.remove(0);
		}
		int day = Tool.mmToDay(mm + hourOffsetUnix * 3600000L);
		Revenue rev = null;
		for (int i = 0; i < revenues.size(); i++) {
			if (revenues.get(i).day == day) {
				rev = revenues.get(i);
				break;
			}
		}
		if (rev == null) {
			rev = new Revenue();
			rev.day = day;
			revenues.add(rev);
		}
		rev.addRevenue(coins, incomeCoins);
		
	}
	
	public ArrayList<Revenue> getRevenues(int fromDay, int sumDays) {
		ArrayList<Revenue> list = new ArrayList<Revenue>();
		for (int i = 0; i < revenues.size(); i++) {
			Revenue r = revenues.get(i);
			if (r.day >= fromDay && r.day <= sumDays) {
				list.add(r);
			}
		}
		return list;
	}
	
}
