/*
 * Response for USER_GET_SNAPSHOT with a byte array payload that stays null until a sender assigns
 * one.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetSnapshotResponse extends Response {
	public byte[] data;

	public GetSnapshotResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_SNAPSHOT;
	}
}
