/*
 * Push message carrying one Mail object that stays null until assigned; its msgType is a literal,
 * not a ProtocalNo constant.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;

public class NotifyRefreshMailResponse extends Response {
	public Mail mail;

	/**
	 * Message type 1104.
	 */
	public NotifyRefreshMailResponse() {
		super();
		this.msgType = 1104;
	}
}
