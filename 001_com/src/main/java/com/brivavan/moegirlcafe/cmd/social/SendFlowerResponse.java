/*
 * Reply for SOCIAL_SEND_FLOWER carrying one int price, which stays 0 until filled.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendFlowerResponse extends Response {
	public int price;

	public SendFlowerResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_FLOWER;
	}
}
