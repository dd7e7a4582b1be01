package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadWeatherInfoResponse extends Response {

	public UploadWeatherInfoResponse() {
		super();
		this.msgType = 674;
	}
}
