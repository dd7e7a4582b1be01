/*
 * Request message carrying avatar image bytes with a familyId, sourceType, location and gif flag,
 * tagged USER_UPLOAD_AVATAR by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadAvatarRequest extends Request {
	public int familyId;
	public int sourceType;
	public byte[] avatar;
	public int location;
	public boolean gif;

	public UploadAvatarRequest() {
		super();
	}

	/**
	 * Pairs with UploadAvatarResponse, which uses the same msgType 610.
	 */
	public UploadAvatarRequest(int msgId, int userId, int familyId, int sourceType, byte[] avatar, int location, boolean gif) {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_AVATAR;
		this.msgId = msgId;
		this.userId = userId;
		this.familyId = familyId;
		this.sourceType = sourceType;
		// Stores the caller's array reference, not a copy, so later changes to that array show up
		// here.
		this.avatar = avatar;
		this.location = location;
		this.gif = gif;
	}
}
