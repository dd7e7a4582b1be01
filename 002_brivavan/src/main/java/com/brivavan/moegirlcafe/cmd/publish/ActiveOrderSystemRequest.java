package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;

public class ActiveOrderSystemRequest extends Request {
	
	public String code = "";
	public boolean enableOrder;
	public boolean enableSupply;

	public ActiveOrderSystemRequest() {
	}

	/**
	 * Uses msgType 3022 like its response; a null code is stored as the empty string.
	 */
	public ActiveOrderSystemRequest(int msgId,int userId,String code,boolean enableOrder,boolean enableSupply) {
		msgType = 3022;
		this.msgId = msgId;
		this.userId = userId;
		if(code!=null){
			this.code = code;
		}
		this.enableOrder = enableOrder;
		this.enableSupply = enableSupply;
	}

}
