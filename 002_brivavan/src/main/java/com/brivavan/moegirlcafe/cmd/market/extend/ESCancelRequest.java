/*
 * Request to cancel an order, tagged with ProtocalNo.SOCIAL_ES_CANCEL, naming the side of the
 * order and a uid.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ESCancelRequest extends Request {

	public final static int TYPE_BUY = 0;
	public final static int TYPE_SELL = 1;

	/**
	 * Stays TYPE_BUY (0) under the no-argument constructor; the other constructor stores any int
	 * without checking it.
	 */
	public int type = TYPE_BUY;
	public int uid;

	public ESCancelRequest() {
	}

	public ESCancelRequest(int msgId, int type, int uid) {
		this.msgType = ProtocalNo.SOCIAL_ES_CANCEL;
		this.msgId = msgId;
		this.type = type;
		this.uid = uid;
	}

}
