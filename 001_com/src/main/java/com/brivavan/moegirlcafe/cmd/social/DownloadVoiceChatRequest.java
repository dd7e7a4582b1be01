/*
 * Request for SOCIAL_DOWNLOAD_VOICE_CHAT carrying a content string.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadVoiceChatRequest extends Request {
	/**
	 * Empty by default; the full constructor stores its argument without a check, so a null
	 * argument is stored as null.
	 */
	public String content = "";

	/**
	 * msgType is not set here.
	 */
	public DownloadVoiceChatRequest() {
		super();
	}

	/**
	 * Pairs with DownloadVoiceChatResponse, which uses the same msgType 340.
	 */
	public DownloadVoiceChatRequest(int msgId, int userId, String content) {
		super();
		this.msgType = ProtocalNo.SOCIAL_DOWNLOAD_VOICE_CHAT;
		this.msgId = msgId;
		this.userId = userId;
		this.content = content;
	}
}
