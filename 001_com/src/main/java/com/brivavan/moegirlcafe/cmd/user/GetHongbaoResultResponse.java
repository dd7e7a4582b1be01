/*
 * Returns a list of HongbaoRecBean records.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.HongbaoRecBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetHongbaoResultResponse extends Response {
	/**
	 * Starts empty rather than null, so a result with no records reads as an empty list.
	 */
	public ArrayList<HongbaoRecBean> rec = new ArrayList<HongbaoRecBean>();

	/**
	 * Message type 382, the reply to GetHongbaoResultRequest.
	 */
	public GetHongbaoResultResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_HONGBAO_RESULT;
	}
}
