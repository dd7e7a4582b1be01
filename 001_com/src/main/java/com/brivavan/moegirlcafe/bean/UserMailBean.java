/*
 * Pairs a user id with that user's mail list for serialization. The list is stored by reference
 * from the constructor or setter, so add() appends to the caller's list, and a null list makes
 * add() throw.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class UserMailBean extends SerializableBean {
	public int userId;
	public ArrayList<Mail> userMails = new ArrayList<Mail>();

	public UserMailBean() {

	}

	public UserMailBean(int userId, ArrayList<Mail> userMails) {
		super();
		this.userId = userId;
		this.userMails = userMails;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public ArrayList<Mail> getUserMails() {
		return userMails;
	}

	public void setUserMails(ArrayList<Mail> userMails) {
		this.userMails = userMails;
	}

	public void add(Mail mail) {
		this.userMails.add(mail);
	}

}
