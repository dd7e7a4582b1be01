/*
 * Request message carrying five on/off switches (danmuOn and four push flags), tagged
 * USER_UPDATE_SETTINGS by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateSettingsRequest extends Request {
	public boolean danmuOn;
	public boolean pushAPOn;
	public boolean pushCookOn;
	public boolean pushExploreOn;
	public boolean pushSellOutOn;

	/**
	 * Sets no msgType, and all five flags keep Java's default of false.
	 */
	public UpdateSettingsRequest() {
		super();
	}

	/**
	 * Pairs with UpdateSettingsResponse, which uses the same msgType 624.
	 */
	public UpdateSettingsRequest(int msgId, int userId, boolean danmuOn, boolean pushAPOn, boolean pushCookOn, boolean pushExploreOn, boolean pushSellOutOn) {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_SETTINGS;
		this.msgId = msgId;
		this.userId = userId;
		this.danmuOn = danmuOn;
		this.pushAPOn = pushAPOn;
		this.pushCookOn = pushCookOn;
		this.pushExploreOn = pushExploreOn;
		this.pushSellOutOn = pushSellOutOn;
	}
}
