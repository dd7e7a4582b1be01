/*
 * Returns one RevenueRecBean in rec, which has no initial value and is null until filled.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.archive.RevenueRecBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetRevenueRecResponse extends Response {
	public RevenueRecBean rec;

	/**
	 * Message type 643, the reply to GetRevenueRecRequest.
	 */
	public GetRevenueRecResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_REVENUE_REC;
	}
}
