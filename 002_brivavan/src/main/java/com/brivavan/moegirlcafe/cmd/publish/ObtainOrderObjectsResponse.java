/*
 * Reply to an obtain-order-objects request, carrying a result code and a rewards list.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ObtainOrderObjectsResponse extends Response {

	/**
	 * Only a non-null constructor argument replaces this list, so by default it is empty.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	public ObtainOrderObjectsResponse() {
	}

	public ObtainOrderObjectsResponse(int msgId, int code, ArrayList<RewardBean> rewards) {
		msgType = ProtocalNo.SOCIAL_OBTAIN_ORDER_OBJECTS;
		this.msgId = msgId;
		this.code = code;
		if (rewards != null) {
			this.rewards = rewards;
		}
	}

}
