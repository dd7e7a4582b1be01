/*
 * Fieldless response whose constructor only assigns USER_EXECUTE_SCRIPT after the base constructor
 * runs.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExecuteScriptResponse extends Response {

	public ExecuteScriptResponse() {
		super();
		this.msgType = ProtocalNo.USER_EXECUTE_SCRIPT;
	}
}
