/*
 * Base reply message: every reply carries its message type, the id of the message it answers, a
 * numeric result code and a free-text codeInfo. The shared result codes run from 1000 (SUCCESS) to
 * 1016. Subclasses fix msgType in their constructors and add their own payload fields.
 */
package com.brivavan.moegirlcafe.cmd;

import com.brivavan.engine.util.SerializableBean;

public class Response extends SerializableBean {
	public final static int SUCCESS = 1000;
	public final static int FAILED = 1001;
	public final static int ERROR_NO_COINS = 1002;
	public final static int ERROR_NO_CRYSTALS = 1003;
	public final static int ERROR_NO_FRIENDSHIP = 1004;
	public final static int ERROR_OUT_OF_LIMIT = 1005;
	public final static int ERROR_CANT_UPDATE_CURRENCY = 1006;
	public final static int ERROR_WRONG_PARAM = 1007;
	public final static int ERROR_UNKNOWN = 1008;
	public final static int ERROR_NEED_RELOGIN = 1009;
	public final static int ERROR_NOT_AVAILABLE = 1010;
	public final static int ERROR_NO_AP = 1011;
	public final static int ERROR_NO_PERMISSION = 1012;
	public final static int ERROR_NOT_IN_A_FAMILY = 1013;
	public final static int ERROR_NO_CONTRIBUTION_VALUE = 1014;
	public final static int ERROR_HANDLE_YOURSELF = 1015;
	public final static int ERROR_ITEM_NOT_ENOUGH = 1016;
	
	public int msgType; // 消息类型
	public int msgId; // 消息的id
	public int code;
	
	public Response() {
		
	}
	
	/**
	 * Arguments run type, code, id, unlike the subclass constructors, which take the id first and
	 * the code second.
	 */
	public Response(int msgType,int code,int msgId){
		this.msgType = msgType;
		this.code = code;
		this.msgId = msgId;
	}
	
	public String codeInfo = "";
	
	public void setInfo(String info) {
		this.codeInfo = info;
	}
	
}
