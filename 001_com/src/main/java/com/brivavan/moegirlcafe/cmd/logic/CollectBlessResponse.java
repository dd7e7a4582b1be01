/*
 * Reply to the USER_COLLECT_BLESS request, carrying a result code and the remaining collect count.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CollectBlessResponse extends Response {
	private static final long serialVersionUID = -1887537061L;
	/** 催婚PT不足 */
	public static final int ERROR_COLLECT_PT_NOT_ENOUGH = 1;
	/** 剩余催婚次数 */
	public int remainCollect;

	public CollectBlessResponse() {
		super();
	}

	/**
	 * code may hold ERROR_COLLECT_PT_NOT_ENOUGH (1); remainCollect is stored as given whatever the
	 * code.
	 */
	public CollectBlessResponse(int msgId, int code, int remainCollect) {
		super();
		this.msgType = ProtocalNo.USER_COLLECT_BLESS;
		this.msgId = msgId;
		this.code = code;
		this.remainCollect = remainCollect;
	}
}
