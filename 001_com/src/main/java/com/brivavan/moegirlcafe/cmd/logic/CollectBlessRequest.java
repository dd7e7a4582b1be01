/*
 * Request tagged USER_COLLECT_BLESS that names one marryId, with the inherited msgType, msgId and
 * userId filled by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CollectBlessRequest extends Request {
	private static final long serialVersionUID = 1599972149L;
	/** 催婚ID */
	public int marryId;

	/**
	 * Leaves msgType unset and marryId at 0, so both must be assigned afterwards.
	 */
	public CollectBlessRequest() {
		super();
	}

	public CollectBlessRequest(int msgId, int userId, int marryId) {
		super();
		this.msgType = ProtocalNo.USER_COLLECT_BLESS;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
	}
}
