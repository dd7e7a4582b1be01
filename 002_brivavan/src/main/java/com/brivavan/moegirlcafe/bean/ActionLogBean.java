/*
 * Serializable record of one logged user action, holding user, device, address, action type, count
 * and time.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ActionLogBean  extends SerializableBean{
	public int id;
	public int user_id;
	public String device_id = "";
	public String ip = "";
	public int action_type;
	public int count;
	public long time;
}
