package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class DownloadVoiceChatRequest extends Request {
	public String content = "";

	public DownloadVoiceChatRequest() {
		super();
	}

	/**
	 * Pairs with DownloadVoiceChatResponse, which uses the same msgType 340.
	 */
	public DownloadVoiceChatRequest(int msgId, int userId, String content) {
		super();
		this.msgType = 340;
		this.msgId = msgId;
		this.userId = userId;
		this.content = content;
	}
}
