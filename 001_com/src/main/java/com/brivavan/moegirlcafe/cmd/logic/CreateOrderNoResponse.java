package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CreateOrderNoResponse extends Response {
	public String orderNo;
	public String spOrderNo;
	public String accessKey;

	public CreateOrderNoResponse() {
		super();
		this.msgType = 649;
		orderNo = "";
		spOrderNo = "";
		accessKey = "";
	}
}
