/*
 * Per-user activity state with four per-source daily counters (visit, online, explore, cook), each
 * checked against its own cap by a couldGetBy method. refreshDaily zeroes those counters and
 * onlineTime for a new day, while totalGetSum and spend carry over across days.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ActivityCommonBean extends SerializableBean {
	
	public final static int MAX_VISIT_DAILY_GET = 20;
	public final static int MAX_ONLINE_DAILY_GET = 12;
	public final static int MAX_EXPLORE_DAILY_GET = 15;
	public final static int MAX_COOK_DAILY_GET = 20;
	
	public boolean activityOn;
	
	public long onlineTime;
	
	public int visit;
	
	public int online;
	public int explore;
	public int cook;
	
	public int totalGetSum;
	public int spend;
	
	public int lastRefreshDay;
	
	public void refreshDaily(int day){
		
		visit = 0;
		online = 0;
		explore = 0;
		cook = 0;
		onlineTime = 0;
		
		lastRefreshDay = day;
	}
	
	/**
	 * True while visit is below 20; once it reaches 20 this stays false until refreshDaily sets it
	 * back to 0.
	 */
	public boolean couldGetByVisit(){
		return visit < MAX_VISIT_DAILY_GET;
	}
	
	public boolean couldGetByOnline(){
		return online < MAX_ONLINE_DAILY_GET;
	}
	
	public boolean couldGetByExplore(){
		return explore < MAX_EXPLORE_DAILY_GET;
	}
	
	public boolean couldGetByCook(){
		return cook < MAX_COOK_DAILY_GET;
	}
	
	public void addActiveTime(long addMs){
		onlineTime += addMs;
	}

	
}
