/*
 * Empty reply to SendOrderHelpRequest; it sets only the SOCIAL_SEND_TAKEOUT_ORDER_HELP message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendOrderHelpResponse extends Response {
	public SendOrderHelpResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER_HELP;
	}
}
