/*
 * Reply with no payload; its constructor does nothing beyond setting msgType from the ProtocalNo
 * constant.
 */
package com.brivavan.moegirlcafe.cmd.order;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SaveGooglePlayOrderStateResponse extends Response {
	/**
	 * Message type 650, the reply to SaveGooglePlayOrderStateRequest.
	 */
	public SaveGooglePlayOrderStateResponse() {
		super();
		this.msgType = ProtocalNo.USER_SAVE_GOOGLEPLAY_ORDER_STATE;
	}
}
