package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * A gift the user holds: id indexes GiftDef.
 */
public class GiftBean extends SerializableBean {
	public int id;
	public int sum;

	public GiftBean() {
		super();
	}
}
