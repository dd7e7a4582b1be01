/*
 * Carries a client login request: credentials, login type, device, version, locale, signature and
 * flags such as force, reLogin and readonly. Both full constructors set the message type to 600
 * and end in the same field assignments, because the shorter one delegates to the longer. The
 * no-arg constructor supplies the defaults that null arguments fall back on.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cmd.Request;

public class LoginRequest extends Request {

	public String userName;
	public String password;
	public boolean force;
	public boolean reLogin;
	public int timeZone;
	public String signature;
	public String loginInfo;
	public String loginType;

	public String packageName;
	public String countryCode;
	
	public int source;

	public UserExtraInfo extraInfo;

	public int versionCode;
	public int deviceType;
	public int lan;
	public long loginTime;
	
	public boolean testLogin;
	
	public boolean readonly;
	
	/**
	 * Defaults every string to empty except packageName, which gets a fixed package name, and sets
	 * timeZone to -100 rather than 0; a request built this way carries -100 until a caller assigns
	 * another value.
	 */
	public LoginRequest() {
		super();
		userName = "";
		password = "";
		loginType = "";
		packageName = "com.brivavan.moegirlcafe2";
		countryCode = "";
		signature = "";
		loginInfo = "";
		
		force = false;
		reLogin = false;
		timeZone = -100;
		extraInfo = new UserExtraInfo();
	}

	public LoginRequest(int id, String userName, String password,
			String loginType, int source, long loginTime, boolean force,
			boolean reLogin, int versionCode, String versionName,
			int deviceType, String signature, String packageName,
			String loginInfo, int timeZone, int lan, String countryCode,
			UserExtraInfo extraInfo,boolean readonly) {
		// this() runs first so each default exists before the null checks below fall back on it.
		this();
		this.msgType = 600;
		this.msgId = id;
		// Null userName, password, loginType, signature, loginInfo, packageName or extraInfo keep
		// their defaults; countryCode has no check, so a null country code is stored as null.
		if (userName != null)
			this.userName = userName;
		if (password != null)
			this.password = password;
		if (loginType != null)
			this.loginType = loginType;
		this.source = source;
		this.loginTime = loginTime;
		this.force = force;
		this.reLogin = reLogin;
		this.versionCode = versionCode;
		this.deviceType = deviceType;
		if (signature != null)
			this.signature = signature;
		if(loginInfo != null)
			this.loginInfo = loginInfo;
		if (packageName != null)
			this.packageName = packageName;
		this.timeZone = timeZone;
		this.lan = lan;
		this.countryCode = countryCode;
		if (extraInfo != null)
			this.extraInfo = extraInfo;
		this.readonly = readonly;
	}

	/**
	 * Delegates to the longer constructor, passing versionCode as a string for its versionName
	 * parameter; for example versionCode 57 gives "57".
	 */
	public LoginRequest(int id, String userName, String password,
			String loginType, int source, long loginTime, boolean force,
			boolean reLogin, int versionCode, int deviceType, String signature,
			String packageName, String loginInfo, int timeZone, int lan,
			String countryCode, UserExtraInfo extraInfo,boolean readonly) {
		this(id, userName, password, loginType, source, loginTime, force,
				reLogin, versionCode, ""+versionCode, deviceType, signature,
				packageName, loginInfo, timeZone, lan, countryCode, extraInfo,readonly);
	}
}
