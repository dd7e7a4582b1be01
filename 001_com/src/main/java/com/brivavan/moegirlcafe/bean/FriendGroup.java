package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * The names of the four friend groups; an empty name keeps the default one.
 */
public class FriendGroup extends SerializableBean {
	public String g0 = "";
	public String g1 = "";
	public String g2 = "";
	public String g3 = "";

	public FriendGroup() {
		super();
	}

	public String getGroupName(int groupId) {
		switch (groupId) {
		case 0:
			return g0;
		case 1:
			return g1;
		case 2:
			return g2;
		case 3:
			return g3;
		}
		return "";
	}

	/**
	 * A null name is stored as empty; other group ids are ignored.
	 */
	public void setGroupName(int groupId, String name) {
		if (name == null) {
			name = "";
		}
		switch (groupId) {
		case 0:
			g0 = name;
			break;
		case 1:
			g1 = name;
			break;
		case 2:
			g2 = name;
			break;
		case 3:
			g3 = name;
			break;
		}
	}
}
