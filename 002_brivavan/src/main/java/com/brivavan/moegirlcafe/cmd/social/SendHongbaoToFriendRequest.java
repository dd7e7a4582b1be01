/*
 * Request sending the hongbao identified by hongbaoId from the user to friendId under the
 * send-hongbao protocol number; the constructor adds no checks.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendHongbaoToFriendRequest extends Request {

	public int friendId;
	public int hongbaoId;

	public SendHongbaoToFriendRequest() {
	}

	public SendHongbaoToFriendRequest(int msgId, int userId, int friendId, int hongbaoId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_HONGBAO_TO_FRIEND;
		this.msgId = msgId;
		this.userId = userId;

		this.friendId = friendId;
		this.hongbaoId = hongbaoId;
	}

}
