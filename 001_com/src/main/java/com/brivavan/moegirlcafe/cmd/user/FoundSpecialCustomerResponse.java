package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cmd.Response;

public class FoundSpecialCustomerResponse extends Response {
	public SpCustomerRecord rec;

	/**
	 * Message type 657, the reply to FoundSpecialCustomerRequest.
	 */
	public FoundSpecialCustomerResponse() {
		super();
		this.msgType = 657;
	}
}
