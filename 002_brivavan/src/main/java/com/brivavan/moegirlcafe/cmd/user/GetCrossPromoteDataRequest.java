/*
 * Asks for cross-promotion data for the game named by cpGameId, with an invite code and an
 * autoBind flag.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCrossPromoteDataRequest extends Request {
	//兼容的第三方游戏类型：猫语物语
	public final static int CP_GAME_NEKOSTORY = 0;
	public int cpGameId; //cp游戏ID
	public String inviteCode = ""; //邀请码
	public boolean autoBind; //是否自动绑定
				
	public GetCrossPromoteDataRequest() {
		
	}
		
	public GetCrossPromoteDataRequest(int iMsgId, int iUserId, int iCpGameId, String iInviteCode, boolean iAutoBind) {
		this.msgType = ProtocalNo.USER_GET_CROSS_PROMOTE_DATA;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.cpGameId = iCpGameId;
		if (iInviteCode != null) {
			this.inviteCode = iInviteCode;
		}
		this.autoBind = iAutoBind;
	}

}
