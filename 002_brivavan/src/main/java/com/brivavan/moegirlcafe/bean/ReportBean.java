/*
 * Serializable report record naming a sending and a receiving user by id and name, with reason,
 * remark, ip, imei, sig and a long time.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ReportBean extends SerializableBean{
	public int id,from_user,to_user;
	public String ip = "",imei = "",sig = "",from_name = "",to_name = "",reason = "",remark = "";
	public long time;
}
