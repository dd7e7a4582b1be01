/*
 * Request that sends a wish to a list of friends, together with a text note and a picture held as
 * a byte array.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SendWishToFriendsRequese extends Request {
	public WishBean wb = new WishBean();
	public ArrayList<Integer> friendUserIds = new ArrayList<Integer>();
	public String note = "";
	public byte[] notePic;

	public SendWishToFriendsRequese() {
		super();
	}

	/**
	 * Pairs with SendWishToFriendsResponse, which uses the same msgType 344.
	 */
	public SendWishToFriendsRequese(int msgId, int userId, WishBean wb, ArrayList<Integer> friendUserIds, String note, byte[] notePic) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_WISH_TO_FRIENDS;
		this.msgId = msgId;
		this.userId = userId;
		// A null wb or friendUserIds keeps its non-null default. note and notePic are stored as
		// given, so either can end up null.
		if (wb != null) {
			this.wb = wb;
		}
		if (friendUserIds != null) {
			this.friendUserIds = friendUserIds;
		}
		this.note = note;
		this.notePic = notePic;
	}
}
