/*
 * Returns a list of RewardBean.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class QiangHongbaoResponse extends Response {
	/**
	 * Named bean though it holds a list; it starts empty rather than null.
	 */
	public ArrayList<RewardBean> bean = new ArrayList<RewardBean>();

	/**
	 * Message type 381, the reply to QiangHongbaoRequest.
	 */
	public QiangHongbaoResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_QIANGHONGBAO;
	}
}
