package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;

public class DownloadResResponse extends Response {
	public byte[] data;

	/**
	 * Message type 201, the reply to DownloadResRequest.
	 */
	public DownloadResResponse() {
		super();
		this.msgType = 201;
	}
}
