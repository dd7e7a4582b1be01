package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class ReportUserResponse extends Response {
	public ReportUserResponse() {
		super();
		this.msgType = 378;
	}
}
