/*
 * Reply for the USER_FOUND_SPECIAL_CUSTOMER message, carrying one SpCustomerRecord.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FoundSpecialCustomerResponse extends Response {
	/**
	 * Has no initial value, so it stays null until set.
	 */
	public SpCustomerRecord rec;

	/**
	 * Message type 657, the reply to FoundSpecialCustomerRequest.
	 */
	public FoundSpecialCustomerResponse() {
		super();
		this.msgType = ProtocalNo.USER_FOUND_SPECIAL_CUSTOMER;
	}
}
