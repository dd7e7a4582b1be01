package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * One achievement or master task: id indexes AchievementDef or MasterTaskDef, value is the
 * progress, status 0 running, 1 finished, 2 rewarded.
 */
public class AchievementBean extends SerializableBean {
	public int id;
	public int value;
	public int status;
	public long finishTime;
	private transient boolean newFinishedAchievement;

	public AchievementBean() {
		super();
	}

	public boolean isNewFinishedAchievement() {
		return newFinishedAchievement;
	}

	public void setNewFinishedAchievement(boolean newFinishedAchievement) {
		this.newFinishedAchievement = newFinishedAchievement;
	}
}
