/*
 * Request to set a message's locked flag, carrying a uuid and sent under the social lock-message
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockMessageRequest extends Request{
	public String uuid = "";
	public boolean locked;
	public LockMessageRequest(){
		
	}
	public LockMessageRequest(int msgId,int userId,String uuid,boolean locked){
		msgType = ProtocalNo.SOCIAL_LOCK_MESSAGE;
		this.msgId = msgId;
		this.userId = userId;
		// A null uuid keeps the empty default, so the field is not null after this constructor.
		if(uuid!=null){
			this.uuid = uuid;
		}
		this.locked = locked;
	}
}
