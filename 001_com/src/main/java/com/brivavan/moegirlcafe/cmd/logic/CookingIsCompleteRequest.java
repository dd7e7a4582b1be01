/*
 * Request message holding two long ids, uid and furnitureUid, typed DISH_COOKING_IS_COMPLETE by
 * the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CookingIsCompleteRequest extends Request {
	public long uid;
	public long furnitureUid;

	public CookingIsCompleteRequest() {
		// Both long ids stay 0 and no message type is assigned by this constructor.
		super();
	}

	/**
	 * Pairs with CookingIsCompleteResponse, which uses the same msgType 704.
	 */
	public CookingIsCompleteRequest(int msgId, int userId, long uid, long furnitureUid) {
		super();
		this.msgType = ProtocalNo.DISH_COOKING_IS_COMPLETE;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.furnitureUid = furnitureUid;
	}
}
