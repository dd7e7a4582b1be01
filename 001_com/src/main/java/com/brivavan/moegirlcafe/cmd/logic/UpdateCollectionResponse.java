/*
 * Reply to a collection update with no fields; its constructor sets msgType
 * STAFF_UPDATE_COLLECTION.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateCollectionResponse extends Response {

	public UpdateCollectionResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_UPDATE_COLLECTION;
	}
}
