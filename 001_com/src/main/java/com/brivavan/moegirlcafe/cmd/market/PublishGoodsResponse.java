/*
 * Reply for SOCIAL_PUBLISH_GOODS holding a list of GoodsBean entries.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class PublishGoodsResponse extends Response {
	/**
	 * The list is created at declaration, so it is empty, not null, before anything is added.
	 */
	public ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

	public PublishGoodsResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_PUBLISH_GOODS;
	}
}
