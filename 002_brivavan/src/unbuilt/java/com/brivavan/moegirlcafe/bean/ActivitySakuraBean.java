/*
 * Daily-capped activity counters like the other activity beans but with no spend field. The
 * couldGetBy methods compare each counter with its cap, and refreshDaily starts a new day.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ActivitySakuraBean extends SerializableBean {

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

	public int lastRefreshDay;

	/**
	 * Clears the four counters and onlineTime and stores the day; activityOn and totalGetSum
	 * survive the reset.
	 */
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

	public boolean couldGetByExplore() {
		return explore < MAX_EXPLORE_DAILY_GET;
	}

	public boolean couldGetByCook() {
		return cook < MAX_COOK_DAILY_GET;
	}

	/**
	 * Adds milliseconds to onlineTime with no upper bound; only refreshDaily brings it back to 0.
	 */
	public void addActiveTime(long addMs) {
		onlineTime += addMs;
	}

}
