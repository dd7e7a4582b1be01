/*
 * Reply to the block list request, tagged GM_GET_BLOCK_LIST, holding UserBlockStatusBean entries.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMGetBlockListResponse extends Response {

	public ArrayList<UserBlockStatusBean> blocks = new ArrayList<UserBlockStatusBean>();

	public GMGetBlockListResponse() {

	}

	/**
	 * A null blocks argument leaves the default empty list, so blocks is non-null after
	 * construction and an empty result reads as size 0.
	 */
	public GMGetBlockListResponse(int msgId, int code, ArrayList<UserBlockStatusBean> blocks) {
		msgType = ProtocalNo.GM_GET_BLOCK_LIST;
		this.msgId = msgId;
		this.code = code;
		if (blocks != null)
			this.blocks = blocks;
	}
}
