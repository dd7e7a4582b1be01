/*
 * Carries a request for one user's stored game data under the internal get-user-game-data protocol
 * number. The full constructor fills the inherited header (type, message id, sender id), then the
 * credentials, the id of the user to fetch and a use type.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalGetUserGameDataRequest extends Request {

	/**
	 * These are the values meant for useType, but nothing in this class checks that useType holds
	 * one of them.
	 */
	public static final int USE_TYPE_NORMAL = 0;
	public static final int USE_TYPE_TRANSFER = 1;

	public String account = "";
	public String password = "";
	public int userIdToGet;
	public int useType;

	public InternalGetUserGameDataRequest() {
		super();
	}

	public InternalGetUserGameDataRequest(int msgId, int userId, String account, String password, int userIdToGet,
			int useType) {
		super();
		this.msgType = ProtocalNo.INTERNAL_GET_USER_GAME_DATA;
		this.msgId = msgId;
		this.userId = userId;
		// A null account or password keeps the empty-string default, so neither field is null
		// right after this constructor.
		if (account != null)
			this.account = account;
		if (password != null)
			this.password = password;
		this.userIdToGet = userIdToGet;
		this.useType = useType;
	}

}
