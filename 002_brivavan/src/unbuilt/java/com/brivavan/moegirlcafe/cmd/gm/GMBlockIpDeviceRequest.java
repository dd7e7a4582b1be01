/*
 * Request to block by an IP string and a device string, with an extra sig string, sent with GM
 * credentials. The message type is set from the int literal 1235 rather than from a ProtocalNo
 * constant, so the dispatcher matches it by that number.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;

public class GMBlockIpDeviceRequest extends Request {

	public String account = "";
	public String password = "";
	public String ip = "";
	public String device = "";
	public String sig = "";

	public GMBlockIpDeviceRequest() {

	}

	public GMBlockIpDeviceRequest(int msgId, int userId, String account, String password, String ip, String device, String sig) {
		msgType = 1235;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.ip = ip;
		this.device = device;
		this.sig = sig;
	}

}
