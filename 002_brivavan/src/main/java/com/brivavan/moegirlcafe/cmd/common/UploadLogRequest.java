/*
 * Carries device info, an error text and a version name, and the full constructor types it
 * COMMON_UPLOAD_LOG.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadLogRequest extends Request {
	public String deviceInfo;
	public String error;
	public String versionName;

	/**
	 * Sets nothing itself, so the three strings stay null until assigned.
	 */
	public UploadLogRequest() {
		super();
	}

	/**
	 * Pairs with UploadLogResponse, which uses the same msgType 203.
	 */
	public UploadLogRequest(int msgId, int userId, String deviceInfo, String error, String versionName) {
		super();
		this.msgType = ProtocalNo.COMMON_UPLOAD_LOG;
		this.msgId = msgId;
		this.userId = userId;
		this.deviceInfo = deviceInfo;
		this.error = error;
		this.versionName = versionName;
	}
}
