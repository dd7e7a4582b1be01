/*
 * Serializable order record tying a user to an object type, id, count and price, with a status,
 * crystal amount, time and free-crystal flag.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class DishOrderBean extends SerializableBean {

	/**
	 * Values stored in status; nothing in this class moves an order from one status to another.
	 */
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_FILLED = 1;
	public static final int STATUS_CANCELLED = 2;
	public static final int STATUS_OBTAINED = 3;

	public int id;
	public int user_id;
	public int status;
	public int crystals;

	public int obj_type;
	public int obj_id;
	public int obj_sum;
	public int obj_price;
	public float pr;

	public long time;
	public boolean free_crystals;
}
