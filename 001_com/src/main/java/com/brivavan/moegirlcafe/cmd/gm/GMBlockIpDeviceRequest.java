package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;

public class GMBlockIpDeviceRequest extends Request {

	public String account = "";
	public String password = "";
	public String ip = "";
	public String device = "";
	public String sig = "";
	public String idNumber = "";
	
	public GMBlockIpDeviceRequest() {
	}

	/**
	 * Message type 1235. Every identifier field starts as an empty string, but the arguments are
	 * stored unchanged, so nulls are kept.
	 */
	public GMBlockIpDeviceRequest(int msgId, int userId, String account, String password, String ip, String device, String sig, String idNumber) {
		this.msgType = 1235;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.ip = ip;
		this.device = device;
		this.sig = sig;
		this.idNumber = idNumber;
	}
	
}
