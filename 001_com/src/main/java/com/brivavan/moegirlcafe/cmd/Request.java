package com.brivavan.moegirlcafe.cmd;

import com.brivavan.engine.util.SerializableBean;

public class Request extends SerializableBean {
	public int msgType; // 消息类型, the number under which arrayToResponse makes the answer
	public int msgId; // callbackId of the NettyCallback that waits for the answer
	public int userId;

	public Request() {
	}
}
