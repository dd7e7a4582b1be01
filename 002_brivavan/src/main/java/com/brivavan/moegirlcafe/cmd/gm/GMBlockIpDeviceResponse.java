/*
 * Reply tagged GM_BLOCK_IP_DEVICE, carrying only the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBlockIpDeviceResponse extends Response {

	public GMBlockIpDeviceResponse() {
	}

	public GMBlockIpDeviceResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_BLOCK_IP_DEVICE;
		this.msgId = msgId;
		this.code = code;
	}

}
