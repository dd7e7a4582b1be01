/*
 * Plain data for one mission definition: the full constructor sets the id, name, detail, goal
 * type, goal value and reward string, while the empty constructor keeps the empty-string defaults.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class Mission extends SerializableBean {
	public int id;
	public String name = "";
	public String detail = "";
	public String reward = "";
	public int goalType;
	public int goalValue;

	public Mission(int id, String name, String detail, int goalType,
			int goalValue, String reward) {
		this.id = id;
		this.name = name;
		this.detail = detail;
		this.goalType = goalType;
		this.goalValue = goalValue;
		this.reward = reward;
	}

	public Mission() {

	}
}
