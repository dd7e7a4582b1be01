/*
 * Reply to the private chat query, stamped with the same SOCIAL_GET_PRIVATE_CHAT_MSG type as its
 * request. It carries chat records, a list of sender ids and two boolean flags.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetPrivateChatMessageResponse extends Response {
	public ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();
	public ArrayList<Integer> fromUsers = new ArrayList<Integer>();
	public boolean msgBySql;
	public boolean privateChat;

	public GetPrivateChatMessageResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_PRIVATE_CHAT_MSG;
	}
}
