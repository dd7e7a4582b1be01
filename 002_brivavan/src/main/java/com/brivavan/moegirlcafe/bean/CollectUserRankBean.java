/*
 * Serializable per-user collect ranking row holding the user's own score and daily reward, their
 * family's id, score and reward flag, and the date.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class CollectUserRankBean extends SerializableBean {
	public int user_id;
	/**
	 * Starts at 9999 rather than 0 when no rank has been assigned.
	 */
	public int rank = 9999;
	public String name = "";
	public int lan;
	public long avatarTime;
	
	public int score;
	public int daily_reward;
	
	public int family_id;
	public float family_score;
	public boolean family_reward;
	
	public boolean user_reward;
	
	public int date;
}
