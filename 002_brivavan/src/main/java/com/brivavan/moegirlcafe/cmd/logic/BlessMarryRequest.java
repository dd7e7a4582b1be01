/*
 * Asks to send a blessing to the user in marryId on behalf of the sender in userId, under the
 * bless-marry protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BlessMarryRequest extends Request {

	private static final long serialVersionUID = 1599972149L;
	public int marryId;// 要祝福的人

	public BlessMarryRequest() {
		super();
	}

	public BlessMarryRequest(int msgId, int userId, int marryId) {
		super();
		this.msgType = ProtocalNo.USER_BLESS_MARRY;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
	}
}
