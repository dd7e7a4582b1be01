/*
 * Reply for STORAGE_USE_EXP_BOOK with three int fields, speed, cook and charm, each 0 until
 * assigned.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseExpBookResponse extends Response {
	public int speed;
	public int cook;
	public int charm;

	public UseExpBookResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_USE_EXP_BOOK;
	}
}
