/*
 * Request to block a player, carrying a reason, a type string, a long time, a mail flag and a
 * remark, tagged GM_BLOCK_USER. The constructor copies the strings without null checks.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBlockUserRequest extends Request {

	public String account = "";
	public String password = "";
	public String type = "";
	public String reason = "";
	public int blockUserId;
	/**
	 * time is a long, unlike the int times in the other GM requests here; withMail stays false
	 * unless the constructor sets it.
	 */
	public long time;
	public boolean withMail = false;
	public String remark = "";

	public GMBlockUserRequest() {

	}

	/**
	 * blockUserId comes before reason and type in the parameters, but after them in the field
	 * list.
	 */
	public GMBlockUserRequest(int mid, int userId, String account, String password, int blockUserId, String reason,
			String type, long time, boolean withMail, String remark) {
		msgType = ProtocalNo.GM_BLOCK_USER;
		this.msgId = mid;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.blockUserId = blockUserId;
		this.reason = reason;
		this.type = type;
		this.time = time;
		this.withMail = withMail;
		this.remark = remark;
	}
}
