package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * Running totals kept with the user data.
 */
public class UserStatistics extends SerializableBean {
	public long us_total_active_time;

	public UserStatistics() {
		super();
	}
}
