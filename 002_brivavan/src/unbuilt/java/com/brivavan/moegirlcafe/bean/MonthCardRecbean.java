/*
 * Tracks two record sets, type 0 and type 1, each with today's and yesterday's entries kept as
 * parallel lists of ids and times, plus pick points, times, remaining counts and experience per
 * type. parseTypeToday and parseTypeYesterday fill those lists from comma-separated "id_time"
 * text. getT0RecToday and getT1RecToday write today's lists back in the same form. The level
 * getters map each experience total onto a threshold table in Statics.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class MonthCardRecbean extends SerializableBean{
	public int t0_pick_pt;
	public long t0_pick_time;
	public long t0_refresh_time;
	public int t0_remain_sum;
	/**
	 * Index i of each id list pairs with index i of the matching time list; the parse and format
	 * methods rely on each pair staying the same length.
	 */
	public ArrayList<Integer> todayRec0 = new ArrayList<Integer>();//当日id
	public ArrayList<Integer> todayRec1 = new ArrayList<Integer>();//当日id
	public ArrayList<Integer> yesterdayRec0 = new ArrayList<Integer>();//昨日id
	public ArrayList<Integer> yesterdayRec1 = new ArrayList<Integer>();//昨日id
	
	public ArrayList<Long> todayRec0Time = new ArrayList<Long>();//当日时间
	public ArrayList<Long> todayRec1Time = new ArrayList<Long>();//当日时间
	public ArrayList<Long> yesterdayRec0Time = new ArrayList<Long>();//昨日时间
	public ArrayList<Long> yesterdayRec1Time = new ArrayList<Long>();//昨日时间
	
	public int t1_pick_pt;
	public long t1_pick_time;
	public long t1_refresh_time;
	public int t1_remain_sum;
	
	public int t0_exp,t1_exp;

	/**
	 * Appends to yesterday's lists for type 0 or 1 and ignores any other type; existing entries
	 * are kept, so parsing the same text twice duplicates them.
	 */
	public void parseTypeYesterday(int type,String rec){
		if(type == 0){
			// A null rec throws here, outside the try; an empty rec splits into one empty entry,
			// which fails to parse, so nothing is added.
			String[] recs = rec.split(",");
			for(int i=0;i<recs.length;i++){
				try{
					// Each entry must be "id_time"; an entry such as "12" or "a_5" throws and is
					// skipped while the rest still load. Both values are parsed before either add,
					// so a skipped entry never leaves the two lists unequal.
					String[] temp = recs[i].split("_");
					int userId = Integer.parseInt(temp[0]);
					long time = Long.parseLong(temp[1]);
					yesterdayRec0.add(userId);
					yesterdayRec0Time.add(time);
				}catch(Exception e){
				}
			}
		}else if(type == 1){
			String[] recs = rec.split(",");
			for(int i=0;i<recs.length;i++){
				try{
					String[] temp = recs[i].split("_");
					int userId = Integer.parseInt(temp[0]);
					long time = Long.parseLong(temp[1]);
					yesterdayRec1.add(userId);
					yesterdayRec1Time.add(time);
				}catch(Exception e){
				}
			}
		}
	}

	/**
	 * Same parsing as parseTypeYesterday, but appends to today's lists.
	 */
	public void parseTypeToday(int type,String rec){
		if(type == 0){
			String[] recs = rec.split(",");
			for(int i=0;i<recs.length;i++){
				try{
					String[] temp = recs[i].split("_");
					int userId = Integer.parseInt(temp[0]);
					long time = Long.parseLong(temp[1]);
					todayRec0.add(userId);
					todayRec0Time.add(time);
				}catch(Exception e){
				}
			}
		}else if(type == 1){
			String[] recs = rec.split(",");
			for(int i=0;i<recs.length;i++){
				try{
					String[] temp = recs[i].split("_");
					int userId = Integer.parseInt(temp[0]);
					long time = Long.parseLong(temp[1]);
					todayRec1.add(userId);
					todayRec1Time.add(time);
				}catch(Exception e){
				}
			}
		}
	}

	/**
	 * Joins today's type 0 entries as "id_time" separated by commas, e.g. ids [3,7] with times
	 * [100,200] give "3_100,7_200"; empty lists give an empty string. parseTypeToday reads this
	 * form back.
	 */
	public String getT0RecToday(){
		String rec = "";
		for(int i=0;i<todayRec0.size();i++){
			rec += todayRec0.get(i)+"_"+todayRec0Time.get(i);
			if(i < todayRec0.size()-1)rec += ",";
		}
		return rec;
	}
	
	public String getT1RecToday(){
		String rec = "";
		for(int i=0;i<todayRec1.size();i++){
			rec += todayRec1.get(i)+"_"+todayRec1Time.get(i);
			if(i < todayRec1.size()-1)rec += ",";
		}
		return rec;
	}
	
	/**
	 * Returns the 1-based position of the first DIAMOND_TREE_EXP value greater than t0_exp, or 5
	 * if none is. With a table starting [10,30], exp 15 first finds 30 at index 1 and returns 2;
	 * exp 5 returns 1.
	 */
	public int getT0Level(){
		int level = 5;
		int treeExp = t0_exp;
		for(int i=0;i<Statics.DIAMOND_TREE_EXP.length;i++){
			if(Statics.DIAMOND_TREE_EXP[i] > treeExp){
				level = i+1;
				break;
			}
		}
		return level;
	}
	
	/**
	 * Same rule as getT0Level, over GASHAPON_MACHINE_EXP and t1_exp.
	 */
	public int getT1Level(){
		int level = 5;
		int treeExp = t1_exp;
		for(int i=0;i<Statics.GASHAPON_MACHINE_EXP.length;i++){
			if(Statics.GASHAPON_MACHINE_EXP[i] > treeExp){
				level = i+1;
				break;
			}
		}
		return level;
	}
	
	/**
	 * Adds to t0_exp, which getT0Level reads; no cap is applied.
	 */
	public void addMonthcardExp(int exp){
		t0_exp += exp;
	}
	
	/**
	 * Adds to t1_exp, which getT1Level reads.
	 */
	public void addGashaponExp(int exp){
		t1_exp += exp;
	}
}
