package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetServerListResponse extends Response {
	public ArrayList<ServerDefBean> servers;

	public GetServerListResponse() {
		super();
		this.msgType = 101;
		servers = new ArrayList<ServerDefBean>();
	}
}
