/*
 * Asks the server to update the user's manager settings, nickname, gender and a free flag, typed
 * as ProtocalNo.USER_SET_MANAGER.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetManagerRequest extends Request {

	public ManagerSettings settings;

	public String nickname;
	
	public int gender;
	
	public boolean free;

	public SetManagerRequest() {
		super();
		settings = new ManagerSettings();
		nickname = "";
		free = true;
	}

	public SetManagerRequest(int id,int userId, ManagerSettings set, String nickname,int gender,boolean free) {
		// Calling this() first creates the default ManagerSettings, so a null set argument leaves
		// a non-null settings object; nickname, however, is stored even if null.
		this();
		msgType = ProtocalNo.USER_SET_MANAGER;
		msgId = id;
		this.userId = userId;
		if (set != null)
			this.settings = set;
		this.nickname = nickname;
		this.gender = gender;
		this.free = free;
	}
}
