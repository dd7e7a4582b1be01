/*
 * Reply for SOCIAL_ADD_CHAT_SESSION holding a ChatSessionBean that is created at declaration, so
 * it is not null after construction.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddChatSessionResponse extends Response {
	public ChatSessionBean session = new ChatSessionBean();

	public AddChatSessionResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_CHAT_SESSION;
	}
}
