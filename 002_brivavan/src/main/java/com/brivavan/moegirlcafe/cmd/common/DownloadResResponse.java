/*
 * Holds downloaded resource bytes, typed COMMON_DOWNLOAD_RES so it pairs with DownloadResRequest.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadResResponse extends Response {
	/**
	 * Stays null until a caller assigns it.
	 */
	public byte[] data;

	/**
	 * Message type 201, the reply to DownloadResRequest.
	 */
	public DownloadResResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_DOWNLOAD_RES;
	}
}
