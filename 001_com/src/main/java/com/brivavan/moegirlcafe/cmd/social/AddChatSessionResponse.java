package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class AddChatSessionResponse extends Response {
	public ChatSessionBean session = new ChatSessionBean();

	public AddChatSessionResponse() {
		super();
		this.msgType = 349;
	}
}
