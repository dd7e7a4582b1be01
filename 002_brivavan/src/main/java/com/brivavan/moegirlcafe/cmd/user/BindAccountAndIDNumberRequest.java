/*
 * Sends account credentials, a name, an identity number and third-party account data in one bind
 * request, together with an int login type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindAccountAndIDNumberRequest extends Request {
	public String account = ""; //account
	public String password = ""; //password
	public String name = ""; //名字
	public String idNumber = ""; //身份证号码
	public String socialAccount = "";//第三方账号信息
	public int source; //登录类型
				
	public BindAccountAndIDNumberRequest() {
		
	}
		
	/**
	 * A null string argument is skipped, so its field keeps the empty-string default; for example
	 * passing null for iSocialAccount sends "" rather than null. The two ints are copied as given,
	 * with no checks.
	 */
	public BindAccountAndIDNumberRequest(int iMsgId, int iUserId, String iAccount, String iPassword, String iName, String iIdNumber, String iSocialAccount, int iSource) {
		this.msgType = ProtocalNo.USER_BIND_ACCOUNT_AND_ID_NUMBER;
		this.msgId = iMsgId;
		this.userId = iUserId;
		if (iAccount != null) {
			this.account = iAccount;
		}
		if (iPassword != null) {
			this.password = iPassword;
		}
		if (iName != null) {
			this.name = iName;
		}
		if (iIdNumber != null) {
			this.idNumber = iIdNumber;
		}
		if (iSocialAccount != null) {
			this.socialAccount = iSocialAccount;
		}
		this.source = iSource;
	}

}
