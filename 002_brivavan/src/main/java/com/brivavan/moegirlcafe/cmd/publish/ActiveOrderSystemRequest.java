/*
 * Request that sets the order and supply switches, sending a code string with both flags under the
 * active-order-system protocol number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ActiveOrderSystemRequest extends Request {
	
	/**
	 * If the constructor is given null, this empty default is kept and null is not stored.
	 */
	public String code = "";
	public boolean enableOrder;
	public boolean enableSupply;

	public ActiveOrderSystemRequest() {
	}

	public ActiveOrderSystemRequest(int msgId,int userId,String code,boolean enableOrder,boolean enableSupply) {
		msgType = ProtocalNo.SOCIAL_ACTIVE_ORDER_SYSTEM;
		this.msgId = msgId;
		this.userId = userId;
		if(code!=null){
			this.code = code;
		}
		this.enableOrder = enableOrder;
		this.enableSupply = enableSupply;
	}

}
