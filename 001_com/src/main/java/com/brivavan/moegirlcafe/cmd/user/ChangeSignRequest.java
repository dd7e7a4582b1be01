package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 606;
		this.msgId = msgId;
		this.userId = userId;
		this.sign = sign;
	}

	/**
	 * Pairs with ChangeSignResponse, which uses the same msgType 606.
	 */
	public ChangeSignRequest(int msgId, int userId, byte[] sound) {
		super();
		this.msgType = 606;
		this.msgId = msgId;
		this.userId = userId;
		this.sound = sound;
	}
}
