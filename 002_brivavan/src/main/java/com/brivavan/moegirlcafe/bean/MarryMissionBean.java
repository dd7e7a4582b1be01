/*
 * Marriage mission record for one id, with a refresh day and a score for each of two missions.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class MarryMissionBean extends SerializableBean {

	public int id;
	
	//任务1
	public int m0_refresh_day;
	public int m0_score;
	
	//任务2
	public int m1_refresh_day;
	public int m1_score;


}
