package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * A staff sent to work at a friend's device (device_type 0 vending machine) from a work mail.
 */
public class WorkRecord extends SerializableBean {
	public int id;
	public int device_type;
	public int from_user_id;
	public String from_user_nick = "";
	public int to_user_id;
	public String to_user_nick = "";
	public UserStaff staff = new UserStaff();
	public String staff_name = "";
	public long time;

	public WorkRecord() {
		super();
	}
}
