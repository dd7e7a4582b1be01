/*
 * Reply for SOCIAL_GET_MY_REVENUE carrying an int coins value, 0 until assigned.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMyRevenueResponse extends Response {
	public int coins;

	public GetMyRevenueResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MY_REVENUE;
	}
}
