/*
 * Holds an id, a type and a count. add and sub change the count by a signed amount with no bounds
 * check.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class AuxiMaterial extends SerializableBean {
	public int id;

	public int type;

	public int sum;

	public void add(int value) {
		sum += value;
	}

	public void sub(int value) {
		sum -= value;
	}
}
