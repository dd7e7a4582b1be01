package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ChangeWorkRequest extends Request {
	public ArrayList<Long> uids;
	public ArrayList<Integer> workTypes;
	public boolean inseat;
	/** Kitchen uid, -1 for none; the single-staff reset sends its start time (0) here. */
	public long kitId;
	public boolean needSync;

	public ChangeWorkRequest() {
		super();
	}

	/**
	 * Pairs with ChangeWorkResponse, which uses the same msgType 808.
	 */
	public ChangeWorkRequest(int msgId, int userId, ArrayList<Long> uids, ArrayList<Integer> workTypes,
			boolean inseat, long kitId, boolean needSync) {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGEWORK;
		this.msgId = msgId;
		this.userId = userId;
		this.uids = uids;
		this.workTypes = workTypes;
		this.inseat = inseat;
		this.kitId = kitId;
		this.needSync = needSync;
	}
}
