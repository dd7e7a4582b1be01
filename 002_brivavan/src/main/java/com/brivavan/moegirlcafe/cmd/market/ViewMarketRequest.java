/*
 * Request to open or refresh the market, where refreshType picks one of the four REFRESH_ modes
 * from 0 to 3.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 刷新市场 or 打开市场
 *
 */
public class ViewMarketRequest extends Request {

    //什么都不刷新，直接打开市场
    public static final int REFRESH_NONE = 0;

    //刷新系统商店和用户商店
    public static final int REFRESH_TIME = 1;

    //刷新水晶
    public static final int REFRESH_CRYSTALS = 2;

    //刷新用户商店
    public static final int REFRESH_USER = 3;

    /**
     * Stored by the constructor without checking that it matches a REFRESH_ constant.
     */
    public int refreshType;

    public ViewMarketRequest(){

    }

    public ViewMarketRequest(int msgId, int userId, int refreshType) {
        this.msgType = ProtocalNo.SOCIAL_VIEW_MARKET;
        this.msgId = msgId;
        this.userId = userId;
        this.refreshType = refreshType;
    }
}
