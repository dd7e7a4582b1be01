/*
 * Reply holding a Mail list, an int status array and a flowers count, with msgType fixed by the
 * constructor.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class AllMailResponse extends Response {
	public ArrayList<Mail> mails = new ArrayList<Mail>();
	/**
	 * Starts as a zero-length array rather than null.
	 */
	public int[] status = new int[0];
	public int flowers;

	/**
	 * Message type 316, the reply to AllMailRequest.
	 */
	public AllMailResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_ALLMAIL;
	}
}
