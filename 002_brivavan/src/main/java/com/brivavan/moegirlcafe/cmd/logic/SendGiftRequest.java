/*
 * Request to give a gift to a person, tagged STAFF_SEND_GIFT, with an extra effect value and
 * integer coordinates cx and cy.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendGiftRequest extends Request {

	/**
	 * Values for type: 0 marks a customer receiver, 1 a staff receiver.
	 */
	public static final int TYPE_CUSTOMER = 0;
	public static final int TYPE_STAFF = 1;

	public int giftId;
	public long personId;
	public int extraEffect;
	public int type;

	public int cx, cy;

	public SendGiftRequest() {
	}

	public SendGiftRequest(int msgId, int userId, int giftId, long personId, int extraEffect,
			int type, int cx, int cy) {
		this.msgType = ProtocalNo.STAFF_SEND_GIFT;
		this.msgId = msgId;
		this.userId = userId;
		this.giftId = giftId;
		this.personId = personId;
		this.extraEffect = extraEffect;
		this.type = type;
		this.cx = cx;
		this.cy = cy;
	}

}
