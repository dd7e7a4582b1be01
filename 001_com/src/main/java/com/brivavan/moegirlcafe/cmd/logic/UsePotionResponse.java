/*
 * Reply for STORAGE_USE_POTION holding two lists, one of long staff uids and one of float energy
 * values.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UsePotionResponse extends Response {
	public ArrayList<Long> staffUids;
	public ArrayList<Float> staffEnergy;

	public UsePotionResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_USE_POTION;
		// Both lists are created in the constructor, so they are empty rather than null when
		// nothing is added.
		staffUids = new ArrayList<Long>();
		staffEnergy = new ArrayList<Float>();
	}
}
