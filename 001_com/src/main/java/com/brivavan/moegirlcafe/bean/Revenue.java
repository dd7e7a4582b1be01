/*
 * Holds one day's income split into ten categories, with constants R_DISH to R_OTHER used as array
 * indexes. Callers add to single categories or merge whole records into one, for example to build
 * a month total, and then read sums back.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class Revenue extends SerializableBean {

	/**
	 * Labels listed in the same order as the R_ constants, so typeStr[R_ORDER] is the label for
	 * the order category.
	 */
	public static final String typeStr[] = { "菜品", "外出宣传", "外卖窗口", "物品卖出", "订单", "市场", "任务", "成就", "活动", "其他" };

	public static final int R_DISH = 0;
	public static final int R_EXPLORE = 1;
	public static final int R_VENDING = 2;
	public static final int R_STORAGE = 3;
	public static final int R_ORDER = 4;
	public static final int R_EXCHANGE = 5;
	public static final int R_MISSION = 6;
	public static final int R_ACHIEVEMENT = 7;
	public static final int R_ACTIVITY = 8;
	public static final int R_OTHER = 9;

	public int day;
	private int month;

	/**
	 * One slot per category constant, always 10 long.
	 */
	public int[] revenue = new int[10];

	/**
	 * A type of 10 or higher is ignored without error.
	 */
	public void addRevenue(int type, int revenue) {
		if (type >= this.revenue.length)
			return;
		this.revenue[type] += revenue;
	}

	public int getTotalRevenue() {
		int total = 0;
		for (int i = 0; i < revenue.length; i++) {
			total += revenue[i];
		}
		return total;
	}

	/**
	 * Adds up categories 5 to 9, from exchange to other; dish, explore, vending, storage and order
	 * are left out.
	 */
	public int getOtherRevenue() {
		return revenue[R_EXCHANGE] + revenue[R_MISSION] + revenue[R_ACHIEVEMENT] + revenue[R_ACTIVITY] + revenue[R_OTHER];
	}

	/**
	 * Adds each of the other record's slots into the same slot here; both arrays are 10 long.
	 */
	public void addRevenue(Revenue rev) {
		for (int i = 0; i < rev.revenue.length; i++) {
			this.revenue[i] += rev.revenue[i];
		}
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getMonth() {
		return month;
	}

}
