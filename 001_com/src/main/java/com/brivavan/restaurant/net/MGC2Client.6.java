package com.brivavan.restaurant.net;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.friends.AllFansRequest;
import com.brivavan.moegirlcafe.cmd.friends.AllFansResponse;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowRequest;
import com.brivavan.moegirlcafe.cmd.friends.AllFollowResponse;
import com.brivavan.moegirlcafe.cmd.friends.GetRecentVisitRequest;
import com.brivavan.moegirlcafe.cmd.friends.GetRecentVisitResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyCurrencyRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyCurrencyResponse;
import com.brivavan.moegirlcafe.cmd.logic.RecruitRequest;
import com.brivavan.moegirlcafe.cmd.logic.RecruitResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;
import java.util.ArrayList;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
    public static MGC2Client instance;
    public MGC2MapManager mm;
    public MGC2DeviceHandler handler;
    public UserBean user;
    public CommonUserBean bean;
    /**
     * Number of staff each roll type adds, indexed by type. Types 1, 3 and 5 add 11 and the others
     * add 1. Any type needs an entry here, or the capacity check below throws.
     */
    private int[] rollStaffSum = {1, 11, 1, 11, 1, 11, 1, 1, 1, 1, 1, 1, 1};//抽人数量
    /**
     * Checks staff storage, then sends a RecruitRequest. The callback gets the list of added staff
     * on code 1000 and 1 on codes 1 and 1001. For any other code it is never called.
     */
    public void rollStaff(Callback _callback,final int type){
        MGC2Main.instance.handler.notifyEvents(rollEvents[type]);

        //检查仓库空间
        if (user.getStaffSum(104) + rollStaffSum[type] > user.gameData.getMaxStaffSum()) {
            // The roll is blocked when current staff plus this roll's count would exceed the
            // maximum. For example, with a max of 100 and 95 held, type 1 gives 95 + 11 = 106 and
            // opens the expand dialog, while type 0 gives 96 and goes on.
            TextMessage.showTextDialog(new Callback(){
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        }else{
                            expandStaffLimit();
                        }
                    }
                }
            }, Lan.common[12][0].replace("{0}", ""+user.gameData.getMaxStaffSum()).replace("{1}",""+user.gameData.getNextMaxStaffSum()).replace("{2}", ""+StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend), Lan.common[12][1], Lan.common[12][2]);

            // No request is sent on this path, so the caller's callback never runs.
            return;
        }

        // Copied into a final local so the anonymous NettyCallback can capture it.
        final Callback callback = _callback;
        NettyCallback nettyback = new NettyCallback() {
            @Override
            public void callback(Object userMsg) {
                RecruitResponse recruit = (RecruitResponse) userMsg;
                if (recruit.code == 1000) {
                    //扣费
                    if (type != 7 && type != 8 && type != 9 && type != 10 && type != 11) {
                        // Price and CurrencyType come from the StarChance row at index type.
                        // Currency 1 is coins, 2 is crystals and 3 is friendship value. Any other
                        // currency type deducts nothing.
                        int prize = StarChance.datas.get(type).Price;
                        if (StarChance.datas.get(type).CurrencyType == 1) {
                            user.setCoins(user.getCoins() - prize);
                        } else if (StarChance.datas.get(type).CurrencyType == 2) {
                            user.subCrystals(prize);
                        } else if (StarChance.datas.get(type).CurrencyType == 3) {
                            user.subFriendshipValue(prize);
                        }
                    } else if (type == 7) {
                        // Types 7, 8 and 9 map to P_CardDef rows 0, 1 and 2 and to item index 0, 1
                        // and 2 under kind 28. The row's Effect is passed as the third argument.
                        ItemDefBean itemDef = P_CardDef.datas.get(0);
                        user.subItem(28, 0, itemDef.Effect);
                    } else if (type == 8) {
                        ItemDefBean itemDef = P_CardDef.datas.get(1);
                        user.subItem(28, 1, itemDef.Effect);
                    } else if (type == 9) {
                        ItemDefBean itemDef = P_CardDef.datas.get(2);
                        user.subItem(28, 2, itemDef.Effect);
                    } else if (type == 10) {
                        // The free roll time is stored before checkRollFreeStaff runs, so that
                        // check sees the new timestamp.
                        user.getUserData().userExtraInfo.last_free_coin_roll = UserBean.getCurrTimeMM();
                        mm.checkRollFreeStaff();
                    } else if (type == 11) {
                        user.getUserData().userExtraInfo.last_free_crystal_roll = UserBean.getCurrTimeMM();
                        mm.checkRollFreeStaff();
                    }
                    // Types 2 to 5 also refresh the mail list.
                    if (type == 2 || type == 3 || type == 4 || type == 5) {
                        getMailList();
                    }
                    // Clears the new flag on every existing staff before adding, so that only
                    // staff added with true from this response stay marked as new.
                    for (int i = 0; i < user.staffList.size(); i++) {
                        user.staffList.get(i).setNewRolled(false);
                    }
                    ArrayList<UserStaff> staffs = recruit.userStaff;
                    ArrayList newStaffs = new ArrayList<>();
                    for (int i = 0; i < staffs.size(); i++) {
                        newStaffs.add(user.addStaff(staffs.get(i), true));
                    }
                    // The caller receives the values returned by addStaff, in response order.
                    callback.callback(newStaffs);
                    ToastMessage.showToast(Lan.info[0][16]);

                    //加入图鉴
                    ArrayList<StaffCollectionInfo> needAddColl = new ArrayList<StaffCollectionInfo>();
                    for (int i = 0; i < staffs.size(); i++) {
                        UserStaff u = staffs.get(i);
                        StaffCollectionInfo staffCollectionInfo = new StaffCollectionInfo();
                        staffCollectionInfo.id = u.getId();
                        staffCollectionInfo.star = u.getStar();
                        staffCollectionInfo.special = u.isSpecialAvatar();
                        if(user.gameData.addCollection(staffCollectionInfo)){
                            user.callMonitor(195, -1, 1);
                        }
                    }
                    //上报
                    user.updateStaffMonitor(type, staffs, null, UserBean.getCurrTimeMM());
                } else if (recruit.code == 1) {
                    // Code 1 deducts nothing and passes 1 to the caller.
                    ToastMessage.showToast(Lan.errorCode[1][5]);
                    callback.callback(1);
                } else if (recruit.code == 1001) {
                    // Code 1001 resyncs balances from the server. coins2 is used when it is
                    // positive, otherwise coins. The caller then gets 1.
                    if(recruit.coins2 > 0) {
                        user.setCoins(recruit.coins2);
                    } else {
                        user.setCoins(recruit.coins);
                    }
                    user.gameData.setBoughtCrystals(recruit.boughtCrystals);
                    user.gameData.setRewardCrystals(recruit.rewardCrystals);
                    user.setFriendshipValue(recruit.friendship);
                    ToastMessage.showToast(Lan.info[0][17]);
                    callback.callback(1);
                }
                // Reached for every response code, including ones not handled above. It pairs with
                // the addStrongRef made before sending.
                removeStrongRef(this);
            }
        };
        // Registered before the request goes out, so it is in place before any response can
        // arrive.
        addStrongRef(nettyback);
        // If building or sending the request throws, the trace is only printed. Neither the
        // caller's callback nor removeStrongRef runs.
        try {
            System.out.println("抽卡类型"+type);
            RecruitRequest rollStaffRequest = new RecruitRequest(nettyback.callbackId, user.getUserId(), type);
            byte[] data = GameClientHelper.requestToByteArray(rollStaffRequest);
            GameClientHelper.sendRequest(rollStaffRequest, data, nettyback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求扩大员工仓库空间。弹出确认购买提示
    public void showExpandWorkStaffDialog() {
        // Expansion needs row staffExpandSum + 1 in StaffLimit. With 5 rows, staffExpandSum 3
        // shows the dialog priced from row 4, and staffExpandSum 4 shows only the toast.
        if (user.gameData.staffExpandSum + 1 >= StaffLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][101]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    // Return code 10 is the confirming button. Crystals are checked against the
                    // next tier's Expend when the button is pressed, not when the dialog opens.
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandStaffLimit();
                        }

                    }
                }
            }, Lan.common[12][0].replace("{0}", ""+user.gameData.getMaxStaffSum()).replace("{1}",""+user.gameData.getNextMaxStaffSum()).replace("{2}", ""+StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend), Lan.common[12][1], Lan.common[12][2]);
        }
    }
    //请求扩大道具仓库空间。弹出确认购买提示
    public void showExpandPropDialog() {
        if (user.gameData.itemExpandSum + 1 >= ItemLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][103]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandPropLimit();
                        }

                    }
                }
            }, Lan.common[14][0].replace("{0}", ""+user.gameData.getMaxItemSum()).replace("{1}",""+user.gameData.getNextMaxItemSum()).replace("{2}", ""+ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend), Lan.common[14][1], Lan.common[14][2]);
        }
    }
    //请求扩大家具仓库空间。弹出确认购买提示
    public void showExpandFurnituresDialog() {
        if (user.gameData.furnitureExpandSum + 1 >= FurnitureLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][102]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandFurnitureStorageLimit(false);
                        }

                    }
                }
            }, Lan.common[13][0].replace("{0}", ""+user.gameData.getMaxFurnitureSum()).replace("{1}",""+user.gameData.getNextMaxFurnitureSum()).replace("{2}", ""+FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend), Lan.common[13][1], Lan.common[13][2]);
        }

    }
    //请求扩大家族家具仓库空间。弹出确认购买提示
    public void showExpandFamilyFurnituresDialog() {
        // The family variant uses the family's expand count and the FamilyExpend column, and
        // passes true to expandFurnitureStorageLimit.
        if(user.getFamilyData().furnitureExpandSum + 1 >= FurnitureLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][102]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < FurnitureLimit.datas.get(user.getFamilyData().furnitureExpandSum + 1).FamilyExpend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandFurnitureStorageLimit(true);
                        }

                    }
                }
            }, Lan.common[16][0].replace("{0}", ""+user.getFamilyData().getMaxFurnitureSum()).replace("{1}",""+user.getFamilyData().getNextMaxFurnitureSum()).replace("{2}", ""+FurnitureLimit.datas.get(user.getFamilyData().furnitureExpandSum + 1).FamilyExpend), Lan.common[16][1], Lan.common[16][2]);
        }

    }

    //员工仓库空间不足时的扩容弹窗
    public void showExpandWorkStaffDialogWhenNotEnough() {
        // The not-enough variants show info 32 at the last tier instead of 101, 102 or 103, and
        // use their own common text rows.
        if (user.gameData.staffExpandSum + 1 >= StaffLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][32]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        // Repeats the tier bound check when the button is pressed and shows info
                        // 101 instead of reading past the table.
                        if (StaffLimit.datas.size() > user.gameData.staffExpandSum + 1) {
                            if (user.getCrystals() < StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend) {
                                ToastMessage.showToast(Lan.info[0][1]);
                            } else {
                                expandStaffLimit();
                            }
                        } else {
                            ToastMessage.showToast(Lan.info[0][101]);
                        }
                    }
                }
            }, Lan.common[15][0].replace("{0}", ""+user.gameData.getMaxStaffSum()).replace("{1}",""+user.gameData.getNextMaxStaffSum()).replace("{2}", ""+StaffLimit.datas.get(user.gameData.staffExpandSum + 1).Expend), Lan.common[15][1], Lan.common[15][2]);
        }

    }

    //道具仓库空间不足时的扩容弹窗
    public void showExpandPropDialogWhenNotEnough() {
        if (user.gameData.itemExpandSum + 1 >= ItemLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][32]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandPropLimit();
                        }

                    }
                }
            }, Lan.common[17][0].replace("{0}", ""+user.gameData.getMaxItemSum()).replace("{1}",""+user.gameData.getNextMaxItemSum()).replace("{2}", ""+ItemLimit.datas.get(user.gameData.itemExpandSum + 1).Expend), Lan.common[17][1], Lan.common[17][2]);
        }

    }
    //家具仓库空间不足时的扩容弹窗
    public void showExpandFurnituresDialogWhenNotEnough() {
        if (user.gameData.furnitureExpandSum + 1 >= FurnitureLimit.datas.size()) {
            ToastMessage.showToast(Lan.info[0][32]);
        } else {
            TextMessage.showTextDialog(new Callback() {
                @Override
                public void callback(int returncode) {
                    if (returncode == 10) {//扩容
                        if (user.getCrystals() < FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        } else {
                            expandFurnitureStorageLimit(false);
                        }

                    }
                }
            }, Lan.common[16][0].replace("{0}", ""+user.gameData.getMaxFurnitureSum()).replace("{1}",""+user.gameData.getNextMaxFurnitureSum()).replace("{2}", ""+FurnitureLimit.datas.get(user.gameData.furnitureExpandSum + 1).Expend), Lan.common[16][1], Lan.common[16][2]);
        }
    }

    //兑换货币
    public void buyCurrency(final Currency.CurrencyBean bean) {
        // hideConnectDialog is the first step of the response callback, so the dialog closes for
        // every response code.
        showConnectDialog(5, 0L, 5000L, true);
        MGC2Main.instance.handler.notifyEvents("exchange_currency_" + bean.Id);
        NettyCallback nettyback = new NettyCallback() {
            @Override
            public void callback(Object userMsg) {
                hideConnectDialog();
                BuyCurrencyResponse buyCurrencyResponse = (BuyCurrencyResponse) userMsg;
                if (buyCurrencyResponse.code == 1000) {
                    // Currency type 2 spends crystals for coins and logs revenue. Type 51 does the
                    // same on the family balances. Type 4 only prints here.
                    if(bean.CurrencyType == 2){
                        // Price is cast to int before it is subtracted.
                        mm.user.subCrystals((int)bean.Price);
                        mm.user.addCoins(buyCurrencyResponse.sum);
                        user.gameData.addRevenue(UserBean.getCurrTimeMM(), 5, buyCurrencyResponse.sum);
                        ToastMessage.showToast(Lan.info[0][6]);
                        SoundPlayer.play("casher");
                    }else if(bean.CurrencyType == 51){
                        mm.user.getFamilyData().subCrystals((int)bean.Price);
                        mm.user.getFamilyData().addCoins(buyCurrencyResponse.sum);
                        ToastMessage.showToast(Lan.info[0][6]);
                        SoundPlayer.play("casher");
                    }else if(bean.CurrencyType == 4){
                        System.out.println("充值不使用此方法");
                    }
                } else if (buyCurrencyResponse.code == 1006) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                } else if (buyCurrencyResponse.code == 1) {
                    ToastMessage.showToast(Lan.errorCode[0][12]);
                } else if (buyCurrencyResponse.code == 1001) {
                    // The 1001 toast depends on currency type, and type 51 shows nothing.
                    if(bean.CurrencyType == 2){
                        ToastMessage.showToast(Lan.info[0][40]);
                    }else if(bean.CurrencyType == 4){
                        ToastMessage.showToast(Lan.info[0][1]);
                    }
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyback);
        try {
            // The order string joins the current time and five Tool.getRandom(10) results as
            // decimal text, followed by ";userId=" and bean.Id.
            String orderNo = "orderNo="
                    + UserBean.getCurrTimeMM()
                    + Tool.getRandom(10)
                    + Tool.getRandom(10)
                    + Tool.getRandom(10)
                    + Tool.getRandom(10)
                    + Tool.getRandom(10)
                    + ";userId=" + bean.Id;
            BuyCurrencyRequest buyCurrencyRequest = new BuyCurrencyRequest(nettyback.callbackId, user.getUserId(), bean.Id, orderNo);
            byte[] data = GameClientHelper.requestToByteArray(buyCurrencyRequest);
            GameClientHelper.sendRequest(buyCurrencyRequest, data, nettyback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取关注列表
    public void getFollowList(Callback callback, boolean reportFailed) {
        // On 1000, friendGroup is replaced first and the caller gets Object[]{followList,
        // remarks}. On 1001 the caller gets 1, with a toast only when reportFailed is set.
        final Callback callback1 = callback;
        NettyCallback nettyback = new NettyCallback() {
            @Override
            public void callback(Object userMsg) {
                AllFollowResponse allfollowResponse = (AllFollowResponse) userMsg;
                if (allfollowResponse.code == 1000) {
                    user.friendGroup = allfollowResponse.fg;
                    callback1.callback(new Object[]{allfollowResponse.followList, allfollowResponse.remarks});
                } else if (allfollowResponse.code == 1001) {
                    if (reportFailed) {
                        ToastMessage.showToast(Lan.info[0][19]);
                    }
                    callback1.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyback);
        try {
            AllFollowRequest allfollowRequest = new AllFollowRequest(nettyback.callbackId, user.getUserId());
            byte[] data = GameClientHelper.requestToByteArray(allfollowRequest);
            GameClientHelper.sendRequest(allfollowRequest, data, nettyback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each next-page call adds nextPageNum before requesting. Starting from 50 with nextPageNum
     * 20, the first call requests 70 to 90.
     */
    private int lastFansTo = 50;
    /**
     * Set before the fans request and cleared when callback1 runs.
     */
    private boolean gettingFansPageData = false;

    //获取下一分页的粉丝列表
    public void getNextFansPage(int nextPageNum) {
        // A call made while a page is in flight is dropped without moving lastFansTo.
        if (gettingFansPageData) {
            return;
        }
        lastFansTo += nextPageNum;
        gettingFansPageData = true;
        Callback callback1 = new Callback() {
            @Override
            public void callback(Object object) {
                gettingFansPageData = false;
                ArrayList fansList = (ArrayList) object;
                ArrayList<UserInfoBean> moreFans = user.setFansList(fansList);
                mm.friendsDialog.fansList.addData(moreFans);
            }
        };
        getFansList(callback1, lastFansTo, lastFansTo + nextPageNum, false);
    }

    //获取最新粉丝列表
    public void getFansList(Callback callback, int sindex, int eindex, boolean reportFailed) {
        final Callback callback1 = callback;

        NettyCallback nettyback = new NettyCallback() {
            @Override
            public void callback(Object userMsg) {
                AllFansResponse allfansResponse = (AllFansResponse) userMsg;
                if (allfansResponse.code == 1000) {
                    // The caller gets the list before fans_count is updated. Monitor 113 then
                    // receives the new count.
                    callback1.callback(allfansResponse.fansList);
                    user.gameData.getUserData().fans_count = allfansResponse.fansCount;
                    user.callMonitor(113,-1,user.gameData.getUserData().fans_count);
                } else if (allfansResponse.code == 1001) {
                    if (reportFailed) {
                        ToastMessage.showToast(Lan.info[0][19]);
                    }
                    callback1.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyback);
        try {
            AllFansRequest allfansRequest = new AllFansRequest(nettyback.callbackId, user.getUserId(), sindex, eindex);
            byte[] data = GameClientHelper.requestToByteArray(allfansRequest);
            GameClientHelper.sendRequest(allfansRequest, data, nettyback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取访客列表
    public void getVisitList(Callback callback, boolean reportFailed) {
        final Callback callback1 = callback;
        NettyCallback nettyback = new NettyCallback() {
            @Override
            public void callback(Object userMsg) {
                GetRecentVisitResponse getRecentVisitResponse = (GetRecentVisitResponse) userMsg;
                if (getRecentVisitResponse.code == 1000) {
                    // On 1000 the caller gets the user list. On 1001 it gets 1, with a toast only
                    // when reportFailed is set.
                    callback1.callback(getRecentVisitResponse.userList);
                } else if (getRecentVisitResponse.code == 1001) {
                    if (reportFailed) {
                        ToastMessage.showToast(Lan.info[0][19]);
                    }
                    callback1.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyback);

        try {
            GetRecentVisitRequest getRecentVisitRequest = new GetRecentVisitRequest(nettyback.callbackId, user.getUserId());
            byte[] data = GameClientHelper.requestToByteArray(getRecentVisitRequest);
            GameClientHelper.sendRequest(getRecentVisitRequest, data, nettyback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
