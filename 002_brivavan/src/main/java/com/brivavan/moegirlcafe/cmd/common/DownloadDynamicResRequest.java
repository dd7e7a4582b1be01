/*
 * Asks for a dynamic resource by path; the full constructor stamps it with
 * COMMON_DOWNLOAD_DYNAMIC_RES so it matches its reply.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DownloadDynamicResRequest extends Request {
	public String path;

	/**
	 * Sets no fields itself, so the type, ids and path must be assigned later.
	 */
	public DownloadDynamicResRequest() {
		super();
	}

	/**
	 * Pairs with DownloadDynamicResResponse, which uses the same msgType 206.
	 */
	public DownloadDynamicResRequest(int msgId, int userId, String path) {
		super();
		this.msgType = ProtocalNo.COMMON_DOWNLOAD_DYNAMIC_RES;
		this.msgId = msgId;
		this.userId = userId;
		this.path = path;
	}
}
