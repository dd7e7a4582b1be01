/*
 * Carries one chat message, text or voice, with its sender, recipient, time, styling and flags.
 * Each new instance gets a random UUID in its constructor.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.UUID;

public class Message extends SerializableBean {
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_VOICE = 1;
	public String uuid = "";
	public int fromUserId;
	public String fromUserName = "";
	public int toUserId;
	public long time;
	public String content = "";// 消息内容
	public String reply = "";
	public int style;
	public int color;
	public int vipLevel;
	public boolean isPrivate;
	public boolean locked;
	public int type;// 消息类型(0/1=普通/语音)

	private byte[] voiceMsg;// 语音文件

	public Message() {
		this.uuid = UUID.randomUUID().toString();
	}

	/**
	 * Keeps the given array reference; no copy is made.
	 */
	public void setVoiceMsg(byte[] voiceMsg) {
		this.voiceMsg = voiceMsg;
	}

	public byte[] getVoiceMsg() {
		return voiceMsg;
	}

	/**
	 * The copy overwrites its fresh uuid with the source's uuid. It does not carry reply, locked
	 * or the voice bytes.
	 */
	public Message copy() {
		Message msg = new Message();
		msg.uuid = this.uuid;
		msg.fromUserId = this.fromUserId;
		msg.fromUserName = this.fromUserName;
		msg.toUserId = this.toUserId;
		msg.time = this.time;
		msg.content = this.content;
		msg.style = this.style;
		msg.color = this.color;
		msg.isPrivate = this.isPrivate;
		msg.type = this.type;
		msg.vipLevel = this.vipLevel;
		return msg;
	}
}
