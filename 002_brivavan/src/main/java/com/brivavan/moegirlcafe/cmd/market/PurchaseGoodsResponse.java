/*
 * Reply to buying goods. It carries an error code from the constants below, a goods type, a dish
 * and a reward item, and the buyer id. The constructor stores goodsType as given and fills dish
 * and item independently, with nulls keeping the default empty objects.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 購買食物/素材
 *
 */
public class PurchaseGoodsResponse extends Response {

    //已購買過物品
    public static final int ERROR_ALREADY_BOUGHT = 1;

    //已經超出存儲上限
    public static final int ERROR_EXCEED_STORAGE_LIMIT = 2;

    /**
     * Value 3 for the inherited code field.
     */
    public static final int ERROR_ERROR_WRONG_PASSWORD = 3;

    //物品已經下架
    public static final int ERROR_UNPUBLISHED = 4;

    //普通食物、菜单
    public static final int TYPE_DISH = 0;

    //素材
    public static final int TYPE_MATERIAL = 1;

    public StorageDish dish = new StorageDish();

    public RewardBean item = new RewardBean();

    //TYPE_DISH 或 TYPE_MATERIAL
    public int goodsType;
    //0 未购买， > 0 是购买人的userID
    public int buyer_id;

    public PurchaseGoodsResponse(){

    }

    public PurchaseGoodsResponse(int msgId, int code, int goodsType, StorageDish dish, RewardBean item, int buyer_id) {
        this.msgType = ProtocalNo.SOCIAL_PURCHASE_GOODS;
        this.msgId = msgId;
        this.code = code;
        this.goodsType = goodsType;

        // dish and item are filled whatever goodsType says, so both are present in every reply.
        if(dish != null) this.dish = dish;
        if(item != null) this.item = item;

        // Stored unchanged: 0 or a positive user id.
        this.buyer_id = buyer_id;
    }
}
