/*
 * Request tagged FAMILY_SENDOUT_GOODS that carries a list of FamilyWeeklyReward items. items is
 * non-null after either constructor, because a null input is replaced by an empty list that is
 * created here.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyWeeklyReward;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilySendoutGoodsRequest extends Request {

    public ArrayList<FamilyWeeklyReward> items;

    public FamilySendoutGoodsRequest(int msgId, int userId, ArrayList<FamilyWeeklyReward> items) {
            this.msgType = ProtocalNo.FAMILY_SENDOUT_GOODS;
            this.msgId = msgId;
            this.userId = userId;
            if (items != null) {
                this.items = items;
            } else {
                this.items = new ArrayList<>();
            }
    }

    public FamilySendoutGoodsRequest() {
        super();
        this.items = new ArrayList<>();
    }
}
