/*
 * Pairs a server mail with its sender's avatar.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.moegirlcafe.bean.Mail;

/**
 * 邮件列表的一项：服务器邮件和发件人头像。
 */
public class MailBean {
	public Mail mail;
	public Avatar avatar;

	/** 释放发件人头像 */
	public void clear() {
		if (avatar != null) {
			avatar.clear();
			// Setting it to null makes a second clear do nothing.
			avatar = null;
		}
	}
}
