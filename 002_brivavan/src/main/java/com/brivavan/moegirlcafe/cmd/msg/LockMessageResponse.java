package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;

public class LockMessageResponse extends Response{
	public LockMessageResponse(){
		
	}
	/**
	 * Uses msgType 391, the same as LockMessageRequest, to pair them.
	 */
	public LockMessageResponse(int msgId,int code){
		msgType = 391;
		this.msgId = msgId;
		this.code = code;
	}
}
