/*
 * Pushed reply carrying a result code and a server definition.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class PlayerChangeServerResponse extends Response {

	/**
	 * A null constructor argument keeps this freshly built ServerDefBean, so def is not null after
	 * construction.
	 */
	public ServerDefBean def = new ServerDefBean();

	public PlayerChangeServerResponse() {
	}

	public PlayerChangeServerResponse(int msgId, int code, ServerDefBean def) {
		msgType = 1108;
		this.msgId = msgId;
		this.code = code;
		if (def != null) {
			this.def = def;
		}
	}

}
