package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class DownloadVoiceChatResponse extends Response {
	public byte[] data;

	public DownloadVoiceChatResponse() {
		super();
		this.msgType = 340;
	}
}
