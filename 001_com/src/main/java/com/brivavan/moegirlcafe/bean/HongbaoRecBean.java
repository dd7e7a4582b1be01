package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * Who took how much of a red packet; userId -1 is the part nobody has taken.
 */
public class HongbaoRecBean extends SerializableBean {
	public int userId;
	public String name = "";
	public int sum;

	public HongbaoRecBean() {
		super();
	}
}
