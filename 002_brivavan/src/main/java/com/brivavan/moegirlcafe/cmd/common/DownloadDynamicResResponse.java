/*
 * Holds a dynamic resource's bytes, typed COMMON_DOWNLOAD_DYNAMIC_RES by its constructor.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadDynamicResResponse extends Response {
	/**
	 * Stays null until a caller assigns it.
	 */
	public byte[] data;

	/**
	 * Message type 206, the reply to DownloadDynamicResRequest.
	 */
	public DownloadDynamicResResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_DOWNLOAD_DYNAMIC_RES;
	}
}
