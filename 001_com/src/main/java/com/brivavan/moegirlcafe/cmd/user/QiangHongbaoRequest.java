/*
 * Request sent by a user with an integer id and two float values x and y, tagged with the
 * SOCIAL_QIANGHONGBAO protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class QiangHongbaoRequest extends Request {
	public int id;
	public float x;
	public float y;

	public QiangHongbaoRequest() {
		super();
	}

	public QiangHongbaoRequest(int msgId, int userId, int id, float x, float y) {
		super();
		this.msgType = ProtocalNo.SOCIAL_QIANGHONGBAO;
		this.msgId = msgId;
		this.userId = userId;

		this.id = id;
		this.x = x;
		this.y = y;
	}
}
