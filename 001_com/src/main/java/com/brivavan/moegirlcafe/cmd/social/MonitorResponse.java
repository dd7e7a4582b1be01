/*
 * Empty reply for USER_SYNC_MONITOR; it only sets msgType to match MonitorRequest.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class MonitorResponse extends Response {
	public MonitorResponse() {
		super();
		this.msgType = ProtocalNo.USER_SYNC_MONITOR;
	}
}
