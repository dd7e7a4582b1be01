package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeSignResponse extends Response {
	 public String realContent = "";
				
	public ChangeSignResponse() {
		
	}
		
	/**
	 * realContent is not set here; it stays "" until assigned afterwards.
	 */
	public ChangeSignResponse(int iMsgId, int iCode) {
		this.msgType = 606;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
