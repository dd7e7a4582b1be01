/*
 * Reply to a visit request. It bundles the visited user's game data, visitors, borrow and request
 * mail, work records, block status, family info and flowers, along with the shouldRec and
 * isBlocked flags. One constructor sets only the code, another adds a time, and the third fills
 * the whole payload.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.VisitorListBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class VisitResponse extends Response {

	public GameData bean = new GameData();
	public VisitorListBean visitor = new VisitorListBean();
	public ArrayList<Mail> borrowMail = new ArrayList<Mail>();
	public ArrayList<Mail> requestMail = new ArrayList<Mail>();
	public ArrayList<WorkRecord> workRecord = new ArrayList<WorkRecord>();
	public UserBlockStatusBean block = new UserBlockStatusBean();
	public boolean shouldRec;
	public boolean isBlocked;

	public FamilyInfoBean familyInfo = new FamilyInfoBean();

	public ArrayList<StaffFlowerBean> flowerBeans = new ArrayList<StaffFlowerBean>();
	
	/**
	 * Only the constructor that takes a time sets this; the other two leave it 0.
	 */
	public long time;

	public VisitResponse() {
	}

	public VisitResponse(int msgId, int code) {
		super();
		this.msgId = msgId;
		this.code = code;
		this.msgType = ProtocalNo.SOCIAL_VISIT_FRIEND;
	}
	
	public VisitResponse(int msgId, int code,long time) {
		super();
		this.msgId = msgId;
		this.code = code;
		this.msgType = ProtocalNo.SOCIAL_VISIT_FRIEND;
		this.time = time;
	}

	public VisitResponse(int msgId, int code, GameData bean, VisitorListBean visitor,
			ArrayList<Mail> borrowMail, ArrayList<Mail> requestMail, ArrayList<WorkRecord> workRecord,
			UserBlockStatusBean user, boolean shouldRec, boolean isBlocked, FamilyInfoBean family, ArrayList<StaffFlowerBean> flowerBeans) {
		super();
		this.msgId = msgId;
		this.msgType = ProtocalNo.SOCIAL_VISIT_FRIEND;
		this.code = code;
		// Unlike the other object fields, bean and visitor have no null check, so passing null
		// replaces their empty defaults with null.
		this.bean = bean;
		this.visitor = visitor;
		if (borrowMail != null) {
			this.borrowMail = borrowMail;
		}
		if (requestMail != null) {
			this.requestMail = requestMail;
		}
		if (workRecord != null) {
			this.workRecord = workRecord;
		}
		// The user argument fills the block field; null keeps the default status bean.
		if (user != null) {
			this.block = user;
		}
		this.shouldRec = shouldRec;
		this.isBlocked = isBlocked;
		if (family != null) {
			this.familyInfo = family;
		}
		if (flowerBeans != null) {
			this.flowerBeans = flowerBeans;
		}
	}
}
