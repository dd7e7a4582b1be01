/*
 * Request to join a match that carries only header fields, tagged with the join-match message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 在比賽場地內確認加入
 * 請求內容為空
 *
 */
public class JoinMatchRequest extends Request {

    public JoinMatchRequest(){

    }

    public JoinMatchRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.USER_JOIN_MATCH;
        this.msgId = msgId;
        this.userId = userId;
    }
}
