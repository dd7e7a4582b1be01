/*
 * Reply to a cross-promotion data request with a result code and the inviting user's info; the
 * four constants, numbered 1 to 4, are its named failures.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.CPUserInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCrossPromoteDataResponse extends Response {
	//邀请码不存在
	public static final int WRONG_PROMO_CODE = 1;
	//已被别人绑定
	public static final int ALREADY_BIND_OTHERS = 2;
	//不是同一个设备
	public static final int NOT_SAME_DEVICE = 3;
	 //不能更改绑定
	public static final int CANT_CHANGE_BIND = 4;
	 public CPUserInfoBean info = new CPUserInfoBean(); //返回的邀请用户信息
				
	public GetCrossPromoteDataResponse() {
		
	}
		
	/**
	 * A null iInfo keeps the empty CPUserInfoBean, so info is non-null after construction,
	 * whatever the code.
	 */
	public GetCrossPromoteDataResponse(int iMsgId, int iCode, CPUserInfoBean iInfo) {
		this.msgType = ProtocalNo.USER_GET_CROSS_PROMOTE_DATA;
		this.msgId = iMsgId;
		this.code = iCode;
		if (iInfo != null) {
			this.info = iInfo;
		}
	}

}
