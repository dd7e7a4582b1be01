/*
 * Request to create a redeem code, with its reward string, info text, type, level, vipLevel and
 * lockUserId, tagged GM_CREATE_REDEEM_CODE. Every argument is copied as given.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMCreateRedeemRequest extends Request {

	public String account = "";
	public String password = "";
	/**
	 * This String holds the redeem code text taken from the constructor's code argument; it is
	 * separate from the result code that the Response classes carry.
	 */
	public String code = "";
	public String reward = "";
	public String info = "";
	public int type;
	public int level;
	public int vipLevel;
	public int lockUserId;

	public GMCreateRedeemRequest() {

	}

	public GMCreateRedeemRequest(int mid, int userId, String account, String password, String code, String reward,
			String info, int type, int level, int vipLevel, int lockUserId) {
		msgType = ProtocalNo.GM_CREATE_REDEEM_CODE;
		this.msgId = mid;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.code = code;
		this.reward = reward;
		this.info = info;
		this.type = type;
		this.level = level;
		this.vipLevel = vipLevel;
		this.lockUserId = lockUserId;
	}
}
