package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeSignRequest extends Request {
	public String sign;
	public byte[] sound;

	public ChangeSignRequest() {
		super();
	}

	/**
	 * Pairs with ChangeSignResponse, which uses the same msgType 606.
	 */
	public ChangeSignRequest(int msgId, int userId, String sign) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_SIGN;
		this.msgId = msgId;
		this.userId = userId;
		this.sign = sign;
	}

	/**
	 * Pairs with ChangeSignResponse, which uses the same msgType 606.
	 */
	public ChangeSignRequest(int msgId, int userId, byte[] sound) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_SIGN;
		this.msgId = msgId;
		this.userId = userId;
		this.sound = sound;
	}
}
