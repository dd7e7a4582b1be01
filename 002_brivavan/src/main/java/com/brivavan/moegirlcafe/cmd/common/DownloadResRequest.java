/*
 * Asks for a resource by path together with from and length ints; the full constructor types it
 * COMMON_DOWNLOAD_RES.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadResRequest extends Request {
	public String path;
	public int from;
	public int length;

	/**
	 * Sets no fields itself, so the type, ids, path, from and length must be assigned later.
	 */
	public DownloadResRequest() {
		super();
	}

	/**
	 * Pairs with DownloadResResponse, which uses the same msgType 201.
	 */
	public DownloadResRequest(int msgId, int userId, String path, int from, int length) {
		super();
		this.msgType = ProtocalNo.COMMON_DOWNLOAD_RES;
		this.msgId = msgId;
		this.userId = userId;
		this.path = path;
		this.from = from;
		this.length = length;
	}
}
