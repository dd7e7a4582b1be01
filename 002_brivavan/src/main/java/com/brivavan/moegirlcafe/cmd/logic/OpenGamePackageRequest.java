/*
 * Request to open a game package with a selected choice id and a count, tagged
 * SHOP_OPEN_GAME_PACKAGE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class OpenGamePackageRequest extends Request {

	public int packageId;
	public int selectId;
	/**
	 * Defaults to 1 only for the no-arg constructor; the full constructor stores whatever sum it
	 * is given.
	 */
	public int sum = 1;

	public OpenGamePackageRequest() {
	}

	public OpenGamePackageRequest(int msgId, int userId, int packageId, int selectId, int sum) {
		this.msgType = ProtocalNo.SHOP_OPEN_GAME_PACKAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.packageId = packageId;
		this.selectId = selectId;
		this.sum = sum;
	}

}
