/*
 * Request message carrying an int type and two string lists, names and values, tagged
 * USER_UPLOAD_REC by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UploadRecRequest extends Request {
	public int type;
	public ArrayList<String> names;
	public ArrayList<String> values;

	public UploadRecRequest() {
		super();
	}

	/**
	 * Pairs with UploadRecResponse, which uses the same msgType 672.
	 */
	public UploadRecRequest(int msgId, int userId, int type, ArrayList<String> names, ArrayList<String> values) {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_REC;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		// Both lists are stored by reference rather than copied.
		this.names = names;
		this.values = values;
	}
}
