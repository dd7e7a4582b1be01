/*
 * Carries an account registration request to the server, with credentials, package, codes, bind
 * mode, extra user info, source and client version.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RegisterRequest extends Request {

	public String account;

	public String password;

	public String packageName;

	public String activationCode;

	public String email;

	public String promoCode;
	
	public String bindMode;
	
	public UserExtraInfo extraInfo;
	
	public int source;
	
	public int versionNo;

	/**
	 * Gives every string and extraInfo a non-null empty value but leaves msgType unset and source
	 * at 0.
	 */
	public RegisterRequest() {
		super();
		account = "";
		password = "";
		activationCode = "";
		packageName = "";
		email = "";
		promoCode = "";
		bindMode = "";
		extraInfo = new UserExtraInfo();
		versionNo = 0;
	}

	/**
	 * Stores every argument as given with no null checks, so a null string or extraInfo reaches
	 * the request as null.
	 */
	public RegisterRequest(int id, int source, String account, String password,
			 String packageName, String activationCode, String email, String promo,
			 String bindMode, UserExtraInfo extraInfo, int versionNo) {
		super();
		this.msgType = ProtocalNo.USER_REGISTER;
		this.msgId = id;
		this.source = source;
		this.account = account;
		this.password = password;
		this.packageName = packageName;
		this.activationCode = activationCode;
		this.email = email;
		this.promoCode = promo;
		this.bindMode = bindMode;
		this.extraInfo = extraInfo;
		this.versionNo = versionNo;
	}
}
