/*
 * Carries one step of a real-name check. The action field picks one of the four ACTION codes, and
 * name and id are sent along with it.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalRealNameCheckRequest extends Request {

	public static final int ACTION_LOGIN = 0;
	public static final int ACTION_LOGOUT = 1;
	/** 提交实名认证 */
	public static final int ACTION_CHECK = 2;
	/** 查询认证结果 */
	public static final int ACTION_QUERY = 3;

	/**
	 * This is indexed by the ACTION constants, so actionName[action] gives a label only for action
	 * 0 to 3; any other value falls outside the array.
	 */
	public static String[] actionName = new String[] {"登录", "登出", "提交认证", "查询认证结果"};

	public String name = "";
	public String id = "";
	public int action;

	public InternalRealNameCheckRequest() {
		super();
	}

	public InternalRealNameCheckRequest(int msgId, int userId, int action, String name, String id) {
		this.msgType = ProtocalNo.INTERNAL_REALNAME_CHECK;
		this.msgId = msgId;
		this.userId = userId;
		this.action = action;
		// Name and id are stored as passed, with no null fallback, so null arguments replace the
		// empty-string defaults.
		this.name = name;
		this.id = id;
	}

}
