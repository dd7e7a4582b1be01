package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;

public class DownloadDynamicResResponse extends Response {
	public byte[] data;

	/**
	 * Message type 206, the reply to DownloadDynamicResRequest.
	 */
	public DownloadDynamicResResponse() {
		super();
		this.msgType = 206;
	}
}
