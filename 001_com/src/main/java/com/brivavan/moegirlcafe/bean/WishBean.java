/*
 * Wraps a reward item with a sent flag; getCode appends "_1" or "_0" to the item's code.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class WishBean extends SerializableBean {
	public RewardBean item = new RewardBean();
	public boolean send;

	public String getCode() {
		return item.getCode() + "_" + (send ? 1 : 0);
	}

}
