/*
 * Response carrying a content string, two option strings and a type code such as TYPE_DIALOG or
 * TYPE_TOAST; the five-argument constructor delegates with the type fixed to TYPE_DIALOG.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class PushDialogResponse extends Response {

	public static final int TYPE_DIALOG = 0;
	public static final int TYPE_TOAST = 1;

	/**
	 * content
	 */
	public String content = "";
	/**
	 * option0
	 */
	public String option0 = "";

	public String option1 = "";

	public int type;

	public PushDialogResponse() {
		super();
	}

	public PushDialogResponse(int msgId, int code, int type, String content, String option0, String option1) {
		super();
		this.msgType = 1105;
		this.msgId = msgId;
		this.code = code;
		this.type = type;
		// Null strings are skipped, so content and both options keep their empty-string defaults
		// instead of becoming null.
		if (content != null) {
			this.content = content;
		}
		if (option0 != null) {
			this.option0 = option0;
		}
		if (option1 != null) {
			this.option1 = option1;
		}
	}

	public PushDialogResponse(int msgId, int code, String content, String option0, String option1) {
		this(msgId, code, TYPE_DIALOG, content, option0, option1);
	}
}
