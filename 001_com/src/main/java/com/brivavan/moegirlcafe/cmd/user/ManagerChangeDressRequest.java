package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class ManagerChangeDressRequest extends Request {
	public int pos;
	public int id;
	public boolean buy;

	public ManagerChangeDressRequest() {
		super();
	}

	/**
	 * Pairs with ManagerChangeDressResponse, which uses the same msgType 645.
	 */
	public ManagerChangeDressRequest(int msgId, int userId, int pos, int id, boolean buy) {
		super();
		this.msgType = 645;
		this.msgId = msgId;
		this.userId = userId;
		this.pos = pos;
		this.id = id;
		this.buy = buy;
	}
}
