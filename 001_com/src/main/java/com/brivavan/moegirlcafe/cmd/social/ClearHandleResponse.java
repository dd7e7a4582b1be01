/*
 * Fieldless reply; its constructor sets msgType to SOCIAL_CLEAR_HANDLE.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ClearHandleResponse extends Response {
	public ClearHandleResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CLEAR_HANDLE;
	}
}
