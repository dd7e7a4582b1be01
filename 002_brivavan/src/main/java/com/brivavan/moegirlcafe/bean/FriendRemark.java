/*
 * Serializable note that one user attaches to a user they follow.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FriendRemark extends SerializableBean{
	public int user_id;
	public int follow_id;
	public String remark = "";
}
