/*
 * Reply to a wish removal, carrying a wish string that defaults to empty, not null.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveWishResponse extends Response {
	public String wish = "";

	public RemoveWishResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_WISH;
	}
}
