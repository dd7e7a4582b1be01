/*
 * Request carrying titles, a list of String.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilySetTitleRequest extends Request {
	public ArrayList<String> titles = new ArrayList<String>();

	public FamilySetTitleRequest() {
		super();
	}

	/**
	 * Pairs with FamilySetTitleResponse, which uses the same msgType 416.
	 */
	public FamilySetTitleRequest(int msgId, int userId, ArrayList<String> titles) {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_FAMILY_TITLES;
		this.msgId = msgId;
		this.userId = userId;
		// A null argument keeps the empty default list; any other list is stored by reference, not
		// copied.
		if (titles != null) {
			this.titles = titles;
		}
	}
}
