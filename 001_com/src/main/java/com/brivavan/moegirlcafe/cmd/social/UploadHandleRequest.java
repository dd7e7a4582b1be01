/*
 * Request uploading a money value, a list of HandleAction entries, a max staff count and a current
 * unhandled count.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.cmd.Request;

import java.util.ArrayList;

public class UploadHandleRequest extends Request {
	public int money;
	public ArrayList<HandleAction> actions = new ArrayList<HandleAction>();
	public int maxStaffCount;
	public int currUnHandle;

	public UploadHandleRequest() {
		super();
	}

	/**
	 * Pairs with UploadHandleResponse, which uses the same msgType 301.
	 */
	public UploadHandleRequest(int msgId, int userId, int money, ArrayList<HandleAction> actions, int maxStaffCount, int currUnHandle) {
		super();
		// msgType is the literal 301 here, not a ProtocalNo constant, so it has to be kept equal
		// by hand to the value UploadHandleResponse sets.
		this.msgType = 301;
		this.msgId = msgId;
		this.userId = userId;
		this.money = money;
		if (actions != null) {
			this.actions = actions;
		}
		this.maxStaffCount = maxStaffCount;
		this.currUnHandle = currUnHandle;
	}
}
