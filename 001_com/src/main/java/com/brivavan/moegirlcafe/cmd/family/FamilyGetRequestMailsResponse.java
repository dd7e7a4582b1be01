/*
 * Answer holding one list of Mail. The list is created empty, so an instance with no mails added
 * has an empty list rather than null.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetRequestMailsResponse extends Response {
	public ArrayList<Mail> mails = new ArrayList<Mail>();

	public FamilyGetRequestMailsResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_REQUEST_MAIL;
	}
}
