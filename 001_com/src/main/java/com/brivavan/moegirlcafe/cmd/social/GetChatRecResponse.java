/*
 * Reply for SOCIAL_GET_CHAT_REC holding a list of ChatRecordBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetChatRecResponse extends Response {
	/**
	 * Created empty here, so a reply with no records has an empty list, not null.
	 */
	public ArrayList<ChatRecordBean> beans = new ArrayList<ChatRecordBean>();

	public GetChatRecResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_CHAT_REC;
	}
}
