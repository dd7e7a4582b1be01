package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetChatRecResponse extends Response {
	public ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();

	public GetChatRecResponse() {
		super();
		this.msgType = 339;
	}
}
