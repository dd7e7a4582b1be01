/*
 * Request uploading a batch of user actions as one list under the upload-action protocol number.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UAction;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UploadActionRequest extends Request {

	public ArrayList<UAction> actions = new ArrayList<UAction>();

	public UploadActionRequest() {
	}

	public UploadActionRequest(int msgId, int userId, ArrayList<UAction> actions) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPLOAD_ACTION;
		this.msgId = msgId;
		this.userId = userId;

		// A null list leaves the empty default, so the request carries an empty batch rather than
		// null.
		if (actions != null) {
			this.actions = actions;
		}
	}

}
