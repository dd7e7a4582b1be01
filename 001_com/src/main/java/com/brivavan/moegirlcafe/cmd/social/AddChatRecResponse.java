/*
 * Response to adding a chat record, carrying the record id, its type, a voice name and a time; the
 * two constructors differ only in whether time is set.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddChatRecResponse extends Response {
	public int id;
	public int type = 0;
	public String voiceName = "";
	public long time;

	public String realContent = "";

	public AddChatRecResponse() {
		super();
	}

	/**
	 * Without the time argument, time stays at its default of 0.
	 */
	public AddChatRecResponse(int msgId, int code, int id, int type, String voiceName) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_CHAT_REC;
		this.msgId = msgId;
		this.code = code;
		this.id = id;
		this.type = type;
		// A null voiceName leaves the empty-string default in place.
		if (voiceName != null) {
			this.voiceName = voiceName;
		}
	}

	public AddChatRecResponse(int msgId, int code, int id, int type, String voiceName,long time) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_CHAT_REC;
		this.msgId = msgId;
		this.code = code;
		this.id = id;
		this.type = type;
		if (voiceName != null) {
			this.voiceName = voiceName;
		}
		this.time = time;
	}
}
