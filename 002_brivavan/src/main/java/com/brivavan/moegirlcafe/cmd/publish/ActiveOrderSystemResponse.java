/*
 * Reply to the active-order-system request, carrying a result code and the resulting order and
 * supply flags.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ActiveOrderSystemResponse extends Response {

	/**
	 * Error value for the inherited code field; both flags are still sent with it.
	 */
	public static final int ERROR_CODE_ALREADY_USED = 1;

	public boolean enableOrder;
	public boolean enableSupply;

	public ActiveOrderSystemResponse() {
	}

	public ActiveOrderSystemResponse(int msgId, int code,boolean enableOrder,boolean enableSupply) {
		msgType = ProtocalNo.SOCIAL_ACTIVE_ORDER_SYSTEM;
		this.msgId = msgId;
		this.code = code;
		this.enableOrder = enableOrder;
		this.enableSupply = enableSupply;
	}

}
