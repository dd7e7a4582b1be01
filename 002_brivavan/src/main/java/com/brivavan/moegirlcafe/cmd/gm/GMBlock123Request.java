/*
 * Request for a GM to apply the block chosen by an int blockType to the player blockUserId, tagged
 * GM_BLOCK123. The constructor copies its arguments as given.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMBlock123Request extends Request {

	public String account = "";
	public String password = "";
	public int blockUserId;
	public int blockType;
	
	public GMBlock123Request() {

	}

	public GMBlock123Request(int msgId,int userId, String account, String password,int blockUserId,int blockType) {
		msgType = ProtocalNo.GM_BLOCK123;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.blockUserId = blockUserId;
		this.blockType = blockType;
	}

}
