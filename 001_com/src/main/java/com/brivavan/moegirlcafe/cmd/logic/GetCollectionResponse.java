/*
 * Response with no fields of its own, typed STAFF_GET_COLLECTION_LIST after the base constructor
 * runs.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCollectionResponse extends Response {

	public GetCollectionResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_GET_COLLECTION_LIST;
	}
}
