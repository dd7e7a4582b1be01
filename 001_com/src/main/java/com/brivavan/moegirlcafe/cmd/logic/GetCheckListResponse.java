/*
 * Response for COMMON_GET_CHECKLIST holding a list of ResCheck.ResCheckBean entries.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetCheckListResponse extends Response {
	public ArrayList<ResCheck.ResCheckBean> datas;

	public GetCheckListResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_GET_CHECKLIST;
		// Created empty, not null, so a response with nothing to report still has a usable list.
		datas = new ArrayList<ResCheck.ResCheckBean>();
	}
}
