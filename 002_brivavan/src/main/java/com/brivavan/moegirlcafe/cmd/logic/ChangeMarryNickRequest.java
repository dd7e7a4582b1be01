/*
 * Asks to change a nickname tied to marryId, sending the new nick and a requester flag under the
 * change-marry-nick protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMarryNickRequest extends Request {

	private static final long serialVersionUID = -844836456L;
	public int marryId;
	public String nick = "";
	public boolean requester;

	public ChangeMarryNickRequest() {
		super();
	}

	public ChangeMarryNickRequest(int msgId, int userId, int marryId, boolean requester, String nick) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_MARRY_NICK;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
		this.requester = requester;
		// A null nick keeps the empty-string default, so the field is never sent as null from this
		// constructor.
		if (nick != null)
			this.nick = nick;
	}

}
