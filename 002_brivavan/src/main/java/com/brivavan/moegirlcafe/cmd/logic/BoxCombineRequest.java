/*
 * Asks to combine boxes, sending a list of RewardBean items and a list of long uids under the
 * box-combine protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/** 合成宝箱 */
public class BoxCombineRequest extends Request {

	public ArrayList<RewardBean> items = new ArrayList<>();
	public ArrayList<Long> uids = new ArrayList<>();

	public BoxCombineRequest() {
		super();
	}

	public BoxCombineRequest(int msgId, int userId, ArrayList<RewardBean> items, ArrayList<Long> uids) {
		super();
		this.msgType = ProtocalNo.USER_BOX_COMBINE_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		// Null lists keep their empty defaults, so both lists are non-null right after this
		// constructor.
		if (items != null)
			this.items = items;
		if (uids != null)
			this.uids = uids;
	}

}
