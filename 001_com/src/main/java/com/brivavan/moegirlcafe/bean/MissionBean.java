/*
 * Tracks progress of one mission as parallel lists of child values and child statuses, using the
 * status constants 0, 1 and 2. It also holds a rewarded flag and flags that mark the mission as
 * newly opened or newly finished.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class MissionBean extends SerializableBean {
	public static final int STATUS_NOT_FINISH = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_REWARDED = 2;
	public int id;
	public ArrayList<Integer> childMissionValue = new ArrayList<Integer>();
	public ArrayList<Integer> childMissionStatus = new ArrayList<Integer>();

	public boolean rewarded;
	private boolean newOpened = false;
	
	private boolean newFinishedMission;// 是否该任务因为此次上线完成

	public void setNewFinishedMission(boolean newFinishedMission) {
		this.newFinishedMission = newFinishedMission;
	}
	public boolean isNewFinishedMission() {
		return newFinishedMission;
	}

	/**
	 * A rewarded mission is always finished. Otherwise any child with status 0 makes it
	 * unfinished, and an empty status list counts as finished.
	 */
	public boolean isFinished() {
		if (this.rewarded)
			return true;
		for (int i = 0; i < childMissionStatus.size(); i++) {
			if (childMissionStatus.get(i) == STATUS_NOT_FINISH)
				return false;
		}
		return true;
	}
	
	public boolean isNewOpened() {
		return newOpened;
	}
	
	public void setNewOpened(boolean newOpened){
		this.newOpened = newOpened;
	}
}
