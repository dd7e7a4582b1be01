/*
 * Asks for the marriage status involving friendUserId, with a requestOnly flag, under the
 * get-marry-status protocol number, for the sender in userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMarryStatusRequest extends Request {

	private static final long serialVersionUID = -99289106L;
	public int friendUserId;
	public boolean requestOnly;

	public GetMarryStatusRequest() {
		super();
	}

	public GetMarryStatusRequest(int msgId, int userId, int friendUserId, boolean requestOnly) {
		super();
		this.msgType = ProtocalNo.USER_GET_MARRY_STATUS;
		this.msgId = msgId;
		this.userId = userId;
		this.friendUserId = friendUserId;
		this.requestOnly = requestOnly;
	}

}
