/*
 * Reply for SOCIAL_VIEW_FRIENDS_GOODS returning a list of GoodsBean.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ViewFriendsGoodsResponse extends Response {
	/**
	 * The list is created at declaration, so it is empty rather than null after construction.
	 */
	public ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

	public ViewFriendsGoodsResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_VIEW_FRIENDS_GOODS;
	}
}
