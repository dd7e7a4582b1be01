/*
 * Request message carrying a DishOrderBean and two integers x and y; the full constructor tags it
 * with the publish-order protocol number and the sending user.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PublishOrderRequest extends Request {
	public int x;
	public int y;
	public DishOrderBean order = new DishOrderBean();

	public PublishOrderRequest() {
		super();
	}

	public PublishOrderRequest(int msgId, int userId, DishOrderBean order, int x, int y) {
		super();
		this.msgType = ProtocalNo.SOCIAL_PUBLISH_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		// A null order keeps the fresh DishOrderBean from the field initializer, so order stays
		// non-null after this constructor.
		if (order != null) {
			this.order = order;
		}
		this.x = x;
		this.y = y;
	}

}
