/*
 * Request for private chat messages with one friend. It carries the friend id, the caller's friend
 * list and the time of the last private message already held.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetPrivateChatMessageRequest extends Request {
	public int friendId;
	public ArrayList<Integer> myFriendsList = new ArrayList<Integer>();
	public long lastPrivateMessageTime;

	/**
	 * Leaves msgType as Request's constructor sets it, so a decoder or caller must fill every
	 * field itself.
	 */
	public GetPrivateChatMessageRequest() {
		super();
	}

	/**
	 * Pairs with GetPrivateChatMessageResponse, which uses the same msgType 350.
	 */
	public GetPrivateChatMessageRequest(int msgId, int userId, int friendId, ArrayList<Integer> myFriendsList, long lastPrivateMessageTime) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_PRIVATE_CHAT_MSG;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
		// A null list keeps the empty default. A non-null list is stored by reference rather than
		// copied.
		if (myFriendsList != null) {
			this.myFriendsList = myFriendsList;
		}
		this.lastPrivateMessageTime = lastPrivateMessageTime;
	}
}
