/*
 * Reply to a marriage dish unlock, tagged USER_UNLOCK_MARRY_DISH, with a result code and the list
 * of unlocked ids.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UnlockMarryDishResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	public ArrayList<Integer> unlockedIds = new ArrayList<Integer>();

	public UnlockMarryDishResponse() {
	}

	public UnlockMarryDishResponse(int msgId, int code, ArrayList<Integer> unlockedIds) {
		msgType = ProtocalNo.USER_UNLOCK_MARRY_DISH;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default; a non-null list is kept by reference.
		if (unlockedIds != null) {
			this.unlockedIds = unlockedIds;
		}
	}

}
