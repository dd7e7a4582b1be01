/*
 * Keeps two draw tracks, type 0 and type 1. Each has exp, a daily remaining count, pick points,
 * refresh and pick times, and today and yesterday records held as parallel lists of ids and
 * timestamps. Records travel as id_time pairs joined by commas: the parse methods append decoded
 * pairs to the lists, and getT0RecToday and getT1RecToday write today's lists back in that form.
 * Track levels come from the Statics exp tables.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class MonthCardRecbean extends SerializableBean {
	public int t0_exp;
	public int t1_exp;
	public int t0_remain_sum;// 日抽取限制
	public int t1_remain_sum;

	public int t0_pick_pt;// 抽取积分
	public int t1_pick_pt;

	public ArrayList<Integer> todayRec0 = new ArrayList<Integer>();// 今日gashapon的总记录
	public ArrayList<Integer> todayRec1 = new ArrayList<Integer>();
	public ArrayList<Integer> yesterdayRec0 = new ArrayList<Integer>();// 昨日记录
	public ArrayList<Integer> yesterdayRec1 = new ArrayList<Integer>();
	public ArrayList<Long> todayRec0Time = new ArrayList<Long>();// 记录时间
	public ArrayList<Long> todayRec1Time = new ArrayList<Long>();
	public ArrayList<Long> yesterdayRec0Time = new ArrayList<Long>();
	public ArrayList<Long> yesterdayRec1Time = new ArrayList<Long>();

	public long t0_refresh_time;
	public long t1_refresh_time;

	public long t0_pick_time;// 抽取时间
	public long t1_pick_time;

	/**
	 * Appends without clearing, so repeated calls duplicate entries; types other than 0 and 1 are
	 * ignored.
	 */
	public void parseTypeYesterday(int type, String rec) {
		if (type == 0) {// gashapon 0
			String[] datas = rec.split(",");
			for (int i1 = 0; i1 < datas.length; i1++) {
				// The empty catch skips a piece with no underscore or a non-number. Both lists are
				// added to only after both parses succeed, so they stay the same length. For
				// example, "5_1000,x,7_2000" adds ids 5 and 7 with times 1000 and 2000, and an
				// empty string adds nothing.
				try {
					String[] uniqueId_time = datas[i1].split("_");
					int uniqueId = Integer.parseInt(uniqueId_time[0]);
					long time = Long.parseLong(uniqueId_time[1]);
					yesterdayRec0.add(uniqueId);
					yesterdayRec0Time.add(time);
				} catch (Exception e) {
				}
			}
		} else if (type == 1) {
			String[] datas = rec.split(",");
			for (int i1 = 0; i1 < datas.length; i1++) {
				try {
					String[] uniqueId_time = datas[i1].split("_");
					int uniqueId = Integer.parseInt(uniqueId_time[0]);
					long time = Long.parseLong(uniqueId_time[1]);
					yesterdayRec1.add(uniqueId);
					yesterdayRec1Time.add(time);
				} catch (Exception e) {
				}
			}
		}
	}

	public void parseTypeToday(int type, String rec) {
		if (type == 0) {// gashapon 0
			String[] datas = rec.split(",");
			for (int i1 = 0; i1 < datas.length; i1++) {
				try {
					String[] uniqueId_time = datas[i1].split("_");
					int uniqueId = Integer.parseInt(uniqueId_time[0]);
					long time = Long.parseLong(uniqueId_time[1]);
					todayRec0.add(uniqueId);
					todayRec0Time.add(time);
				} catch (Exception e) {
				}
			}
		} else if (type == 1) {
			String[] datas = rec.split(",");
			for (int i1 = 0; i1 < datas.length; i1++) {
				try {
					String[] uniqueId_time = datas[i1].split("_");
					int uniqueId = Integer.parseInt(uniqueId_time[0]);
					long time = Long.parseLong(uniqueId_time[1]);
					todayRec1.add(uniqueId);
					todayRec1Time.add(time);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reverses parseTypeToday for type 0: ids 5 and 7 with times 1000 and 2000 give
	 * "5_1000,7_2000".
	 */
	public String getT0RecToday() {
		String s = "";
		for (int i = 0; i < todayRec0.size(); i++) {
			s += String.valueOf(todayRec0.get(i)) + "_"
					+ String.valueOf(todayRec0Time.get(i));
			if (i < todayRec0.size() - 1)
				s += ",";
		}
		return s;
	}

	public String getT1RecToday() {
		String s = "";
		for (int i = 0; i < todayRec1.size(); i++) {
			s += String.valueOf(todayRec1.get(i)) + "_"
					+ String.valueOf(todayRec1Time.get(i));
			if (i < todayRec1.size() - 1)
				s += ",";
		}
		return s;
	}

	/**
	 * Returns one plus the index of the first DIAMOND_TREE_EXP entry above t0_exp, so exp below
	 * the first entry gives 1. Exp at or past every entry returns 5 whatever the table length.
	 */
	public int getT0Level() {
		for (int i = 0; i < Statics.DIAMOND_TREE_EXP.length; i++) {
			if (Statics.DIAMOND_TREE_EXP[i] > t0_exp)
				return i + 1;
		}
		return 5;
	}

	public int getT1Level() {
		for (int i = 0; i < Statics.GASHAPON_MACHINE_EXP.length; i++) {
			if (Statics.GASHAPON_MACHINE_EXP[i] > t1_exp)
				return i + 1;
		}
		return 5;
	}

	/**
	 * Exp only grows here; no cap is applied.
	 */
	public void addMonthcardExp(int exp) {
		this.t0_exp += exp;
	}
	
	public void addGashaponExp(int exp){
		this.t1_exp += exp;
	}
}
