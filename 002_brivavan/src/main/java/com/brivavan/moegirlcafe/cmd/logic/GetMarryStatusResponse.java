/*
 * Reply carrying a marriage status bean, tagged USER_GET_MARRY_STATUS, with the request's msgId
 * and a result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMarryStatusResponse extends Response{

	private static final long serialVersionUID = 1269938882L;
	
	public MarryStatusBean bean = new MarryStatusBean();
	
	public static final int ERROR_NOT_EXIST = 1;
	
	
	public GetMarryStatusResponse(){
		
	}
	
	public GetMarryStatusResponse(int msgId,int code,MarryStatusBean bean){
		msgType = ProtocalNo.USER_GET_MARRY_STATUS;
		this.msgId = msgId;
		this.code = code;
		// A null bean leaves the empty default in place, so bean is not null after this
		// constructor.
		if(bean !=null)
			this.bean = bean;
	}

}
