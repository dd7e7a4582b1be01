package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetPrivateChatMessageResponse extends Response {
	public ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();
	public ArrayList<Integer> fromUsers = new ArrayList<Integer>();
	public boolean msgBySql;
	public boolean privateChat;

	public GetPrivateChatMessageResponse() {
		super();
		this.msgType = 350;
	}
}
