/*
 * Serializable trade record holding a kind flag (material 0 or dish 1), an amount and a user id.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class TradeBean extends SerializableBean {
	public static final int TYPE_MATERIAL = 0;
	public static final int TYPE_DISH = 1;
	public int type;
	public int sum;
	public int userId;
	
}
