/*
 * Request message for USER_EXECUTE_SCRIPT carrying a script name string and a long id.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExecuteScriptRequest extends Request {
	public String scriptName;
	public long id;

	public ExecuteScriptRequest() {
		// No fields set here: scriptName stays null and id stays 0.
		super();
	}

	/**
	 * Pairs with ExecuteScriptResponse, which uses the same msgType 628.
	 */
	public ExecuteScriptRequest(int msgId, int userId, String scriptName, long id) {
		super();
		this.msgType = ProtocalNo.USER_EXECUTE_SCRIPT;
		this.msgId = msgId;
		this.userId = userId;
		this.scriptName = scriptName;
		this.id = id;
	}
}
