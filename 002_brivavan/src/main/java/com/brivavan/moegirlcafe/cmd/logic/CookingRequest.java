/*
 * Asks to cook using a CookingSequence, along with the float values cx and cy, under the cooking
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CookingRequest extends Request {

	public CookingSequence sequence = new CookingSequence();
	public float cx;
	public float cy;

	public CookingRequest() {
		super();
	}

	public CookingRequest(int msgId, int userId, CookingSequence sequence, float cx, float cy) {
		super();
		this.msgType = ProtocalNo.DISH_COOKING;
		this.userId = userId;
		this.msgId = msgId;
		// The sequence is assigned with no null check, so a null argument overwrites the default
		// CookingSequence with null.
		this.sequence = sequence;
		this.cx = cx;
		this.cy = cy;
	}

}
