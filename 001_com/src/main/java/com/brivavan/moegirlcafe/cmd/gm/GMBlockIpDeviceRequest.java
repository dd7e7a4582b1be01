/*
 * GM request typed GM_BLOCK_IP_DEVICE that carries account and password plus four string
 * identifiers, ip, device, sig and idNumber, each stored as passed.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBlockIpDeviceRequest extends Request {

	/**
	 * The defaults are empty strings, so an identifier left unset in a no-argument instance is
	 * empty rather than null.
	 */
	public String account = "";
	public String password = "";
	public String ip = "";
	public String device = "";
	public String sig = "";
	public String idNumber = "";
	
	public GMBlockIpDeviceRequest() {
	}

	public GMBlockIpDeviceRequest(int msgId, int userId, String account, String password, String ip, String device, String sig, String idNumber) {
		this.msgType = ProtocalNo.GM_BLOCK_IP_DEVICE;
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
