/*
 * Reply to sending a gift, carrying one float, favorability; msgType is STAFF_SEND_GIFT.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendGiftResponse extends Response {
	public float favorability;

	public SendGiftResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_SEND_GIFT;
	}
}
