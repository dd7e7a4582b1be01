/*
 * Serializable bean with no fields of its own, built empty.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class PointsBean extends SerializableBean {
	public PointsBean() {
		super();
	}
}
