/*
 * Response tagged UTIL_SERVER_GEN_CAPTCHA that carries a KaptchaBean, which neither constructor
 * leaves null.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCaptchaResponse extends Response {
	public KaptchaBean bean;

	public GetCaptchaResponse() {
		super();
		bean = new KaptchaBean();
	}

	public GetCaptchaResponse(int msgId, int code, KaptchaBean bean) {
		super();
		// A fresh bean is created first so a null argument still leaves an empty KaptchaBean in
		// place.
		this.bean = new KaptchaBean();
		this.msgType = ProtocalNo.UTIL_SERVER_GEN_CAPTCHA;
		this.msgId = msgId;
		this.code = code;
		if (bean != null)
			this.bean = bean;
	}
}
