/*
 * Activity state whose four daily counters (visit, online, explore, cook) are compared with their
 * caps by the couldGetBy methods. refreshDaily clears them and onlineTime and records the day.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ActivityXmasBean extends SerializableBean {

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

	public void refreshDaily(int day) {

		visit = 0;
		online = 0;
		explore = 0;
		cook = 0;
		onlineTime = 0;

		lastRefreshDay = day;
	}

	public boolean couldGetByVisit() {
		return visit < MAX_VISIT_DAILY_GET;
	}

	public boolean couldGetByOnline() {
		return online < MAX_ONLINE_DAILY_GET;
	}

	/**
	 * Explore allows 15 per day; at explore 15 this returns false.
	 */
	public boolean couldGetByExplore() {
		return explore < MAX_EXPLORE_DAILY_GET;
	}

	public boolean couldGetByCook() {
		return cook < MAX_COOK_DAILY_GET;
	}

	public void addActiveTime(long addMs) {
		onlineTime += addMs;
	}

}
