/*
 * Request to move a dish, identified by its uid, onto a piece of furniture identified by its uid,
 * at float coordinates cx and cy, tagged DISH_MOVE_DISH.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class MoveDishRequest extends Request {

	public long dishUid;
	public long furnitureUid;

	public float cx;
	public float cy;

	public MoveDishRequest() {
	}

	public MoveDishRequest(int msgId, int userId, long dishUid, long furnitureUid, float cx, float cy) {
		this.msgType = ProtocalNo.DISH_MOVE_DISH;
		this.msgId = msgId;
		this.userId = userId;
		this.dishUid = dishUid;
		this.furnitureUid = furnitureUid;
		this.cx = cx;
		this.cy = cy;
	}

}
