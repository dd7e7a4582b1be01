/*
 * Request to send a flower to a friend. It carries the friend id, an item id, whether the send is
 * free, and float coordinates cx and cy, all copied as given.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendFlowerRequest extends Request {

	public int friendId;
	public int id;
	public boolean free;
	public float cx;
	public float cy;

	public SendFlowerRequest() {
	}

	public SendFlowerRequest(int msgId, int userId, int friendId, int id, boolean free,
			float cx, float cy) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_FLOWER;
		this.msgId = msgId;
		this.userId = userId;

		this.friendId = friendId;
		this.id = id;
		this.free = free;
		this.cx = cx;
		this.cy = cy;
	}

}
