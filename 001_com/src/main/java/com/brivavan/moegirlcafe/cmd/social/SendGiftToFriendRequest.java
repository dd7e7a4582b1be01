/*
 * Request from a user to send a friend a gift: a list of RewardBean rewards plus text content,
 * optional voice data and a mail UUID string, tagged with the send-gift protocol number.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SendGiftToFriendRequest extends Request {
	/** 对方的userId */
	public int friendUserId;

	public String content = "";

	public ArrayList<RewardBean> beans = new ArrayList<RewardBean>();

	/**
	 * Starts as a one-byte array so voiceMsg is non-null even with no voice attached;
	 * containsVoiceMsg is set independently of this array's length.
	 */
	public byte[] voiceMsg= new byte[1];

	public boolean containsVoiceMsg;

	public String mailUUID = "";

	public SendGiftToFriendRequest() {
		super();
	}

	public SendGiftToFriendRequest(int msgId, int userId, ArrayList<RewardBean> beans, int friendUserId,
			String content, byte[] voiceMsg,boolean containsVoiceMsg,String mailUUID) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_GIFT_TO_FRIEND;
		this.msgId = msgId;
		this.userId = userId;

		this.beans = beans;
		this.friendUserId = friendUserId;

		this.content = content;

		// Only voiceMsg is null-checked here; beans, content and mailUUID are stored exactly as
		// passed.
		if (voiceMsg != null) {
			this.voiceMsg = voiceMsg;
		}
		this.containsVoiceMsg = containsVoiceMsg;
		this.mailUUID = mailUUID;
	}
}
