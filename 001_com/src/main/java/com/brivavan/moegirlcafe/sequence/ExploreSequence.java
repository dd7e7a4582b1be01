/*
 * Records one exploration trip: the place, the own and borrowed staff sent, the rewards, and the
 * start time. Its length comes from the Explore entry fetched by placeId from Explore.datasByList,
 * and its finish time is the start time plus that length.
 */
package com.brivavan.moegirlcafe.sequence;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;

import java.util.ArrayList;

public class ExploreSequence extends SerializableBean {

	/**
	 * Values for status; a new sequence has status 0, which is EXPLORE_UNDONE.
	 */
	public static final int EXPLORE_UNDONE = 0;
	public static final int EXPLORE_DONE = 1;
	
	public long uid;
	public int placeId;
	
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<UserStaff> borrowedStaffList = new ArrayList<UserStaff>();

	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	
	public long startTime;
	public int status;
	
	public ExploreSequence() {
		
	}
	
	/**
	 * The passed lists replace the default empty ones, so a null argument leaves that field null;
	 * rewards always starts as a new empty list.
	 */
	public ExploreSequence(long uid, int placeId, ArrayList<UserStaff> staffList, ArrayList<UserStaff> borrowedStaffList, long startTime) {
		this.uid = uid;
		this.placeId = placeId;
		this.staffList = staffList;
		this.borrowedStaffList = borrowedStaffList;
		this.startTime = startTime;
	}
	
	// Time is given in minutes
	public long getExploreTimeMM() {
		return Explore.datasByList.get(placeId).Time * 60000L;
	}
	
	public long getFinishTime() {
		Explore.ExploreBean defBean = Explore.datasByList.get(placeId);
		// The same as startTime + getExploreTimeMM(); a Time of 45 gives startTime + 2700000.
		return startTime + defBean.Time * 60000L;
	}
}
