/*
 * Carries the result of a resource check; the constructor stamps it with the COMMON_CHECK_FILE
 * type, and callers fill the public lists and strings themselves.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class CheckResResponse extends Response {
	/**
	 * All seven lists start empty and are filled one by one, and nothing in this class keeps their
	 * sizes equal.
	 */
	public ArrayList<String> expiredRes = new ArrayList<String>();
	public ArrayList<Integer> expiredResType = new ArrayList<Integer>();
	public ArrayList<Integer> latestVersion = new ArrayList<Integer>();
	public ArrayList<Integer> resLength = new ArrayList<Integer>();
	public ArrayList<Boolean> resForceUpdate = new ArrayList<Boolean>();
	public ArrayList<Boolean> resForceRestart = new ArrayList<Boolean>();
	public ArrayList<String> resMd5 = new ArrayList<String>();
	/**
	 * Both strings start empty rather than null.
	 */
	public String versionInfo = "";
	public String newVersionUrl = "";

	/**
	 * Message type 200, the reply to CheckResRequest.
	 */
	public CheckResResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_CHECK_FILE;
	}
}
