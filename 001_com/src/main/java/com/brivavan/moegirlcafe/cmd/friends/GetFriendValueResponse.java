/*
 * Reply holding a list of RewardBean rewards plus coins and friendship values. rewards starts
 * empty, and coins and friendship stay at 0 until they are set.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetFriendValueResponse extends Response {
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public int coins;
	public int friendship;

	/**
	 * Message type 336, the reply to GetFriendValueRequest.
	 */
	public GetFriendValueResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIEND_VALUE;
	}
}
