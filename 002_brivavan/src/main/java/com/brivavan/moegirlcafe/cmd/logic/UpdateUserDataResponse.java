/*
 * Server reply that pushes updated player stats. The full constructor sets the header, the int gp,
 * coins and exp, and three refresh flags. The 64-bit coins2 and exp2 are not constructor arguments
 * and are filled only through their setters afterwards.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 更新玩家的各項數據
 *
 */
public class UpdateUserDataResponse extends Response {

    public int gp;//GP值

    public int coins;//女神币

    public int exp;//经验值

    public long coins2;//女神币

    public long exp2;//经验值

    //更新大頭貼
    public boolean cu;

    //更新菜单
    public boolean gu;

    //删除事件(更新事件)
    public boolean eu;

    /**
     * Leaves every field at zero or false, with msgType unset by this class.
     */
    public UpdateUserDataResponse(){
    }

    public UpdateUserDataResponse(int msgId, int code, int coins, int gp, int exp, boolean cu, boolean gu, boolean eu) {
        this.msgType = ProtocalNo.USER_UPATE_USER_DATA;
        this.msgId = msgId;
        this.code = code;
        this.coins = coins;
        this.gp = gp;
        this.exp = exp;
        this.cu = cu;
        this.gu = gu;
        this.eu = eu;
    }

    public void setCoins2(long coins2) {
        this.coins2 = coins2;
    }

    public void setExp2(long exp2) {
        this.exp2 = exp2;
    }

    /**
     * Returns the long exp2 set through setExp2, not the int exp field, which callers read
     * directly.
     */
    public long getExp() {
        return exp2;
    }
}
