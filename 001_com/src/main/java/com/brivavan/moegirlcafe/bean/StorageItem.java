/*
 * Counts a stored item by type and id, with a fractional adjust accumulator that adjust() folds
 * into sum.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class StorageItem extends SerializableBean {

	public int	type, id, sum;
	public float adjust;

	public StorageItem() {

	}

	public StorageItem(int _type, int _id, int _sum) {
		this.type = _type;
		this.id = _id;
		this.sum = _sum;
	}

	public void adjust(){
		// An adjust of 2.7 adds 2 to sum and leaves 0.7; exactly 1.0 is not moved, because the
		// test is strictly greater than 1.
		if(adjust > 1){
			int addedSum = (int)adjust;
			adjust = adjust - addedSum;
			sum += addedSum;
		}
	}
}
