/*
 * GM request listing user ids in selectedUserIds and one target selectedServerId, sent with the GM
 * account and password under GM_TRANSFER_ALL_PLAYERS.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMTransferAllPlayerRequest extends Request {

	public String account = "";
	public String password = "";
	public ArrayList<Integer> selectedUserIds = new ArrayList<Integer>();
	/**
	 * Starts at -1, so a request built with the no-argument constructor carries -1 until the field
	 * is set.
	 */
	public int selectedServerId = -1;
	
	public GMTransferAllPlayerRequest() {

	}

	public GMTransferAllPlayerRequest(int msgId, int userId, String account, String password, ArrayList<Integer> selectedUserIds, int selectedServerId) {
		msgType = ProtocalNo.GM_TRANSFER_ALL_PLAYERS;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		// A null list keeps the empty default; a non-null list is stored by reference, so later
		// changes to it by the caller show through.
		if (selectedUserIds != null) {
			this.selectedUserIds = selectedUserIds;
		}
		this.selectedServerId = selectedServerId;
	}

}
