/*
 * Reply updating one flower, carrying its StaffFlowerBean and the remaining deposited fertilizer.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateFlowerResponse extends Response {

	public StaffFlowerBean bean = new StaffFlowerBean();

	public int depositeFertRemain;

	public UpdateFlowerResponse() {
	}

	public UpdateFlowerResponse(int msgId, int code, StaffFlowerBean bean, int depositeFertZonghe) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPDATE_FLOWER;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the empty default bean.
		if (bean != null) {
			this.bean = bean;
		}

		// The depositeFertZonghe argument is the value stored in depositeFertRemain.
		this.depositeFertRemain = depositeFertZonghe;
	}
}
