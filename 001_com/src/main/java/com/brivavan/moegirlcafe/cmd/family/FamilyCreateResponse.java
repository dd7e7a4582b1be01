/*
 * Reply typed FAMILY_CREATE_FAMILY that carries the family's FamilyGameData; codes 1–3 are
 * specific to creation and sit apart from the shared 1000-range codes in Response.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyCreateResponse extends Response {
	public final static int ERROR_LEVEL_NOT_ENOUGH = 1;
	public final static int ERROR_FAMILY_NAME_EXISTS = 2;
	public final static int ERROR_ALREADY_IN_FAMILY = 3;
	
	public FamilyGameData data = new FamilyGameData();
	
	public FamilyCreateResponse() {
	}
	
	public FamilyCreateResponse(int msgId, int code, FamilyGameData data) {
		this.msgType = ProtocalNo.FAMILY_CREATE_FAMILY;
		this.msgId = msgId;
		this.code = code;
		// A null argument keeps the default empty FamilyGameData, so data is not null after this
		// constructor.
		if (data != null) {
			this.data = data;
		}
	}
}
