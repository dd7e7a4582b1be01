/*
 * Asks to change the manager's dress at position pos to item id, with buy as a flag; the
 * constructor stores all three values without checks.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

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
		this.msgType = ProtocalNo.USER_MANAGER_CHANGE_DRESS;
		this.msgId = msgId;
		this.userId = userId;
		this.pos = pos;
		this.id = id;
		this.buy = buy;
	}
}
