/*
 * Login request bundling account credentials, client details such as version, device type, package
 * name, signature, time zone, language and country, plus a UserExtraInfo object. Both parameter
 * constructors end in the full one, which tags the message with the login protocol number and
 * replaces most string defaults and extraInfo only when the argument is non-null, so those
 * defaults survive a null argument. The shorter constructor differs only by leaving out the
 * deviceId parameter.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LoginRequest extends Request {
	public String userName = "";
	public String password = "";
	public int source;
	public long loginTime;
	public boolean force = false;
	public boolean reLogin = false;
	public boolean testLogin;

	public boolean readonly;

	/**
	 * 客户端版本
	 */
	public int versionCode;
	public int deviceType;

	public UserExtraInfo extraInfo= new UserExtraInfo();
	
	/**
	 * Starts at -100 on the no-argument path; both parameter constructors always overwrite it with
	 * the passed value.
	 */
	public int timeZone = -100;
	
	public String signature = "";
	
	public String loginInfo = "";
	
	public String loginType = "";
	
	public String packageName = "com.brivavan.moegirlcafe2";
	
	public int lan;
	
	public String countryCode = "";

	public LoginRequest() {
		super();
	}
	public LoginRequest(int msgId, String userName, String password, String loginType, int source, long loginTime,
			boolean force, boolean reLogin, int versionCode, String deviceId, int deviceType, String signature,
			String packageName, String loginInfo, int timeZone, int lan, String countryCode, UserExtraInfo extraInfo,boolean readonly) {
		super();
		this.msgType = ProtocalNo.USER_LOGIN;
		this.msgId = msgId;
		if (userName != null) {
			this.userName = userName;
		}
		if (password != null) {
			this.password = password;
		}
		if (loginType != null) {
			this.loginType = loginType;
		}
		this.source = source;
		this.loginTime = loginTime;
		this.force = force;
		this.reLogin = reLogin;
		this.versionCode = versionCode;
		this.deviceType = deviceType;
		if (signature != null) {
			this.signature = signature;
		}
		if (loginInfo != null) {
			this.loginInfo = loginInfo;
		}
		if (packageName != null) {
			this.packageName = packageName;
		}

		this.timeZone = timeZone;
		this.lan = lan;
		// countryCode has no null check, unlike the other strings, so a null argument is stored as
		// null.
		this.countryCode = countryCode;
		if (extraInfo != null) {
			this.extraInfo = extraInfo;
		}

		this.readonly = readonly;
	}

	public LoginRequest(int msgId, String userName, String password, String loginType, int source, long loginTime,
			boolean force, boolean reLogin, int versionCode, int deviceType, String signature,
			String packageName, String loginInfo, int timeZone, int lan, String countryCode, UserExtraInfo extraInfo,boolean readonly) {
		// Fills the deviceId slot with versionCode as decimal text, e.g. versionCode 57 becomes
		// "57".
		this(msgId, userName, password, loginType, source, loginTime, force, reLogin, versionCode, versionCode + "",
				deviceType, signature, packageName, loginInfo, timeZone, lan, countryCode, extraInfo,readonly);
	}
}
