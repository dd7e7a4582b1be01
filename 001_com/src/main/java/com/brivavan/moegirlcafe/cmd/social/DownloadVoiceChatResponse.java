/*
 * Reply for SOCIAL_DOWNLOAD_VOICE_CHAT carrying a byte array, which is null until assigned.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadVoiceChatResponse extends Response {
	public byte[] data;

	public DownloadVoiceChatResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_DOWNLOAD_VOICE_CHAT;
	}
}
