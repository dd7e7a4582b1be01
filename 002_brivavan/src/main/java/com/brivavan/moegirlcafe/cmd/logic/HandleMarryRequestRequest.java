/*
 * Request answering a marriage proposal identified by marryId, with accept telling whether to take
 * it, plus a uuid string, tagged USER_HANDLE_MARRY_REQUEST.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleMarryRequestRequest extends Request {

	private static final long serialVersionUID = -1864180451L;

	public int marryId;

	public boolean accept;
	
	public String uuid="";

	public HandleMarryRequestRequest() {
	}

	public HandleMarryRequestRequest(int msgId, int userId, int marryId,
			boolean accept,String uuid) {
		this.msgType = ProtocalNo.USER_HANDLE_MARRY_REQUEST;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
		this.accept = accept;
		// A null uuid leaves the empty-string default in place.
		if(uuid !=null)
			this.uuid = uuid;
	}

}
