package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UAction;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFinishFoodTruckUpgradeImmediatelyRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTFinishFoodTruckUpgradeImmediatelyResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTGetFoodTruckRewardRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTGetFoodTruckRewardResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTRefreshParkingPlaceRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTRefreshParkingPlaceResponse;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTSetParkingPlacePasswordRequest;
import com.brivavan.moegirlcafe.cmd.foodtruck.FTSetParkingPlacePasswordResponse;
import com.brivavan.moegirlcafe.cmd.logic.BuyTurnipRequest;
import com.brivavan.moegirlcafe.cmd.logic.BuyTurnipResponse;
import com.brivavan.moegirlcafe.cmd.social.GetCombineHongbaoRewardRequest;
import com.brivavan.moegirlcafe.cmd.social.GetCombineHongbaoRewardResponse;
import com.brivavan.moegirlcafe.cmd.social.RateUsRequest;
import com.brivavan.moegirlcafe.cmd.social.RateUsResponse;
import com.brivavan.moegirlcafe.cmd.social.SendHongbaoToFriendRequest;
import com.brivavan.moegirlcafe.cmd.social.SendHongbaoToFriendResponse;
import com.brivavan.moegirlcafe.cmd.social.UploadActionRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractFinishMissionRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractFinishMissionResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractObtainRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractObtainRewardResponse;
import com.brivavan.moegirlcafe.cmd.user.ContractPurchaseLevelRequest;
import com.brivavan.moegirlcafe.cmd.user.ContractPurchaseLevelResoponse;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteDataRequest;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteDataResponse;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteRewardRequest;
import com.brivavan.moegirlcafe.cmd.user.GetCrossPromoteRewardResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;

/**
 * Client-side wrapper for game server requests. Every request method follows one pattern: build a
 * NettyCallback, register it with addStrongRef, send the request tagged with callback.callbackId,
 * and have the handler end with removeStrongRef(this). Any new response branch must still fall
 * through to removeStrongRef.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

    public MGC2MapManager mm;
    public UserBean user;
    public CommonUserBean bean;
    /**
     * Static, so all instances share one pending-action buffer. submitAction swaps it for a new
     * list rather than clearing it.
     */
    public static ArrayList<UAction> actionRecords = new ArrayList<UAction>();
    

    /**
     * Set when an upload starts, not when it is acknowledged, so it moves forward even if sending
     * throws.
     */
    public static long lastSubmitTime = 0;

    /**
     * Claims a contract reward. cb receives 0 on success and 1 on codes 1, 5 or any unlisted code.
     * Codes 2 to 4 only show a toast and do not call cb.
     */
    public void getContractReward(final int i, final int id, final boolean add, final Callback cb) {
        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                ContractObtainRewardResponse rsp = (ContractObtainRewardResponse) obj;
                if (rsp.code == 1000) {
                    user.gameData.contract.updateRewardStatus(i, id);
                    user.addFurnitures(false, rsp.furnitures);
                    user.addCostumes(rsp.costumes);
                    // Staffs are added to the user before the reward loop below takes them out of
                    // rsp.staffs. Moving this call after the loop would add fewer staffs.
                    user.addStaffs(rsp.staffs, true);
                    if (rsp.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    // Each reward of type 45 takes the next staff from the front of rsp.staffs, so
                    // staffs must arrive in the same order as those rewards. With two type-45
                    // rewards, the first gets staffs[0] and the second the former staffs[1].
                    // remove(0) throws if there are fewer staffs than type-45 rewards.
                    for (int k = 0; k < rsp.rewards.size(); k++) {
                        RewardBean r = rsp.rewards.get(k);
                        user.addRewards(r, false);
                        if (r.type == 45) {
                            r.setGashaponStaff(rsp.staffs.remove(0));
                        }
                    }
                    if (rsp.furnitures.size() > 0 || rsp.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    RewardDialog rd = new RewardDialog(mm);
                    rd.setData(rsp.rewards);
                    MGC2MapManager.addNotification(rd);
                    cb.callback(0);
                } else if (rsp.code == 1) {
                    ToastMessage.showToast(Lan.activity[1][19]);
                    cb.callback(1);
                } else if (rsp.code == 5) {
                    ToastMessage.showToast(Lan.activity[1][20]);
                    cb.callback(1);
                } else if (rsp.code == 2 || rsp.code == 3 || rsp.code == 4) {
                    // The code value itself indexes the message row, so only 2, 3 and 4 are valid
                    // here.
                    ToastMessage.showToast(Lan.errorCode[3][rsp.code]);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        ContractObtainRewardRequest r = new ContractObtainRewardRequest(callback.callbackId, user.getUserId(), i, id, add);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The definition is looked up from id.id before sending. The handler adds its ActivePoint
     * locally instead of taking experience from the response.
     */
    public void finishContractMission(DailyEventBean id, final int i, final int c, final Callback cb) {
        final ContractTaskDef.ContractTaskDefBean def = ContractTaskDef.datas.get(id.id);
        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                ContractFinishMissionResponse rsp = (ContractFinishMissionResponse) obj;
                if (rsp.code == 1000) {
                    user.gameData.contract.addExp(def.ActivePoint);
                    // i selects the list to update (2 weekly, 1 daily) and c is the slot replaced
                    // by the server's new bean. Any other i only adds experience.
                    if (i == 2) {
                        user.gameData.contractWeeklyEvent.set(c, rsp.bean);
                    } else if (i == 1) {
                        user.gameData.contractDailyEvent.set(c, rsp.bean);
                    }
                    cb.callback(0);
                } else if (rsp.code == 1) {
                    user.gameData.contract.addExp(def.ActivePoint);
                    cb.callback(rsp.code);
                } else if (rsp.code == 2) {
                    ToastMessage.showToast(Lan.contract[7][1].replace("#444444", ""));
                    cb.callback(1);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        ContractFinishMissionRequest r = new ContractFinishMissionRequest(callback.callbackId, user.getUserId(), i, c);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, experience is overwritten with the server's currExp, but crystals are deducted
     * using the amount this client sent, not a server value.
     */
    public void purchaseContractLevel(final int I, final int s, final int crystal, final Callback cb) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                ContractPurchaseLevelResoponse rsp = (ContractPurchaseLevelResoponse) obj;
                if (rsp.code == 1000) {
                    user.gameData.contract.exp = rsp.currExp;
                    user.subCrystals(crystal);
                    cb.callback(0);
                } else if (rsp.code == 1) {
                    cb.callback(rsp.code);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        ContractPurchaseLevelRequest r = new ContractPurchaseLevelRequest(callback.callbackId, user.getUserId(), I, s, crystal);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rateUs() {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                RateUsResponse rsp = (RateUsResponse) obj;
                // Set on any response, whatever its code.
                user.gameData.rated = true;
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        RateUsRequest r = new RateUsRequest(callback.callbackId, user.getUserId());
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 某些东西需要发送给服务器一下下就好= =
     */
    public void submitAction() {
        lastSubmitTime = System.currentTimeMillis();

        // The buffer is swapped before sending, so actions recorded while the upload is in flight
        // go into the new list and are neither sent twice nor cleared with this batch.
        final ArrayList actions = actionRecords;
        actionRecords = new ArrayList<UAction>();

        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                // The sent batch is cleared on any response, success or not.
                actions.clear();
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        UploadActionRequest r = new UploadActionRequest(callback.callbackId, user.getUserId(), actions);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only kind and sum are sent; price is used only for the local coin deduction.
     */
    public void buyTurnip(final int kind, final int price, final int sum) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                BuyTurnipResponse rsp = (BuyTurnipResponse) obj;
                if (rsp.code == 1000) {
                    // Total cost is price times sum, e.g. 30 per unit and 5 units deduct 150
                    // coins. Both are int, so the product is int arithmetic.
                    user.subCoins(price * sum);
                    // The bought amount is added as item (38, 26), and the same triple is shown in
                    // the reward dialog.
                    user.addItem(38, 26, sum);

                    ArrayList<RewardBean> reward = new ArrayList<RewardBean>();
                    reward.add(new RewardBean(38, 26, sum));
                    RewardDialog r = new RewardDialog(mm);
                    r.setData(reward);
                    MGC2MapManager.addNotification(r);
                } else if (rsp.code == 1002) {
                    ToastMessage.showToast(Lan.info[0][0]);
                } else if (rsp.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                } else if (rsp.code == 1005) {
                    ToastMessage.showToast(Lan.errorCode[3][3]);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        BuyTurnipRequest r = new BuyTurnipRequest(callback.callbackId, this.user.getUserId(), kind, sum);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same reward handling as getContractReward, without a contract status update. The same
     * type-45 staff ordering rule and cb values apply.
     */
    public void getCrossPromoteReward(final int id, String code, final int promoteType, final Callback cb) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                GetCrossPromoteRewardResponse rsp = (GetCrossPromoteRewardResponse) obj;
                if (rsp.code == 1000) {
                    user.addFurnitures(false, rsp.furnitures);
                    user.addCostumes(rsp.costumes);
                    user.addStaffs(rsp.staffs, true);
                    if (rsp.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    for (int k = 0; k < rsp.rewards.size(); k++) {
                        RewardBean r = rsp.rewards.get(k);
                        user.addRewards(r, false);
                        if (r.type == 45) {
                            r.setGashaponStaff(rsp.staffs.remove(0));
                        }
                    }
                    if (rsp.furnitures.size() > 0 || rsp.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    RewardDialog rd = new RewardDialog(mm);
                    rd.setData(rsp.rewards);
                    MGC2MapManager.addNotification(rd);
                    cb.callback(0);
                } else if (rsp.code == 1) {
                    ToastMessage.showToast(Lan.activity[1][19]);
                    cb.callback(1);
                } else if (rsp.code == 5) {
                    ToastMessage.showToast(Lan.activity[1][20]);
                    cb.callback(1);
                } else if (rsp.code == 2 || rsp.code == 3 || rsp.code == 4) {
                    ToastMessage.showToast(Lan.errorCode[3][rsp.code]);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(1);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        GetCrossPromoteRewardRequest r = new GetCrossPromoteRewardRequest(callback.callbackId, user.getUserId(), id, code, promoteType);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cb receives rsp.info on success and null on every failure after a toast, so callers must
     * handle null.
     */
    public void getCorssPromoteData(final String code, final int promoteType, final boolean isHttp, final Callback cb) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                GetCrossPromoteDataResponse rsp = (GetCrossPromoteDataResponse) obj;
                if (rsp.code == 1000) {
                    cb.callback(rsp.info);
                } else if (rsp.code == 2) {
                    ToastMessage.showToast(Lan.activity[1][17]);
                    cb.callback(null);
                } else if (rsp.code == 3) {
                    ToastMessage.showToast(Lan.activity[1][21]);
                    cb.callback(null);
                } else if (rsp.code == 1) {
                    ToastMessage.showToast(Lan.activity[1][22]);
                    cb.callback(null);
                } else if (rsp.code == 4) {
                    ToastMessage.showToast(Lan.common[132][0]);
                    cb.callback(null);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    cb.callback(null);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        GetCrossPromoteDataRequest r = new GetCrossPromoteDataRequest(callback.callbackId, user.getUserId(), promoteType, code, isHttp);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCombineHongbaoReward(final int type) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                GetCombineHongbaoRewardResponse rsp = (GetCombineHongbaoRewardResponse) obj;
                if (rsp.code == 1000) {
                    // The claimed flag is set before the collected pieces for this type are
                    // cleared. type indexes combineHongbao, so it must be within that array.
                    user.gameData.combineHongbao[type] = true;
                    user.gameData.clearCombineHongbao(type);
                    // All rewards are applied locally before the dialog shows the same list.
                    for (int i = 0; i < rsp.rewards.size(); i++) {
                        RewardBean r = rsp.rewards.get(i);
                        user.addRewards(r, false);
                    }
                    RewardDialog rd = new RewardDialog(mm);
                    rd.setData(rsp.rewards);
                    MGC2MapManager.addNotification(rd);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        GetCombineHongbaoRewardRequest r = new GetCombineHongbaoRewardRequest(callback.callbackId, user.getUserId(), type);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCombineHongbao(final int index, final int id) {
        NettyCallback callback = new NettyCallback() {

            public void callback(Object obj) {
                SendHongbaoToFriendResponse rsp = (SendHongbaoToFriendResponse) obj;
                if (rsp.code == 1000) {
                    // One item of category 57 with this id is removed only after the server
                    // accepts. A failure leaves the local count unchanged.
                    user.subItem(57, id, 1);
                }
                removeStrongRef(this);
            }

        };
        addStrongRef(callback);

        SendHongbaoToFriendRequest r = new SendHongbaoToFriendRequest(callback.callbackId, user.getUserId(), index, id);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParkingPlacePassword(final int i, final String pwd) {
        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                FTSetParkingPlacePasswordResponse rsp = (FTSetParkingPlacePasswordResponse) obj;
                if (rsp.code == 1000) {
                    // The local password for slot i changes only on success; otherwise it keeps
                    // its previous value.
                    user.getUserStatus().parking_pwd2[i] = pwd;
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        FTSetParkingPlacePasswordRequest r = new FTSetParkingPlacePasswordRequest(callback.callbackId, user.getUserId(), i, pwd);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ftRefreshParkingPlace() {
        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                FTRefreshParkingPlaceResponse rsp = (FTRefreshParkingPlaceResponse) obj;
                if (rsp.code == 1000) {
                    // The whole list is replaced, not merged. On a non-success code the old list
                    // is kept.
                    user.gameData.parkingTruck.clear();
                    user.gameData.parkingTruck.addAll(rsp.foodTrucks);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        FTRefreshParkingPlaceRequest r = new FTRefreshParkingPlaceRequest(callback.callbackId, user.getUserId());
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ftGetFoodTruckReward(final int index, final int type, final boolean isParking) {
        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                FTGetFoodTruckRewardResponse rsp = (FTGetFoodTruckRewardResponse) obj;
                if (rsp.code == 1000) {
                    // On success the mail list is reloaded.
                    getMailList();
                } else {
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        FTGetFoodTruckRewardRequest r = new FTGetFoodTruckRewardRequest(callback.callbackId, user.getUserId(), index);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ftFinishUpgradeFoodTruck(final FoodTruck truck, final int price) {
        // Assumes a definition exists for truck.id and a material entry for its current level. get
        // on a missing id or level fails before anything is sent.
        ArrayList<RewardBean> materials = FoodTruckDef.datas.get(truck.id).LvUpMaterials.get(truck.level);

        NettyCallback callback = new NettyCallback() {
            public void callback(Object obj) {
                FTFinishFoodTruckUpgradeImmediatelyResponse rsp = (FTFinishFoodTruckUpgradeImmediatelyResponse) obj;
                if (rsp.code == 1000) {
                    // Crystals are deducted by the price this client passed in. The truck is then
                    // marked upgraded locally.
                    user.subCrystals(price);
                    truck.finishUpgrade();
                    ToastMessage.showToast(Lan.foodTruck[1][5]);
                } else if (rsp.code == 1003) {
                    ToastMessage.showToast(Lan.info[0][0]);
                } else if (rsp.code == 1001) {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);

        FTFinishFoodTruckUpgradeImmediatelyRequest r = new FTFinishFoodTruckUpgradeImmediatelyRequest(
                callback.callbackId, user.getUserId(), truck.uid, price);
        try {
            GameClientHelper.sendRequest(r, GameClientHelper.requestToByteArray(r), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
