/*
 * Request to add a word to the chat block list, carrying GM credentials, the word and a block type
 * string, tagged GM_ADD_CHATBLOCK.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddChatBlockRequest extends Request {

	public String account = "";
	public String password = "";
	public String chatWord = "";
	public String blockType = "";

	public GMAddChatBlockRequest() {

	}

	/**
	 * The word parameter lands in chatWord, and all strings are copied without null checks, so
	 * null replaces the empty defaults.
	 */
	public GMAddChatBlockRequest(int msgId, int userId, String account, String password, String word,
			String blockType) {
		msgType = ProtocalNo.GM_ADD_CHATBLOCK;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		chatWord = word;
		this.blockType = blockType;
	}
}
