/*
 * GM request naming a source account fromUserId on server fromServer and a destination toUserId,
 * sent with the GM account and password under GM_TRANSFER_USER.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMTransferUserRequest extends Request {
	
	/**
	 * Region codes 0 to 3; nothing in this class checks fromServer or any other field against
	 * them.
	 */
	public static final int SERVER_REGION_CHINA = 0;
	public static final int SERVER_REGION_GLOBAL = 1;
	public static final int SERVER_REGION_JA = 2;
	public static final int SERVER_REGION_US = 3;

	public String account = "";
	public String password = "";
	public int fromUserId;
	public int fromServer;
	public int toUserId;


	public GMTransferUserRequest() {

	}

	public GMTransferUserRequest(int msgId, int userId, String account, String password, int fromUserId, int fromServer, int toUserId) {
		msgType = ProtocalNo.GM_TRANSFER_USER;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.fromUserId = fromUserId;
		this.fromServer = fromServer;
		this.toUserId = toUserId;
	}

}
