/*
 * Sends user feedback text together with device info, a phone number and the app version.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendFeedbackRequest extends Request {
	public String content;
	public String deviceInfo;
	public String phoneNumber;
	public String appVersion;

	public SendFeedbackRequest() {
		super();
	}

	/**
	 * Pairs with SendFeedbackResponse, which uses the same msgType 655.
	 */
	public SendFeedbackRequest(int msgId, int userId, String content, String deviceInfo, String phoneNumber, String appVersion) {
		// Stores all four strings as given, so any that are null stay null.
		super();
		this.msgType = ProtocalNo.USER_SEND_FEEDBACK;
		this.msgId = msgId;
		this.userId = userId;
		this.content = content;
		this.deviceInfo = deviceInfo;
		this.phoneNumber = phoneNumber;
		this.appVersion = appVersion;
	}
}
