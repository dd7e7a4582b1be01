/*
 * Response for UTIL_SERVER_LIST holding a list of ServerDefBean entries.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetServerListResponse extends Response {
	public ArrayList<ServerDefBean> servers;

	public GetServerListResponse() {
		super();
		this.msgType = ProtocalNo.UTIL_SERVER_LIST;
		// Created empty, not null, so an empty server list is still iterable.
		servers = new ArrayList<ServerDefBean>();
	}
}
