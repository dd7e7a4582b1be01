/*
 * A seed holding, an id with its count; the two-argument constructor fills both.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * Flower seeds the user holds.
 */
public class SeedBean extends SerializableBean {
	public int id;
	public int sum;

	public SeedBean() {
		super();
	}

	public SeedBean(int id, int sum) {
		super();
		this.id = id;
		this.sum = sum;
	}
}
