/*
 * Empty reply to a wish help request, setting only SOCIAL_HELP_WITH_WISH.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class WishHelpResponse extends Response {
	public WishHelpResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_HELP_WITH_WISH;
	}
}
