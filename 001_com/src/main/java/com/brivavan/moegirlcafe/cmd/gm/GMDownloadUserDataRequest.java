/*
 * GM request typed GM_DOWNLOAD_USER_DATA that names the user whose data is wanted, with a mongoLog
 * flag, a log count and a log time, plus an optional year, month and day.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMDownloadUserDataRequest extends Request {

	public String account = "";
	public String password = "";
	public int userToDownload;
	public boolean mongoLog;
	public int logSum;
	public long logTime;
	public int year;
	public int month;
	public int day;
	
	public GMDownloadUserDataRequest() {
	}

	public GMDownloadUserDataRequest(int msgId, int userId, String account, String password, int userToDownload, boolean mongoLog, int logSum, long logTime) {
		this.msgType = ProtocalNo.GM_DOWNLOAD_USER_DATA;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.userToDownload = userToDownload;
		this.mongoLog = mongoLog;
		this.logSum = logSum;
		this.logTime = logTime;
	}
	
	/**
	 * Same as the eight-argument constructor but also sets the date fields; the shorter
	 * constructor leaves year, month and day at 0.
	 */
	public GMDownloadUserDataRequest(int msgId, int userId, String account, String password, int userToDownload, boolean mongoLog, int logSum, long logTime, int year, int month, int day) {
		this.msgType = ProtocalNo.GM_DOWNLOAD_USER_DATA;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.userToDownload = userToDownload;
		this.mongoLog = mongoLog;
		this.logSum = logSum;
		this.logTime = logTime;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
}
