/*
 * Request to visit another user: toUserId is the target, and cx and cy are integer coordinates
 * passed in as ccx and ccy.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class VisitRequest extends Request {

	public int toUserId;
	public int cx;
	public int cy;

	public VisitRequest() {
	}

	public VisitRequest(int msgId, int userId, int targetId, int ccx, int ccy) {
		super();
		this.msgType = ProtocalNo.SOCIAL_VISIT_FRIEND;
		this.msgId = msgId;
		this.userId = userId;
		this.toUserId = targetId;
		this.cx = ccx;
		this.cy = ccy;
	}

}
