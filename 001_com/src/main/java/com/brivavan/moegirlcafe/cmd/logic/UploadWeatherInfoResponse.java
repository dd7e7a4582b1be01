/*
 * Payload-free reply whose constructor only sets msgType to USER_UPLOAD_WEATHER after the Response
 * constructor runs.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadWeatherInfoResponse extends Response {

	public UploadWeatherInfoResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_WEATHER;
	}
}
