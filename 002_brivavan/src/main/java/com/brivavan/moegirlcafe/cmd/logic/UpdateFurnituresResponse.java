/*
 * Reply to a furniture update, tagged STORAGE_UPDATE_FURNITURES, returning a result code plus two
 * lists of long uids, one for storage dishes and one for containers.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UpdateFurnituresResponse extends Response {

	public static final int ERROR_KITCHEN_OUT_OF_LIMIT = 0;

	public ArrayList<Long> storageDishesUids = new ArrayList<Long>();
	public ArrayList<Long> containerUids = new ArrayList<Long>();

	public UpdateFurnituresResponse() {
	}

	public UpdateFurnituresResponse(int msgId, int code, ArrayList<Long> storageDishesUids,
			ArrayList<Long> containerUids) {
		this.msgType = ProtocalNo.STORAGE_UPDATE_FURNITURES;
		this.msgId = msgId;
		this.code = code;
		// Each list is replaced only when the argument is non-null, so otherwise both remain empty
		// lists.
		if (storageDishesUids != null)
			this.storageDishesUids = storageDishesUids;
		if (containerUids != null) {
			this.containerUids = containerUids;
		}
	}

}
