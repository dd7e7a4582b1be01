/*
 * Holds an item type, id and count. toString writes them as type_id_sum, for example 2_15_30, and
 * copy returns a new instance with the same three values.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FamilyStorageItem extends SerializableBean {
	public int type;
	public int id;
	public int sum;

	public FamilyStorageItem() {

	}

	public FamilyStorageItem(int type, int id, int sum) {
		this.type = type;
		this.id = id;
		this.sum = sum;
	}

	public int getItemSum() {
		return sum;
	}

	@Override
	public String toString() {
		return type + "_" + id + "_" + sum;
	}

	public FamilyStorageItem copy() {
		FamilyStorageItem ndb = new FamilyStorageItem();
		ndb.type = type;
		ndb.id = id;
		ndb.sum = sum;
		return ndb;
	}

}
