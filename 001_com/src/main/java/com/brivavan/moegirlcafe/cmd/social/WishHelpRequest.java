/*
 * Request to help a friend's wish, naming the friend by id and carrying one RewardBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class WishHelpRequest extends Request {
	public int friendUserId;
	public RewardBean rb = new RewardBean();

	public WishHelpRequest() {
		super();
	}

	/**
	 * Pairs with WishHelpResponse, which uses the same msgType 346.
	 */
	public WishHelpRequest(int msgId, int userId, int friendUserId, RewardBean rb) {
		super();
		this.msgType = ProtocalNo.SOCIAL_HELP_WITH_WISH;
		this.msgId = msgId;
		this.userId = userId;
		this.friendUserId = friendUserId;
		// A null rb keeps the default new RewardBean, so rb is not null after either constructor.
		if (rb != null) {
			this.rb = rb;
		}
	}
}
