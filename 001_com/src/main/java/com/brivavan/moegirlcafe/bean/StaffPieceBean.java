package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * Pieces of a staff the user holds: id indexes StaffDef.
 */
public class StaffPieceBean extends SerializableBean {
	public int id;
	public int sum;

	public StaffPieceBean() {
		super();
	}

	public StaffPieceBean(int id, int sum) {
		super();
		this.id = id;
		this.sum = sum;
	}
}
