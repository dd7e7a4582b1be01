/*
 * Reply to sending a hongbao to a friend, returning an id, a type and a voice name with the result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendHongbaoToFriendResponse extends Response {

	public int id;
	public int type = 0;
	public String voiceName = "";

	public SendHongbaoToFriendResponse() {
	}

	public SendHongbaoToFriendResponse(int msgId, int code, int id, int type,
			String voiceName) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_HONGBAO_TO_FRIEND;
		this.msgId = msgId;
		this.code = code;

		this.id = id;
		this.type = type;
		// A null voiceName keeps the empty-string default, so the field stays non-null after
		// construction.
		if (voiceName != null) {
			this.voiceName = voiceName;
		}
	}
}
