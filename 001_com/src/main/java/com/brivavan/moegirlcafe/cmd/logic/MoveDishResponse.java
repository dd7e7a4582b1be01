/*
 * Reply to moving a dish, carrying the moved StorageDish, three int counts and a rewards list.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class MoveDishResponse extends Response {
	public StorageDish dish;
	public int addSum;
	public int newSum;
	public int menuExp;
	public ArrayList<RewardBean> rewards;

	public MoveDishResponse() {
		super();
		this.msgType = ProtocalNo.DISH_MOVE_DISH;
		// Created empty so code can add rewards without a null check; dish stays null until
		// assigned.
		rewards = new ArrayList<RewardBean>();
	}
}
