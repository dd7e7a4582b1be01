package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * The last time a furniture with a cool-down was used.
 */
public class FurnitureCDBean extends SerializableBean {
	public long uid;
	public long time;

	public FurnitureCDBean() {
		super();
	}
}
