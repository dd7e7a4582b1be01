/*
 * Reply to a user data sync carrying one int, sum, which is 0 until filled; msgType is
 * USER_SYNC_DATA.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SyncUserDataResponse extends Response {
	public int sum;

	public SyncUserDataResponse() {
		super();
		this.msgType = ProtocalNo.USER_SYNC_DATA;
	}
}
