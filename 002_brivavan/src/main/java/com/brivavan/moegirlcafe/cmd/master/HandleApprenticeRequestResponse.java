/*
 * Result-code-only reply to accepting or refusing an apprentice, tagged with
 * ProtocalNo.USER_HANDLE_APPRENTICE_REQUEST.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleApprenticeRequestResponse extends Response {

	private static final long serialVersionUID = -674691369;
	

	/**
	 * Failure values for code: 1 means a limit was reached, 2 that the apprentice already has a
	 * master, and 3 a request aimed at oneself.
	 */
	public final static int ERROR_REACH_LIMIT = 1;
	public final static int ERROR_ALREADY_HAVE_MASTER = 2;
	public final static int ERROR_MASTER_TO_YOURSELF = 3;
	
	public HandleApprenticeRequestResponse() {
	}

	public HandleApprenticeRequestResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_HANDLE_APPRENTICE_REQUEST;
		this.msgId = msgId;
		this.code = code;
		
	}
}
