/*
 * Asks for another user's avatar image, described by source type, position, size, whether a GIF
 * may be loaded, and an md5 string.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetAvatarRequest extends Request {
	public int toUserId;
	public int sourceType;
	public int position;
	public int size;
	public boolean shouldLoadGif;
	/**
	 * The constructor stores md5 unchanged, so a null or empty value is passed on as it is.
	 */
	public String md5;

	public GetAvatarRequest() {
		super();
	}

	/**
	 * Pairs with GetAvatarResponse, which uses the same msgType 607.
	 */
	public GetAvatarRequest(int msgId, int userId, int toUserId, int sourceType, int position, int size, boolean shouldLoadGif, String md5) {
		super();
		this.msgType = ProtocalNo.USER_GET_AVATAR;
		this.msgId = msgId;
		this.userId = userId;
		this.toUserId = toUserId;
		this.sourceType = sourceType;
		this.position = position;
		this.size = size;
		this.shouldLoadGif = shouldLoadGif;
		this.md5 = md5;
	}
}
