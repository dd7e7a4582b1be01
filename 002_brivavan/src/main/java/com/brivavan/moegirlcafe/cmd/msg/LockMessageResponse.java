/*
 * Reply to a lock-message request under the same protocol number, carrying only the inherited
 * msgId and result code.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockMessageResponse extends Response{
	public LockMessageResponse(){
		
	}
	public LockMessageResponse(int msgId,int code){
		msgType = ProtocalNo.SOCIAL_LOCK_MESSAGE;
		this.msgId = msgId;
		this.code = code;
	}
}
