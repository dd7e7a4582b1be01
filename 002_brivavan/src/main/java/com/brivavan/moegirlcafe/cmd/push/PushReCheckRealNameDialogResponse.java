/*
 * Pushed message describing a prompt: content text, two option labels, a result value, and a type
 * that chooses between dialog and toast.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class PushReCheckRealNameDialogResponse extends Response {

	/**
	 * Values for type; the constructor stores any int without checking it.
	 */
	public static final int TYPE_DIALOG = 0;
	public static final int TYPE_TOAST = 1;

	public int result;
	public int type;
	public String content = "";
	public String option0 = "";
	public String option1 = "";

	public PushReCheckRealNameDialogResponse() {
	}

	public PushReCheckRealNameDialogResponse(int msgId, int code, int result,
			int type, String content, String option0, String option1) {
		msgType = 1107;
		this.msgId = msgId;
		this.code = code;
		this.result = result;
		this.type = type;
		// Each null string keeps its own empty default, checked separately from the others.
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

}
