package com.brivavan.restaurant.net;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeRequest;
import com.brivavan.moegirlcafe.cmd.logic.GetServerTimeResponse;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserDataRequest;
import com.brivavan.moegirlcafe.cmd.logic.UpdateUserDataResponse;
import com.brivavan.moegirlcafe.cmd.user.GetVipRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.GetVipRewardResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.Date;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public static MGC2Client instance;
    public boolean logined;

    public static boolean isAppRunning = true;
    /**
     * Until the first sync, the deadline is two minutes after class load.
     */
    public static long kickTime = System.currentTimeMillis() + 120000L;
    public MGC2DeviceHandler handler;
    public UserBean user;
    public CommonUserBean bean;
    public MGC2MapManager mm;

    private long lastPushMailTime;
    /**
     * 同步服务器状态
     */
    public void syncWithServer() {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                GetServerTimeResponse res = (GetServerTimeResponse) data;
                // The do/while(false) lets a failed code break straight to removeStrongRef below,
                // so the callback is released on every path, including the error path.
                do {
                    if (res.code != 1000) {
                        System.out.println("同步服务器时间出错");
                        break;
                    }

                    // 同步服务器时间
                    if (MGC2Client.this.logined && mm.loadFinished) {

                        // notify 位：0x1 邮件，0x100 消息，0x10 私聊
                        if ((res.notify & 1) != 0) {
                            // Mail fetches are limited to one per 30 s. lastPushMailTime starts at
                            // 0, so the first mail notify always fetches.
                            if (lastPushMailTime + 30000L < System.currentTimeMillis()) {
                                lastPushMailTime = System.currentTimeMillis();
                                getMailList();
                            }
                        } else if ((res.notify & 0x100) != 0) {
                            syncMessage();
                        } else if ((res.notify & 0x10) != 0) {
                            getPrivateChatMessage(-1);
                        }
                        
                        UserBean.setServerTime(res.serverTime);
                        // Every successful sync pushes the kick deadline forward from the server
                        // time.
                        MGC2Client.kickTime = res.serverTime + Statics.TIMEOUT_INTEVAL;
                        if (res.addCandy) {
                            // Only the first active event in this order gets the online candy. The
                            // icon action and the item id use the same number.
                            if (MGC2Client.this.user.gameData.activitySakura.activityOn) {
                                MGC2Client.this.user.gameData.activitySakura.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 9, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(9).getFrame(0),
                                        0.5f, Lan.activity[7][3].replace("{0}", "1"));
                            } else if (MGC2Client.this.user.gameData.activitySummer.activityOn) {
                                MGC2Client.this.user.gameData.activitySummer.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 10, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(10).getFrame(0),
                                        0.5f, Lan.activity[8][3].replace("{0}", "1"));
                            } else if (MGC2Client.this.user.gameData.activityHalloween.activityOn) {
                                MGC2Client.this.user.gameData.activityHalloween.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 16, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(16).getFrame(0),
                                        0.5f, Lan.activity[9][3].replace("{0}", "1"));
                            } else if (MGC2Client.this.user.gameData.activityXmas.activityOn) {
                                MGC2Client.this.user.gameData.activityXmas.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 19, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(19).getFrame(0),
                                        0.5f, Lan.activity[10][3].replace("{0}", "1"));
                            } else if (MGC2Client.this.user.gameData.activitySpring.activityOn) {
                                MGC2Client.this.user.gameData.activitySpring.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 21, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(21).getFrame(0),
                                        0.5f, Lan.activity[11][3].replace("{0}", "1"));
                            } else if (MGC2Client.this.user.gameData.activitySummer2017.activityOn) {
                                MGC2Client.this.user.gameData.activitySummer2017.online += 1;
                                MGC2Client.this.user.gameData.addItem(38, 22, 1);
                                NotifyMessage.showNotify(MGC2Client.this.mm.catIcon.getAction(22).getFrame(0),
                                        0.5f, Lan.activity[12][3].replace("{0}", "1"));
                            }
                        }

                        if (res.dayChanged) {
                            MGC2Client.this.user.gameData.activitySakura.refreshDaily(0);
                            MGC2Client.this.user.gameData.activitySummer.refreshDaily(0);

                            MGC2Client.this.user.gameData.activityHalloween.refreshDaily(0);

                            MGC2Client.this.user.gameData.activityXmas.refreshDaily(0);
                            MGC2Client.this.user.gameData.activitySpring.refreshDaily(0);
                            MGC2Client.this.user.gameData.activitySummer2017.refreshDaily(0);

                            MGC2Client.this.user.gameData.wheesItem = res.wheelItems;
                            
                            // 刷新跨天数据：
                            int borrow_staff_available_sum = 10;
                            int request_work_available_sum = 10;
                            int send_free_flower_available_sum = 1;

                            int roll_wheel_add = 1;
                            int my_party = 0;
                            MGC2Client.this.user.gameData.dailyWaterTime = 30;
                            MGC2Client.this.user.gameData.dailyPublicMsgRemain = Statics.DAILY_PUBLIC_MSG_SUM[0];
                            if (MGC2Client.this.user.gameData.getVipLevel() > 0) {
                                // VIP.datas is indexed by level minus one, so VIP 1 reads entry 0.
                                VIP.VIPBean bean = VIP.datas.get(MGC2Client.this.user.gameData.getVipLevel() - 1);
                                send_free_flower_available_sum += bean.FreeFlower;
                                borrow_staff_available_sum += bean.Borrow;
                                request_work_available_sum += bean.Work;
                                // The fraction is scaled by 500 and truncated, so Party 0.25 gives
                                // 125.
                                my_party = (int) (bean.Party * 500f);
                                roll_wheel_add += bean.RollWheelAdd;
                                MGC2Client.this.user.gameData.dailyWaterTime += bean.Water;
                                // DAILY_PUBLIC_MSG_SUM is indexed by the VIP level itself, with
                                // index 0 for non-VIP as set above.
                                MGC2Client.this.user.gameData.dailyPublicMsgRemain = Statics.DAILY_PUBLIC_MSG_SUM[MGC2Client.this.user.gameData.getVipLevel()];
                            }
                            MGC2Client.this.user.gameData.dailyCombineItemRemain = 5;
                            // This must follow the VIP adjustment so the stored sum includes the
                            // water bonus.
                            MGC2Client.this.user.gameData.userData.userStatus.daily_water_sum = MGC2Client.this.user.gameData.dailyWaterTime;
                            

                            MGC2Client.this.user.gameData.dailyCoinsRemain = 10000;
                            MGC2Client.this.user.gameData.dailyExpRemain = 1000;
                            MGC2Client.this.user.gameData.dailyFVRemain = MGC2Client.this.user.gameData.getFollowLimit() * 3;
                            MGC2Client.this.user.gameData.dailyGPRemain = 500;

                            if (MGC2Client.this.user.gameData.getUnlockedParkingPlaceSum() >= 1) {
                                // Ten free orders plus five for each parking place beyond the
                                // first, so 3 places give 10 + 2*5 = 20.
                                MGC2Client.this.user.gameData.dailyFreeOrderRemain = 10 + (MGC2Client.this.user.gameData.getUnlockedParkingPlaceSum() - 1) * 5;
                            } else {
                                MGC2Client.this.user.gameData.dailyFreeOrderRemain = 10;
                            }
                            MGC2Client.this.user.gameData.dailyCrystalRefreshOrderTime = 0;
                            MGC2Client.this.user.gameData.dailyGrabCrystalsRemain = 20;
                            MGC2Client.this.user.gameData.dailyGrabGashaponRemain = 5;

                            MGC2Client.this.user.gameData.dailyCoinsDonateTimeRemain = 1;
                            // Integer division, so restaurant level 25 gives 2 donations and
                            // levels below 10 give none.
                            MGC2Client.this.user.gameData.dailyCrystalDonateTimeRemain = MGC2Client.this.user.gameData.getRestaurantLevel() / 10;
                            MGC2Client.this.user.gameData.dailyBigCrystalDonateTimeRemain = MGC2Client.this.user.gameData.getVipLevel() * 2;

                            // The highest matching threshold wins. Below VIP 10 the refresh count
                            // is left as it was.
                            if (MGC2Client.this.user.gameData.getVipLevel() >= 15) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 15;
                            } else if (MGC2Client.this.user.gameData.getVipLevel() >= 14) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 10;
                            } else if (MGC2Client.this.user.gameData.getVipLevel() >= 13) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 8;
                            } else if (MGC2Client.this.user.gameData.getVipLevel() >= 12) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 6;
                            } else if (MGC2Client.this.user.gameData.getVipLevel() >= 11) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 4;
                            } else if (MGC2Client.this.user.gameData.getVipLevel() >= 10) {
                                MGC2Client.this.user.gameData.marisaShopRefreshRemain = 2;
                            }
                            MGC2Client.this.user.gameData.dailyBigCrystalDonateTime = 0;
                            MGC2Client.this.user.gameData.dailySkillFv = 100;
                            MGC2Client.this.user.gameData.dailyAddPeopleTime = 10;
                            MGC2Client.this.user.gameData.dailyFengnaTimeRemain = 50;
                            MGC2Client.this.user.gameData.dailyVideoRewardRemain = 10;
                            MGC2Client.this.user.gameData.dailyVideoItemRewardRemain = 5;
                            MGC2Client.this.user.gameData.dailyVideoActionRewardRemain = 5;
                            MGC2Client.this.user.gameData.dailyRollTimeRemain = 10;

                            MGC2Client.this.user.gameData.monthcardCrystalsPicked = false;
                            MGC2Client.this.user.gameData.monthcardGashaponPicked = false;

                            
                            // The locals are written back only here, after the VIP bonuses have
                            // been added to them.
                            MGC2Client.this.user.gameData.userData.userStatus.borrow_staff_available_sum = borrow_staff_available_sum;
                            MGC2Client.this.user.gameData.userData.userStatus.request_work_available_sum = request_work_available_sum;
                            MGC2Client.this.user.gameData.userData.userStatus.send_free_flower_available_sum = send_free_flower_available_sum;
                            MGC2Client.this.user.gameData.rollTime = roll_wheel_add;
                            // The party bonus is added to the existing fever progress, not reset
                            // to it.
                            MGC2Client.this.user.gameData.feverProgress += my_party;
                            MGC2Client.this.user.gameData.orderHelpLeft = 20;
                            MGC2Client.this.user.gameData.orderRequestLeft = 20;
                            MGC2Client.this.user.gameData.pkRec.clear();
                            MGC2Client.this.user.gameData.rateRecord.clear();
                            MGC2Client.this.user.gameData.dailyTrades.clear();
                            MGC2Client.this.user.gameData.dailyActive = 0;
                            // A fresh array resets all five daily reward flags to false.
                            MGC2Client.this.user.gameData.dailyRewardGetted = new boolean[5];

                            MGC2Client.this.user.gameData.marryDailyActive = 0;
                            MGC2Client.this.user.gameData.marryDailyRewardGetted = new boolean[5];
                            
                            MGC2Client.this.user.gameData.dailyEvent = res.dailyEvent;
                            MGC2Client.this.user.gameData.marryDailyEvent = res.marryDailyEvent;
                            MGC2Client.this.user.gameData.contractDailyEvent = res.contractDailyEvent;
                            MGC2Client.this.user.gameData.contractWeeklyEvent = res.contractWeeklyEvent;
                            MGC2Client.this.user.gameData.dailyFamilyEvent = res.dailyFamilyEvent;

                            // The contract dialog is rebuilt after the new daily and weekly
                            // contract events are stored.
                            mm.contractDialog.initData();
                            mm.contractDialog.refreshContractNotify();

                            
                            System.out.println("跨天刷新！");

                            // 移除类型为 5 的活动
                            for (int k = 0; k < MGC2Client.this.user.gameData.activities.size(); k++) {
                                ActivityBean bean = MGC2Client.this.user.gameData.activities.get(k);
                                if (ActivityMainDef.datas.get(bean.id).ActivityType == 5) {
                                    // Removing shifts later entries down one slot, so k is stepped
                                    // back to check the element that moved into this index.
                                    MGC2Client.this.user.gameData.activities.remove(k);
                                    k--;
                                }
                            }

                            long now = UserBean.getCurrTimeMM();
                            Date nowTime = new Date(now);
                            // Activities are rechecked against the current time after the type-5
                            // entries have been dropped.
                            MGC2Client.this.user.gameData.checkActivity(nowTime);

                            // Dialog reloads are posted to the libGDX rendering thread rather than
                            // run inside the network callback.
                            Gdx.app.postRunnable(new Runnable() {
                                public void run() {
                                    mm.checkinDialog.reInit();
                                    mm.activityDialog.reloadData();
                                }
                            });
                        }

                        // The dialog appears only when the server sends non-empty info text.
                        if (!res.info.equals("")) {
                            TextMessage.showTextDialog(new Callback() {
                                public void callback(int result) {

                                }

                            }, res.info, Lan.common[1][0]);
                        }
                    }

                } while (false);

                MGC2Client.this.removeStrongRef(this);
            }
        };
        // Holds the callback until its response runs removeStrongRef.
        addStrongRef(callback);
        try {
            int verifiedStatus = 0;
            // The handler call is made only when the method exists; otherwise status 0 is sent.
            if (MGC2Main.containsMethods("getVerifiedStatus")) {
                verifiedStatus = MGC2Main.instance.handler.getVerifiedStatus();
            }

            GetServerTimeRequest req = new GetServerTimeRequest(callback.callbackId, user.getUserId(), true, isAppRunning, verifiedStatus);
            byte[] b = GameClientHelper.requestToByteArray(req);
            GameClientHelper.sendRequest(req, b, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取VIP奖励
     */
    public void getVIPReward(final int vipLevel, final Callback callback) {
        showConnectDialog(5, 1000L, 10000L, true);

        NettyCallback callbackGet = new NettyCallback() {
            @Override
            public void callback(Object data) {
                // The connect dialog is closed before the response code is checked, so it closes
                // on failure too.
                hideConnectDialog();

                GetVipRewardResponse resp = (GetVipRewardResponse) data;
                if (resp.code == 1000) {
                    // vip_reward_new is indexed by level minus one, like VIP.datas.
                    user.gameData.userData.vip_reward_new[vipLevel - 1] = true;
                    user.addFurnitures(false, resp.furnitures);
                    user.addCostumes(resp.costumes);
                    user.addStaffs(resp.staffs, true);

                    // The dress list is refreshed only when costumes arrived.
                    if (resp.costumes.size() > 0) {
                        mm.refreshDressList();
                    }

                    for (int i = 0; i < resp.rewards.size(); i++) {
                        RewardBean rw = resp.rewards.get(i);
                        user.addRewards(rw, false);
                        if (rw.type == 45) {
                            // Each type-45 reward takes the next entry of resp.staffs in order.
                            // The list must hold one staff per such reward, and it is consumed
                            // only after addStaffs has already received the full list.
                            rw.setGashaponStaff(resp.staffs.remove(0));
                        }
                    }

                    // Storage is refreshed only when furniture or rewards arrived.
                    if (resp.furnitures.size() > 0 || resp.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    RewardDialog rd = new RewardDialog(mm);
                    rd.setData(resp.rewards);
                    MGC2MapManager.addNotification(rd);

                    ToastMessage.showToast(Lan.info[0][14]);

                    // The caller's callback runs only on success and may be null.
                    if (callback != null) {
                        callback.callback(0);
                    }
                } else if (resp.code == 2 || resp.code == 3 || resp.code == 4) {
                    // Codes 2 to 4 have their own messages in errorCode row 3. Any other failure
                    // shows one generic toast.
                    ToastMessage.showToast(Lan.errorCode[3][resp.code]);
                } else {
                    ToastMessage.showToast(Lan.info[0][15]);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        addStrongRef(callbackGet);
        try {
            GetVipRewardRequest res = new GetVipRewardRequest(callbackGet.callbackId, user.getUserId(), vipLevel);
            byte[] b = GameClientHelper.requestToByteArray(res);
            GameClientHelper.sendRequest(res, b, callbackGet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器更新玩家的金币、GP 与经验
     *
     * @param type 更新类型，用作 UpdateUserDataRequest 中数值表的下标
     */
    public void updateUserData(final int type) {
        // The response either applies the local per-type amounts or reconciles with the server
        // totals.
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object data) {
                UpdateUserDataResponse res = (UpdateUserDataResponse) data;
                if (res.code == 1000) {
                    // If all three server values are zero, the client applies its own per-type
                    // amounts from the request tables instead.
                    if (res.coins == 0 && res.gp == 0 && res.exp == 0) {
                        user.addCoins(UpdateUserDataRequest.coinsPt[type]);
                        user.addGp(UpdateUserDataRequest.gpPt[type]);
                        user.addExp(UpdateUserDataRequest.expPt[type]);
                    } else {
                        if (res.cu) {
                            // Coins from the server are applied only when higher than the local
                            // value, so this sync never lowers coins.
                            if (res.coins2 - user.getCoins() > 0) {
                                user.setCoins(res.coins2);
                            }
                        }
                        if (res.gu) {
                            // GP, unlike coins and exp, is overwritten in either direction.
                            user.setGp(res.gp);
                        }
                        if (res.eu) {
                            // Exp only grows, and by the difference through addExp. For example,
                            // server 1500 and local 1200 adds 300; a lower server value changes
                            // nothing.
                            long ex = res.exp2 - user.getExp();
                            if (ex > 0) {
                                user.addExp(ex);
                            }
                        }
                    }
                } else {
                    System.out.println("更新玩家信息：未知错误，代码=" + res.codeInfo);
                }
                MGC2Client.this.removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            UpdateUserDataRequest res = new UpdateUserDataRequest(callback.callbackId, user.getUserId(), type);
            byte[] b = GameClientHelper.requestToByteArray(res);
            GameClientHelper.sendRequest(res, b, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
