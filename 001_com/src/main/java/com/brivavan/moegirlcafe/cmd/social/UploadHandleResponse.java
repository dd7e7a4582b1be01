/*
 * Reply to the handle upload, with msgType as the literal 301 and two int result fields.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadHandleResponse extends Response {
	public int staffHandleAvailable;
	public int socialPt;

	public UploadHandleResponse() {
		super();
		this.msgType = 301;
	}
}
