/*
 * Request for SOCIAL_GET_CHAT_REC holding seven values: channel and subChannel, a startId and
 * endId pair, two longs bt and et, and a count.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetChatRecRequest extends Request {
	public int channel;
	public int subChannel;
	public int startId;
	public int endId;
	public long bt;
	public long et;
	public int count;

	/**
	 * Leaves msgType and all seven fields at their defaults.
	 */
	public GetChatRecRequest() {
		super();
	}

	/**
	 * Pairs with GetChatRecResponse, which uses the same msgType 339.
	 */
	public GetChatRecRequest(int msgId, int userId, int channel, int subChannel, int startId, int endId, long bt, long et, int count) {
		// The full constructor copies all nine arguments in their declared order without any
		// checks.
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_CHAT_REC;
		this.msgId = msgId;
		this.userId = userId;
		this.channel = channel;
		this.subChannel = subChannel;
		this.startId = startId;
		this.endId = endId;
		this.bt = bt;
		this.et = et;
		this.count = count;
	}
}
