/*
 * Request tagged SOCIAL_PURCHASE_GOODS that identifies goods by a long goodsUid, flags isSystem,
 * and carries a password string plus float click coordinates cx and cy.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PurchaseGoodsRequest extends Request {
	public long goodsUid;
	public boolean isSystem;
	public String password;
	public float cx;
	public float cy;

	public PurchaseGoodsRequest() {
		super();
		password = "";
	}

	public PurchaseGoodsRequest(int msgId, int userId, long goodsUid, boolean isSystem, String password, float cx,
			float cy) {
		super();
		// password starts empty and a null argument keeps it, so it is never null after
		// construction.
		this.password = "";
		this.msgType = ProtocalNo.SOCIAL_PURCHASE_GOODS;
		this.msgId = msgId;
		this.userId = userId;
		this.goodsUid = goodsUid;
		this.isSystem = isSystem;
		if (password != null)
			this.password = password;
		this.cx = cx;
		this.cy = cy;
	}
}
