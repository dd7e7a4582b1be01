/*
 * Request with no payload beyond the user id, sent under the rate-us protocol number.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RateUsRequest extends Request {

	public RateUsRequest() {
	}

	public RateUsRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_RATE_US_GP;
		this.msgId = msgId;
		this.userId = userId;
	}

}
