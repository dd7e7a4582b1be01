/*
 * Replies to a cooking request with a result code, a uid, speed, cook, charm, energy, and the two
 * flags finish and moreDish. Failures use the codes defined below.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CookingResponse extends Response {

	/**
	 * These error codes start at 2, so the values 0 and 1 are not among them. Each is placed in
	 * the inherited code field.
	 */
	public static final int ERROR_MENU_LOCK = 2;
	public static final int ERROR_NO_STAFF = 3;
	public static final int ERROR_NOT_COOK = 4;
	public static final int ERROR_NO_AP = 5;
	public static final int ERROR_KITCHEN_INUSE = 6;

	public long uid;
	public int speed;
	public int cook;
	public int charm;
	public float energy;
	public boolean finish;
	public boolean moreDish;

	public CookingResponse() {
		super();
	}

	public CookingResponse(int msgId, int code, long uid, int speed, int cook, int charm, float energy,
			boolean finish, boolean moreDish) {
		super();
		this.msgType = ProtocalNo.DISH_COOKING;
		this.msgId = msgId;
		this.code = code;
		this.uid = uid;
		this.speed = speed;
		this.cook = cook;
		this.charm = charm;
		this.energy = energy;
		this.finish = finish;
		this.moreDish = moreDish;
	}

}
