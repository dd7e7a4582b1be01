package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class FamilyGetRequestMailsResponse extends Response {
	public ArrayList<Mail> mails = new ArrayList<Mail>();

	public FamilyGetRequestMailsResponse() {
		super();
		this.msgType = 421;
	}
}
