package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class UsePotionResponse extends Response {
	public ArrayList<Long> staffUids;
	public ArrayList<Float> staffEnergy;

	public UsePotionResponse() {
		super();
		this.msgType = 1004;
		staffUids = new ArrayList<Long>();
		staffEnergy = new ArrayList<Float>();
	}
}
