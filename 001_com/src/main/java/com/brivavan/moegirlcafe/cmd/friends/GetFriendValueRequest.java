/*
 * Request carrying friendId, friendFamilyId and opType for the get-friend-value message; the full
 * constructor copies all three ints unchanged and checks none of them.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetFriendValueRequest extends Request {
	public int friendId;
	public int friendFamilyId;
	public int opType;

	/**
	 * Sets none of the fields declared here, msgType included, so the caller must fill them in.
	 */
	public GetFriendValueRequest() {
		super();
	}

	/**
	 * Pairs with GetFriendValueResponse, which uses the same msgType 336.
	 */
	public GetFriendValueRequest(int msgId, int userId, int friendId, int friendFamilyId, int opType) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIEND_VALUE;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
		this.friendFamilyId = friendFamilyId;
		this.opType = opType;
	}
}
