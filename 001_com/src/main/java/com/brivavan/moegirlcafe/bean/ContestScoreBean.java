/*
 * Holds one user's contest score in five point slots, summed by getTotalPts. It also keeps match,
 * team, group and language, plus a private last-saved total and rank behind accessors.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ContestScoreBean extends SerializableBean {
	public int user_id;
	public String nick_name = "";
	public int[] pt = new int[5];
	public int match_id = -1;
	public int team;
	public int group;
	public int lan;
	private int lastSavePts;
	private int rank;
	public long time;
	
	/**
	 * Reads all five slots, so pt must have at least five entries.
	 */
	public int getTotalPts() {
		return pt[0] + pt[1] + pt[2] + pt[3] + pt[4];
	}
	
	public void setLastSavePts(int pts) {
		this.lastSavePts = pts;
	}
	
	public int getLastSavePts() {
		return this.lastSavePts;
	}
	
	public void setRank(int r) {
		this.rank = r;
	}
	
	public int getRank() {
		return this.rank;
	}
}
