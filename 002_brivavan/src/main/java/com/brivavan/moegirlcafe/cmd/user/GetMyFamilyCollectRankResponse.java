/*
 * Reply with one list of user collection rank entries under the my-family protocol number. It uses
 * the same entry type as the user ranking list in the full collection rank reply.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetMyFamilyCollectRankResponse extends Response {
	 public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>(); //个人收集排行榜单
				
	public GetMyFamilyCollectRankResponse() {
		
	}
		
	public GetMyFamilyCollectRankResponse(int iMsgId, int iCode, ArrayList<CollectUserRankBean> iUserCollectRankList) {
		this.msgType = ProtocalNo.USER_MY_FAMILY_COLLECT_SCORE;
		this.msgId = iMsgId;
		this.code = iCode;
		// A null list leaves the empty default in place; a non-null one is kept by reference.
		if (iUserCollectRankList != null) {
			this.userCollectRankList = iUserCollectRankList;
		}
	}

}
