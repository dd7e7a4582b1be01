/*
 * Request bundling a FamilyInfoBean with a raw byte array bs.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyCreateRequest extends Request {
	public FamilyInfoBean bean = new FamilyInfoBean();
	public byte[] bs;

	public FamilyCreateRequest() {
		super();
	}

	/**
	 * Pairs with FamilyCreateResponse, which uses the same msgType 409.
	 */
	public FamilyCreateRequest(int msgId, int userId, FamilyInfoBean bean, byte[] bs) {
		super();
		this.msgType = ProtocalNo.FAMILY_CREATE_FAMILY;
		this.msgId = msgId;
		this.userId = userId;
		// A null bean keeps the empty FamilyInfoBean made at field initialisation, so bean is
		// never null after this constructor. bs has no such guard and may be stored as null.
		if (bean != null) {
			this.bean = bean;
		}
		this.bs = bs;
	}
}
