/*
 * A master's answer to an apprentice's request, naming the request by uuid and the apprentice by
 * id, tagged with ProtocalNo.USER_HANDLE_APPRENTICE_REQUEST.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleApprenticeRequestRequest extends Request {

	private static final long serialVersionUID = -1131850439;

	public String uuid = "";
	public int apprenticeId;
	/**
	 * True accepts the request and false turns it down; the no-argument constructor leaves it
	 * false.
	 */
	public boolean agree;
	
	public HandleApprenticeRequestRequest() {
	}

	public HandleApprenticeRequestRequest(int msgId, int userId, String uuid,
			int apprenticeId, boolean agree) {
		this.msgType = ProtocalNo.USER_HANDLE_APPRENTICE_REQUEST;
		this.msgId = msgId;
		this.userId = userId;
		// A null uuid keeps the empty-string default, so uuid is never null after either
		// constructor.
		if(uuid!=null){
			this.uuid = uuid;
		}
		this.apprenticeId = apprenticeId;
		this.agree = agree;
	}
}
