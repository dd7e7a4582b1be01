/*
 * Serializable holder pairing a code string with two user ids.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class ActiveCode  extends SerializableBean{
	public int user_id;
	public int use_user_id;
	public String code = "";
}
