/*
 * Records which users rated and when, as parallel lists of user ids and times from
 * ServerTool.getCurrTimeMM. The cut methods drop old entries from both lists together, and rated
 * searches the ids.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

public class RateRecord extends SerializableBean{
	public ArrayList<Integer> users = new ArrayList<Integer>();
	public ArrayList<Long> time = new ArrayList<Long>();
	
	/**
	 * Does not check for an existing entry, so the same user can be added more than once.
	 */
	public void add(int user){
		users.add((int) user);
		time.add(ServerTool.getCurrTimeMM());
	}
	
	/**
	 * 清楚过期数据
	 * @return
	 */
	public boolean cutByDay(int day){
		// Removes entries whose day, by ServerTool.mmToDay, is more than day days before today;
		// with day 3 and today 100, day 96 is removed (99 < 100) and day 97 is kept. Returns
		// whether anything was removed.
		boolean change = false;
		int today = ServerTool.mmToDay(ServerTool.getCurrTimeMM());
		for(int i=0;i<time.size();i++){
			int d = ServerTool.mmToDay(time.get(i));
			if(d + day < today){
				// Removing at i shifts later entries down, so i-- makes the loop revisit the same
				// index. users.remove(i) takes the int i as an index, not a value, which keeps
				// both lists aligned.
				time.remove(i);
				users.remove(i);
				i--;
				change = true;
			}
		}
		
		return change;
	}
	
	/**
	 * 清除一定时间前的数据
	 * @param t ms
	 * @return
	 */
	public boolean cutByTime(long t){
		// Removes entries with a time strictly before t; an entry exactly at t stays. Returns
		// whether anything was removed.
		boolean change = false;
		for(int i=0;i<time.size();i++){
			long d = time.get(i);
			if(d < t){
				time.remove(i);
				users.remove(i);
				i--;
				change = true;
			}
		}
		return change;
	}
	
	public boolean rated(int user){
		for(int i=0;i<users.size();i++){
			// intValue compares the numbers rather than Integer identity; the scan is linear over
			// all entries.
			if(users.get(i).intValue() == user){
				return true;
			}
		}
		return false;
	}

	public void clear(){
		users.clear();
		time.clear();
	}
}
