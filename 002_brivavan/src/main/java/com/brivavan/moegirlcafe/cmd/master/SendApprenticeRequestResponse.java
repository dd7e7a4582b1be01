/*
 * Result-code-only reply to sending an apprentice request, tagged with
 * ProtocalNo.USER_SEND_APPRENTICE_REQUEST.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendApprenticeRequestResponse extends Response {

	private static final long serialVersionUID = -1156552329;
	
	/**
	 * Failure values for code: 1 means the sender is already this master's apprentice, 2 that the
	 * data is too long, 3 that the sender already has a master, 4 that the request was already
	 * sent, and 5 that the sender cannot have a master.
	 */
	public final static int ERROR_IS_MY_APPRENTICE = 1;
	public final static int ERROR_DATA_TOO_LONG = 2;
	public final static int ERROR_ALREADY_HAVE_MASTER = 3;
	public final static int ERROR_ALREADY_REQUESTED = 4;
	public final static int ERROR_CANT_HAVE_MASTER = 5;
	
	public SendApprenticeRequestResponse() {
	}

	public SendApprenticeRequestResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_SEND_APPRENTICE_REQUEST;
		this.msgId = msgId;
		this.code = code;
	}
}
