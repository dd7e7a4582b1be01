/*
 * Request tagged USER_RESET_FEVER sending a click point as float coordinates cx and cy.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ResetFeverRequest extends Request {
	/** 点击坐标x */
	public float cx;
	/**
	 * Y coordinate of the click, paired with cx above.
	 */
	public float cy;

	public ResetFeverRequest() {
		super();
	}

	public ResetFeverRequest(int msgId, int userId, float cx, float cy) {
		super();
		this.msgType = ProtocalNo.USER_RESET_FEVER;
		this.msgId = msgId;
		this.userId = userId;
		this.cx = cx;
		this.cy = cy;
	}
}
