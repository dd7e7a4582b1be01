/*
 * Request asking for help with takeout orders, carrying a list of TakeoutOrderRequestBean entries
 * under SOCIAL_SEND_TAKEOUT_ORDER_HELP.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SendOrderHelpRequest extends Request {
	public ArrayList<TakeoutOrderRequestBean> list = new ArrayList<TakeoutOrderRequestBean>();

	public SendOrderHelpRequest() {
		super();
	}

	/**
	 * Pairs with SendOrderHelpResponse, which uses the same msgType 352.
	 */
	public SendOrderHelpRequest(int msgId, int userId, ArrayList<TakeoutOrderRequestBean> list) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER_HELP;
		this.msgId = msgId;
		this.userId = userId;
		// Null keeps the empty default list. A non-null list is shared with the caller rather than
		// copied.
		if (list != null) {
			this.list = list;
		}
	}
}
